/*
 * Holds a JSON-RPC style reply whose result is a JSON string. Typed getters parse that string once
 * into resultMap through JsonUtils and then read named entries from the cached map.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import app.json.JsonUtils;

import java.util.Map;

public class SalutResponse {

    private Map<String, Object> error;

    private String jsonrpc = "2.0";

    private String result;

    private int id;

    private Map<String, Object> resultMap;

    /**
     * Parses only while resultMap is null, so setResult must come before the first typed getter; a
     * later setResult leaves the cached map unchanged.
     */
    private void parse() {
        if (this.resultMap == null) {
            this.resultMap = JsonUtils.mapFromJson(this.result, String.class, Object.class);
        }
    }

    public Boolean getBooleanParam(final String paramName) {
        parse();
        return (Boolean) resultMap.get(paramName);
    }

    public Integer getIntParam(final String paramName) {
        parse();
        // Expects the entry to be a Double; intValue truncates toward zero, so 3.9 gives 3. The
        // key must be present, as a null entry throws NullPointerException when unboxed.
        final Double d = (Double) resultMap.get(paramName);
        return d.intValue();
    }

    public Long getLongParam(final String paramName) {
        parse();
        // Same as getIntParam but widened to long, e.g. 1.5E10 gives 15000000000.
        final Double d = (Double) resultMap.get(paramName);
        return d.longValue();
    }

    public String getStringParam(final String paramName) {
        parse();
        return (String) resultMap.get(paramName);
    }

    public Map<String, Object> getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public String getResult() {
        return result;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setJsonrpc(final String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(final String result) {
        this.result = result;
    }
}
