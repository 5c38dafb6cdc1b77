/*
 * Carries a data string and a timeout in seconds, filled by Gson from JSON.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class DataParams {

    @SerializedName("Data")
    String data;

    @SerializedName("Timeout")
    Integer timeout;

    public String getData() {
        return data;
    }

    public int getTimeoutMs() {
        return timeout * 1000;
    }
}
