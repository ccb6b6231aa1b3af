/*
 * Gson envelope carrying a success flag and the User found under the profile key.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("profile")
    public User user;
}
