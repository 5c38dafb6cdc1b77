/*
 * Collects an operation's errors: a list of typed descriptions bounded by
 * OperationErrorDescription, plus one summary message. Either part may be null, and the list is
 * stored as given.
 */
package com.melrinia.cashdesk.client.bean.operation;

import java.util.List;

public class OperationResponse<T extends OperationErrorDescription> {
    private List<T> exceptionList;
    private String exceptionMessage;

    public List<T> getExceptionList() {
        return exceptionList;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionList(final List<T> value) {
        exceptionList = value;
    }

    public void setExceptionMessage(final String value) {
        exceptionMessage = value;
    }
}
