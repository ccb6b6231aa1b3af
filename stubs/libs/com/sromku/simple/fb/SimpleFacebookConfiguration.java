// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): the app's Facebook settings,
// kept as given.
package com.sromku.simple.fb;

import com.facebook.login.DefaultAudience;

import java.util.Arrays;
import java.util.List;

public class SimpleFacebookConfiguration {
    private final String mAppId;
    private final String mNamespace;
    private final List<Permission> mPermissions;
    private final DefaultAudience mDefaultAudience;
    private final boolean mAskForAllPermissionsAtOnce;

    private SimpleFacebookConfiguration(Builder builder) {
        mAppId = builder.mAppId;
        mNamespace = builder.mNamespace;
        mPermissions = builder.mPermissions;
        mDefaultAudience = builder.mDefaultAudience;
        mAskForAllPermissionsAtOnce = builder.mAskForAllPermissionsAtOnce;
    }

    public String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private String mAppId;
        private String mNamespace;
        private List<Permission> mPermissions = Arrays.asList(new Permission[0]);
        private DefaultAudience mDefaultAudience = DefaultAudience.FRIENDS;
        private boolean mAskForAllPermissionsAtOnce;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            mPermissions = Arrays.asList(permissions.clone());
            return this;
        }

        public Builder setDefaultAudience(DefaultAudience defaultAudience) {
            mDefaultAudience = defaultAudience;
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean askForAllPermissionsAtOnce) {
            mAskForAllPermissionsAtOnce = askForAllPermissionsAtOnce;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
