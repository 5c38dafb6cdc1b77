/*
 * Checked exception for register errors, carrying either a message or a wrapped cause.
 */
package com.melrinia.cashdesk.hardware.starrys;

/**
 * Описание собственных исключений для КПТ
 */
public class KktException extends Exception {
    public KktException(String message) {
        super(message);
    }

    public KktException(Throwable cause) {
        super(cause);
    }
}
