/*
 * Collects sync error messages keyed by RefsType. addError uses put, so a second error for the
 * same type replaces the first. An empty map means no errors were recorded.
 */
package com.melrinia.cashdesk.mobile.models;

import java.util.HashMap;
import java.util.Map;

public class RefsSyncResult {

    private Map<RefsType, String> refsErrors = new HashMap<>();

    public void addError(RefsType refsType, String error) {
        this.refsErrors.put(refsType, error);
    }

    public Map<RefsType, String> getRefsErrors() {
        return refsErrors;
    }
}
