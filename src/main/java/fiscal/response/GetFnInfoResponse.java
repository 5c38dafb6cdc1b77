/*
 * Decodes the fiscal drive information reply: serial and version as text, integer states and
 * counters from fields 2 to 4 and 6 to 9, and an expiry date from field 5. The date is parsed
 * after all other fields, and any failure there is swallowed.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Получить информацию по Фн
 *
 */
public class GetFnInfoResponse extends PortResponse
{
    private String fnSerial;
    private String fnVersion;

    private Integer fnLifeState;
    private Integer fnStatus;
    private Integer fnMemoryPercent;
    private Date fnExpiryDate;
    private Integer fnDocCount;
    private Integer fnExpiryDays;
    private Integer fnOfdCount;
    private Integer fnMemoryFree;


    public GetFnInfoResponse()
    {
        super(Command.GET_FN_INFO);
    }

    @Override
    protected void parseFields(List<byte[]> fields)
    {
        fnSerial = HexUtil2.decodeString(fields.get(0));
        fnVersion = HexUtil2.decodeString(fields.get(1));
        fnLifeState = HexUtil2.decodeInteger(fields.get(2));
        fnStatus = HexUtil2.decodeInteger(fields.get(3));
        fnMemoryPercent = HexUtil2.decodeInteger(fields.get(4));
        // Index 5 is not read here; it holds the date text handled in the try block below.
        fnDocCount = HexUtil2.decodeInteger(fields.get(6));
        fnExpiryDays = HexUtil2.decodeInteger(fields.get(7));
        fnOfdCount = HexUtil2.decodeInteger(fields.get(8));
        fnMemoryFree = HexUtil2.decodeInteger(fields.get(9));

        // Any exception in this block is caught and ignored, which leaves fnExpiryDate null when
        // the date text is missing or does not fit the day-month-four-digit-year pattern.
        try
        {
            String fnDate = HexUtil2.decodeString(fields.get(5));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            fnExpiryDate = sdf.parse(fnDate);
        } catch (Exception ignored)
        { }
    }

    public Integer getFnOfdCount()
    {
        return fnOfdCount;
    }

    public String getFnVersion()
    {
        return fnVersion;
    }

    public Integer getFnExpiryDays()
    {
        return fnExpiryDays;
    }

    public Integer getFnStatus()
    {
        return fnStatus;
    }
}
