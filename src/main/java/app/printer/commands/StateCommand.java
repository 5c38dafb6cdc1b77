/*
 * Describes the STATE request, which has no body, and wraps the device reply in a StateResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import pridanix.response.StateResponse;

public class StateCommand extends BaseCommand {

    public StateCommand() {
        super(Command.STATE);
    }

    @Override
    protected byte[] encodeBody() {
        // Returns null rather than an empty array.
        return null;
    }

    @Override
    public StateResponse parseResponse(byte[] data) {
        final StateResponse result = new StateResponse();
        result.parseResponse(data);
        return result;
    }

}
