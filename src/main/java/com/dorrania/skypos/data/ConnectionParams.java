/*
 * Gson fills host, port and timeout from JSON.
 */
package com.dorrania.skypos.data;

import com.google.gson.annotations.SerializedName;

public class ConnectionParams {

    @SerializedName("Host")
    String host;

    @SerializedName("Port")
    Integer port;

    @SerializedName("Timeout")
    Integer timeout;


    public ConnectionParams() {
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    /**
     * Treats Timeout as seconds: 30 gives 30000 ms. A missing Timeout throws NullPointerException
     * on unboxing.
     */
    public int getTimeoutMs() {
        return timeout * 1000;
    }
}
