/*
 * Bundles raw certificate bytes with their CertificateAuthData; the array is stored and returned
 * as the same reference, so writes into it by any holder are seen by all.
 */
package com.melrinia.cashdesk.client.bean;

public class CertificateContainer {
    private byte[] certificate;
    private CertificateAuthData certificateAuthData;

    public byte[] getCertificate() {
        return certificate;
    }

    public CertificateAuthData getCertificateAuthData() {
        return certificateAuthData;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public void setCertificateAuthData(CertificateAuthData certificateAuthData) {
        this.certificateAuthData = certificateAuthData;
    }
}
