/*
 * Asks for a number of bytes within a timeout given in seconds.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class ReceiveDataParams {

    @SerializedName("Bytes")
    Integer bytes;

    @SerializedName("Timeout")
    Integer timeout;

    public ReceiveDataParams() {
    }

    public Integer getBytes() {
        return bytes;
    }

    /**
     * Converts seconds to milliseconds; a missing Timeout fails on unboxing.
     */
    public Integer getTimeoutMs() {
        return timeout * 1000;
    }
}
