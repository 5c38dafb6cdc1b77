/*
 * Kinds of certificate a CertificateAuthData can carry; only one constant exists.
 */
package com.melrinia.cashdesk.client.bean;

public enum CertificateType {
    SBERBANK_SBP
}
