// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): a Facebook user's profile and
// the choice of its fields (Properties) to fetch.
package com.sromku.simple.fb.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Profile {
    private String mId;
    private String mFirstName;
    private String mLastName;
    private String mEmail;

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public static class Properties {
        public static final String ID = "id";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String EMAIL = "email";

        private final List<String> mProperties;

        private Properties(List<String> properties) {
            mProperties = Collections.unmodifiableList(new ArrayList<>(properties));
        }

        public static class Builder {
            private final List<String> mProperties = new ArrayList<>();

            public Builder add(String property) {
                if (!mProperties.contains(property)) {
                    mProperties.add(property);
                }
                return this;
            }

            public Properties build() {
                return new Properties(mProperties);
            }
        }
    }
}
