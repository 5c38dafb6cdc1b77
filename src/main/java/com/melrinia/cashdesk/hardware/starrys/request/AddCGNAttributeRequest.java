/*
 * Sends ADD_CGN with a payload made of one zero byte followed by the caller's bytes unchanged; a
 * DefaultResponse holds the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AddCGNAttributeRequest extends AbstractRequest<DefaultResponse> {

    @SerializedName("Value")
    private byte[] value;

    public AddCGNAttributeRequest(byte[] value) {
        this.value = value;
    }

    @Override
    public Command getCommand() {
        return Command.ADD_CGN;
    }

    @Override
    public byte[] getData() throws IOException {
        // 33 is only the starting capacity; a longer value makes the buffer grow.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(33);
        baos.write(0);
        // A null value makes this write throw NullPointerException.
        baos.write(value);
        return baos.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
