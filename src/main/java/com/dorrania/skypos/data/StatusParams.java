/*
 * Carries a status string and a timeout in seconds, filled by Gson.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class StatusParams {

    @SerializedName("Status")
    private String status;

    @SerializedName("Timeout")
    private Integer timeout;

    public String getStatus() {
        return this.status;
    }

    /**
     * Multiplies by 1000, so Timeout must be present to unbox.
     */
    public int getTimeoutMs() {
        return this.timeout * 1000;
    }
}
