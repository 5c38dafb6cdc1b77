/*
 * Generic envelope that Gson fills from JSON: a path string plus a response object typed as a
 * DefaultResponse subclass.
 */
package com.melrinia.cashdesk.hardware.starrys.response;

import com.google.gson.annotations.SerializedName;

public class JsonResponse<R extends DefaultResponse> {

    @SerializedName("Path")
    private String path;
    @SerializedName("Response")
    private R response;

    public String getPath() {
        return path;
    }

    public R getResponse() {
        return response;
    }
}
