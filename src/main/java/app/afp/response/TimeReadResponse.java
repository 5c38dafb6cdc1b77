/*
 * Holds the reply to the time-read command. parseFields joins the date field and the time field
 * and parses them into a Date, which getTime returns.
 */
package app.afp.response;

import app.exception2.AppException;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeReadResponse extends CommandResponse {

    private Date time;

    public TimeReadResponse() {
        super(Command.TIME_READ);
    }

    @Override
    protected void parseFields(String[] fields) {
        DateFormat sdf = new SimpleDateFormat("ddMMyyHHmmss");
        try {
            // The first field must supply ddMMyy and the second HHmmss. The result is read in the
            // default time zone.
            time = sdf.parse(fields[0] + fields[1]);
        } catch (ParseException e) {
            // A malformed value is wrapped in AppException.
            throw new AppException(e);
        }
    }

    public Date getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Время на кассе " + time;
    }

}
