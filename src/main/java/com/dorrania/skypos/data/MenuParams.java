/*
 * Describes a menu as a header and a list of items, each with an icon, id and text, filled by
 * Gson. The fields have no accessors, so only package code reads them.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuParams {

    @SerializedName("Header")
    String header;

    @SerializedName("Items")
    List<MenuItem> items;

    public static class MenuItem {
        @SerializedName("Icon")
        String icon;

        @SerializedName("Id")
        String id;

        @SerializedName("Text")
        String text;
    }
}
