/*
 * Categories of error outcome: generic, unauthorized, bad credentials, access, confirmation and
 * validation.
 */
package com.melrinia.cashdesk.mobile.models;

public enum ErrorType
{
    ERROR,

    UNAUTHORIZED,

    BAD_CREDENTIALS,

    ACCESS_ERROR,

    CONFIRMATION_ERROR,

    VALIDATION_ERROR
}
