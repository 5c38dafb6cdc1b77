/*
 * Reply to the X-report command. The reply fields are left unparsed.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

public class XReportResponse  extends CommandResponse {

    public XReportResponse() {
        super(Command.X_REPORT);
    }

    @Override
    protected void parseFields(String[] fields) {
        // DO NOT PARSE FIELDS !
    }

}
