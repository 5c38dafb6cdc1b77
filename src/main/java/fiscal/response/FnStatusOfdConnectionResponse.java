/*
 * Reads the fiscal drive and OFD link status reply: six integer codes decoded with
 * HexUtil2.decodeInteger, then an optional date text. getOfdErrorCode and getOfdPendingCount
 * return 0 in place of a null field, and the status date stays null when the date text is empty.
 */
package fiscal.response;

import app.exception2.AppException;
import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Статус ФН и связи с ОФД
 *
 */
public class FnStatusOfdConnectionResponse extends PortResponse
{
    private Integer fnState;
    private Integer ofdChannel;
    private Integer ofdStatus;
    private Integer ofdNetState;
    private Integer ofdPendingCount;
    private Integer ofdErrorCode;
    private Date ofdStatusDate;

    public FnStatusOfdConnectionResponse()
    {
        super(Command.FN_STATUS_OFD_CONNECTION);
    }


    @Override
    protected void parseFields(List<byte[]> fields)
    {
        fnState = HexUtil2.decodeInteger(fields.get(0));
        ofdChannel = HexUtil2.decodeInteger(fields.get(1));
        ofdStatus = HexUtil2.decodeInteger(fields.get(2));
        ofdNetState = HexUtil2.decodeInteger(fields.get(3));
        ofdPendingCount = HexUtil2.decodeInteger(fields.get(4));
        ofdErrorCode = HexUtil2.decodeInteger(fields.get(5));
        try
        {
            String ofdDateText = HexUtil2.decodeString(fields.get(6));
            // An empty date text skips parsing and leaves ofdStatusDate null. Non-empty text must
            // match the pattern, or the ParseException is rethrown as AppException.
            if (!ofdDateText.equals("")) {
                // The pattern is a dash-separated day, month and two-digit year, then 24-hour
                // hours and minutes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm");
                ofdStatusDate = sdf.parse(ofdDateText);
            }
        } catch (ParseException ex)
        {
            throw new AppException(ex);
        }
    }

    public Date getOfdStatusDate() {
        return ofdStatusDate;
    }

    /**
     * A null field is reported as 0, so callers get a non-null Integer to unbox.
     */
    public Integer getOfdErrorCode() { return ofdErrorCode == null ? 0 : ofdErrorCode; }

    public Integer getOfdPendingCount() { return ofdPendingCount == null ? 0 : ofdPendingCount; }
}
