/*
 * Cancels the current document with CANCEL_DOCUMENT and sends the inherited empty payload.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

public class CancelDocumentRequest extends AbstractRequest<DefaultResponse> {

    @Override
    public Command getCommand() {
        return Command.CANCEL_DOCUMENT;
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }

    @Override
    public String toString() {
        // Unlike the base class, prints neither the password nor the request id.
        return "CancelDocumentRequest{}";
    }
}
