/*
 * Describes a shop category that nests child categories of the same type. id is read as an int
 * while parent_id is kept as a String.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCategory{
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("logo")
    public String logo;

    @SerializedName("parent_id")
    public String parent_id;

    @SerializedName("childs")
    public List<ShopCategory> childs;
}
