/*
 * Four bare constants typing an EgaisOrganization, with no code or label.
 */
package com.melrinia.cashdesk.client.bean;

public enum EgaisOrganizationType {
    UL,
    FL,
    FO,
    TS
}
