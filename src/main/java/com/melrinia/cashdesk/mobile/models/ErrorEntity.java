package com.melrinia.cashdesk.mobile.models;

/**
 * The error body of the cloud's answers: its category and the text to show, read from JSON.
 */
public class ErrorEntity {

    /**
     * No setters: both fields come only from the parsed JSON.
     */
    private ErrorType type;
    private String message;

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
