/*
 * Reads the OFD_REPORT reply into three counters and a report date, each taken from a fixed field
 * position once the base parse has validated the frame.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.exception2.AppException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ответ на команду {@link Command#OFD_REPORT}
 */
public class OfdReportResponse extends CommandResponse {

    /**
     * Счетчик 1
     */
    private long counterOne;

    /**
     * Счетчик 2
     */
    private long counterTwo;

    /**
     * Счетчик 3
     */
    private long counterThree;

    /**
     * Дата отчета
     */
    private Date reportDate;

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public OfdReportResponse() {
        super(Command.OFD_REPORT);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Counters are parsed as long; a missing or non-numeric field throws before the date is
        // reached.
        counterOne = Long.parseLong(fields[0]);
        counterTwo = Long.parseLong(fields[1]);
        counterThree = Long.parseLong(fields[2]);
        // fields[3] must be a six-digit ddMMyy date; a ParseException is rethrown as AppException.
        DateFormat frm = new SimpleDateFormat("ddMMyy");
        try {
            reportDate = frm.parse(fields[3]);
        } catch (ParseException e) {
            throw new AppException(e);
        }
    }
}
