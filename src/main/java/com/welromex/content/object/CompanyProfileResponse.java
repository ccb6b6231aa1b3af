/*
 * Gson reply that pairs a success flag with the CompanyProfile under the "profile" key.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class CompanyProfileResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("profile")
    public CompanyProfile profile;

}
