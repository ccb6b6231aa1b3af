/*
 * Gson model of one translation entry; getTranslatedPhrase turns each "<br>" into a newline and
 * throws if translatedPhrase is null.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class TranslatedPhrase {

    @SerializedName("name_space")
    public String nameSpace;

    @SerializedName("english_phrase")
    public String englishPhrase;

    @SerializedName("translated_phrase")
    public String translatedPhrase;

    public String getTranslatedPhrase() {
        return translatedPhrase.replace("<br>", "\n");
    }
}
