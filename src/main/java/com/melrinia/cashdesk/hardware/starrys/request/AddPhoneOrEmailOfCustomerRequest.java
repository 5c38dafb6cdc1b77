/*
 * Sends ADD_PHONE_ATTR with a payload made of one marker byte followed by the encoded string
 * value; a DefaultResponse holds the reply.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AddPhoneOrEmailOfCustomerRequest extends AbstractRequest<DefaultResponse> {

    @SerializedName("Value")
    private String value;

    public AddPhoneOrEmailOfCustomerRequest(String value) {
        this.value = value;
    }

    @Override
    public Command getCommand() {
        return Command.ADD_PHONE_ATTR;
    }

    @Override
    public byte[] getData() throws IOException {
        // 65 is only the starting capacity; a longer encoded value makes the buffer grow.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(65);
        baos.write(10);  //признак значения, 10 - телефона(email)
        // Uses the same ByteUtils String encoding as item descriptions.
        baos.write(ByteUtils.encode(value));
        return baos.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
