/*
 * Sends one line of text to print and picks the bold or regular print command from the stored font
 * value; the payload is a single zero byte followed by the encoded text.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrintStringRequest extends AbstractRequest<DefaultResponse> {

    // Font value 0 selects the bold font, 1 the regular one
    @SerializedName("Font")
    private Integer bold;
    @SerializedName("Text")
    private String text;

    public PrintStringRequest(boolean bold, String text) {
        // Inverts the flag into the font code, so bold true stores 0 and bold false stores 1.
        this.bold = !bold ? 1 : 0;
        this.text = text;
    }

    @Override
    public Command getCommand() {
        // Font 0 selects PRINT_STRING_BOLD; any other value, such as the 1 the constructor stores
        // for regular text, selects PRINT_STRING.
        if(bold == 0) {
            return Command.PRINT_STRING_BOLD;
        } else {
            return Command.PRINT_STRING;
        }
    }

    @Override
    public byte[] getData() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // A zero byte is written ahead of the text, so new PrintStringRequest(true, "Hi") sends 0
        // followed by the encoded "Hi" under PRINT_STRING_BOLD.
        data.write(new byte[] {0});
        data.write(ByteUtils.encode(text));
        return data.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }

    @Override
    public String toString() {
        return "PrintStringRequest{" +
                "bold=" + bold +
                ", text='" + text + '\'' +
                '}';
    }
}
