// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): an amount as a value and as text, such as a leg's distance.
package com.akexorcist.googledirection.model;

public class Info {
    private final String mValue;
    private final String mText;

    public Info(String value, String text) {
        mValue = value;
        mText = text;
    }

    public String getValue() {
        return mValue;
    }

    public String getText() {
        return mText;
    }
}
