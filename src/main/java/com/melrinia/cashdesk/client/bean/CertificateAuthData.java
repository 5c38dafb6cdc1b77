/*
 * Pairs a certificate type with a string-to-string map of auth values; both start null, and the
 * setter keeps the map reference it is given, so later changes by the caller show through the
 * getter.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.Map;

public class CertificateAuthData {
    private Map<String, String> authData;
    private CertificateType certificateType;

    public Map<String, String> getAuthData() {
        return authData;
    }

    public CertificateType getCertificateType() {
        return certificateType;
    }

    public void setAuthData(Map<String, String> authData) {
        this.authData = authData;
    }

    public void setCertificateType(CertificateType certificateType) {
        this.certificateType = certificateType;
    }
}
