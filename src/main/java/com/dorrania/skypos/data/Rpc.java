/*
 * Models one JSON-RPC 2.0 message for Gson: a string id, an optional method with params, and
 * either a result or an error. The id is stored as text and read back as a number. params stays a
 * raw JsonElement until a caller picks the object or primitive view.
 */
package com.dorrania.skypos.data;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class Rpc {

    /**
     * Starts as "2.0", and no setter changes it.
     */
    private String jsonrpc = "2.0";
    private String id;

    @Nullable
    private String method;

    private JsonElement params;

    @Nullable
    private String result;

    @Nullable
    private RpcError error;

    public Rpc() {
    }

    public RpcError getError() {
        return this.error;
    }

    /**
     * Returns null rather than throwing when the id is not a decimal integer, for example "abc" or
     * the text "null".
     */
    public Integer getIdInt() {
        try {
            return Integer.valueOf(this.id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * Gson throws IllegalStateException when params is not of the requested kind, so callers must
     * know the method's params shape.
     */
    public JsonObject getParamsAsObject() {
        return params.getAsJsonObject();
    }

    public JsonPrimitive getParamsAsPrimitive() {
        return params.getAsJsonPrimitive();
    }

    public String getResult() {
        return this.result;
    }

    public void setError(RpcError error) {
        this.error = error;
    }

    public void setId(Integer id) {
        // A null id becomes the text "null", which getIdInt turns back into null.
        this.id = String.valueOf(id);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(JsonElement params) {
        this.params = params;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        String result = this.result;
        // Long results are cut to 128 characters plus an ellipsis so log lines stay short.
        if (result != null && result.length() > 128) {
            result = result.substring(0, 128) + "…";
        }

        return "{" +
                "jsonrpc: " + jsonrpc +
                ", method: " + this.method +
                ", params: " + this.params +
                ", result: " + result +
                ", error: " + this.error +
                ", id: " + this.id +
                '}';
    }
}
