// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): the Facebook permissions the
// app asks for, with their Graph API names.
package com.sromku.simple.fb;

public enum Permission {
    EMAIL("email"),
    PUBLISH_ACTION("publish_actions");

    private final String mValue;

    Permission(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
