/*
 * Error payload holding a type, a message and a list of dependent ErrorResponse objects, so errors
 * can nest into a tree of any depth.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

public class ErrorResponse {

    private String type;
    private String message;
    private List<ErrorResponse> dependentErrors;

    @Override
    public String toString() {
        // dependentErrors prints through List.toString, which calls each child's toString, so the
        // whole nested tree appears inline.
        return "ErrorResponse{" +
                "type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", dependentErrors=" + dependentErrors +
                '}';
    }

    public List<ErrorResponse> getDependentErrors() {
        return dependentErrors;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public void setDependentErrors(List<ErrorResponse> dependentErrors) {
        this.dependentErrors = dependentErrors;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }
}
