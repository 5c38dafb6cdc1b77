/*
 * Sends the STATUS_FLAGS command with no parameters and returns the reply parsed by
 * StatusFlagsResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.StatusFlagsResponse;

public class StatusFlagsRequest extends FiscalRequest{

    public StatusFlagsRequest() {
        super(Command.STATUS_FLAGS);
    }

    @Override
    protected byte[] encodeParams() {
        // Returning null makes toBytes skip the parameter block entirely.
        return null;
    }

    @Override
    public StatusFlagsResponse parseResponse(byte[] data) {
        StatusFlagsResponse response = new StatusFlagsResponse();
        response.parse(data);
        return response;
    }
}
