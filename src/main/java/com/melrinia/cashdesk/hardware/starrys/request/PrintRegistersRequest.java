/*
 * Parameterless request for the PRINT_REGISTERS command that adds no payload of its own; its reply
 * is parsed as a DefaultResponse, so only the header and error code are read.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

public class PrintRegistersRequest extends AbstractRequest<DefaultResponse> {
    @Override
    public Command getCommand() {
        return Command.PRINT_REGISTERS;
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }

    @Override
    public String toString() {
        return "PrintRegistersRequest{}";
    }
}
