/*
 * Holds the State string of a TMS reply, filled by Gson from JSON.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class TmsResult {

    @SerializedName("State")
    String state;


    public String getState() {
        return state;
    }
}
