package com.melrinia.cashdesk.hardware.starrys.response;

import com.melrinia.cashdesk.hardware.starrys.enums.Error;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.google.gson.annotations.SerializedName;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for all responses. It holds the error code from JSON, or the last byte of the binary
 * header.
 */
public class DefaultResponse {
    @SerializedName("Error")
    private Long error;

    public Error getError() {
        return Error.findFromCode(error);
    }

    /**
     * A missing error field, as in JSON that omits it, counts as success.
     */
    public boolean isSuccess() {
        return error == null || error == 0;
    }

    public void parse(AbstractRequest request, InputStream in) throws IOException {
        // header is one byte longer for commands with a sub-command; its last byte is the error code
        byte[] buffer = new byte[request.getCommand().getSubCommand() == null ? 4 : 5];
        // A single read can return fewer bytes than the buffer holds, so read until it is full.
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        // The byte is signed, so codes from 0x80 upward become negative longs.
        error = (long) buffer[buffer.length - 1];
    }

    @Override
    public String toString() {
        return "DefaultResponse{" +
                "error=" + getError() +
                '}';
    }
}
