/*
 * Builds a request in JSON-RPC 2.0 shape: fixed jsonrpc version, method name, named params and
 * numeric id, with chainable setters.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.salut;

import java.util.HashMap;
import java.util.Map;

public class SalutRequest {

    private String jsonrpc = "2.0";

    private String method;

    private Map<String, Object> params;

    private int id;

    /**
     * Creates the map on first use, so params stays null when none are added; reusing a key
     * replaces its earlier value.
     */
    public SalutRequest addParam(final String key, final Object value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    public SalutRequest setId(final int id) {
        this.id = id;
        return this;
    }

    public SalutRequest setMethod(final String method) {
        this.method = method;
        return this;
    }
}
