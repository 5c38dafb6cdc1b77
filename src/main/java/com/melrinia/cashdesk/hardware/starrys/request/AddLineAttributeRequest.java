/*
 * Sends ADD_LINE_ATTR with a two-byte payload: the fixed attribute type 5, then the caller's
 * value; a DefaultResponse holds the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AddLineAttributeRequest extends AbstractRequest<DefaultResponse> {

    @SerializedName("Value")
    private int value;

    public AddLineAttributeRequest(int value) {
        this.value = value;
    }

    @Override
    public Command getCommand() {
        return Command.ADD_LINE_ATTR;
    }

    @Override
    public byte[] getData() throws IOException {
        // 15 is only the starting capacity; the payload is always 2 bytes.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(15);
        // The type is the same for every instance; only the value changes between requests.
        baos.write(ByteUtils.encode(5L, 1));  // тип атрибута
        // Only one byte is requested for the value, so the int is encoded to that width by
        // ByteUtils.
        baos.write(ByteUtils.encode(value, 1));  //значение доп реквизита
        return baos.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
