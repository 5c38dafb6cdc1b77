/*
 * Reply to the write-settings-table command. parseFields ignores every field the device returns.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class WriteSettingsTableResponse extends CommandResponse {

    public WriteSettingsTableResponse() {
        super(Command.WRITE_SETTINGS_TABLE);
    }

    @Override
    protected void parseFields(String[] fields) {
        // DO NOT PARSE FIELDS !
    }

}
