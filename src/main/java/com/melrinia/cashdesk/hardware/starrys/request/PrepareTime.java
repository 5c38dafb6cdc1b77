/*
 * Builds the PREPARE_TIME request from a Time value, which also serialises to JSON under the
 * "Time" key. Its binary payload is that Time value encoded by ByteUtils, and its reply is a
 * DefaultResponse that carries only the header and error byte.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.pojo.Time;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class PrepareTime extends AbstractRequest<DefaultResponse> {

    @SerializedName("Time")
    private Time time;

    public PrepareTime(Time time) {
        this.time = time;
    }

    @Override
    public Command getCommand() {
        return Command.PREPARE_TIME;
    }

    @Override
    public byte[] getData() throws IOException {
        return ByteUtils.encode(time);
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
