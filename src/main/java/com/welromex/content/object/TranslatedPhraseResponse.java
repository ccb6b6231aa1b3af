/*
 * Gson envelope holding a success flag and a list of TranslatedPhrase entries.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslatedPhraseResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public List<TranslatedPhrase> data;
}
