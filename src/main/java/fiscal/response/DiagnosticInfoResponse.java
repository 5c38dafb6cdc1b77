/*
 * Decodes the diagnostic reply into text for device model, firmware version, date, time, OFD
 * information and last document date. It then joins the date and time texts into one Date, and a
 * failure to parse that date aborts the whole parse with an AppException.
 */
package fiscal.response;

import app.exception2.AppException;
import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Запросить диагностическую информацию
 *
 */
public class DiagnosticInfoResponse extends PortResponse {

    private String deviceModel;
    private String firmwareVersion;
    private String dateText;
    private String timeText;
    private String ofdInfo;
    private String lastDocDate;

    private Date parsedDate;

    public DiagnosticInfoResponse() {
        super(Command.DIAGNOSTIC_INFO);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        deviceModel = HexUtil2.decodeString(fields.get(0));
        firmwareVersion = HexUtil2.decodeString(fields.get(1));
        // The date text is kept as-is and joined with timeText below, so together they must match
        // the pattern exactly, with no separators between them.
        dateText = HexUtil2.decodeString(fields.get(2));

        timeText = HexUtil2.decodeString(fields.get(3));
        ofdInfo = HexUtil2.decodeString(fields.get(4));

        // fields.get(5) не используется
        lastDocDate = HexUtil2.decodeString(fields.get(6));

        try {
            // The pattern expects a two-digit day, a three-letter English month abbreviation, a
            // two-digit year, then hours and minutes. Locale.US fixes the month names, so parsing
            // does not depend on the machine locale.
            SimpleDateFormat fmt = new SimpleDateFormat("ddMMMyyHHmm", Locale.US);
            parsedDate = fmt.parse(dateText + timeText);
        } catch (ParseException ex) {
            throw new AppException(ex);
        }
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLastDocDate() {
        return lastDocDate;
    }

}
