/*
 * Three internal organization types as constants with no attached data.
 */
package com.melrinia.cashdesk.client.bean;

public enum InternalOrganizationType {
    MERCHANDISER,
    PREMIUM,
    PROVIDER
}
