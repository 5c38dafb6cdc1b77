package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

/**
 * Ответ на команду {@link Command#LAST_FN_PARAMS}
 */
public class LastFnParamsResponse extends CommandResponse {

    /**
     * Номер параметра
     */
    private int paramIndex;

    /**
     * Значение параметра
     */
    private long paramValue;

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public LastFnParamsResponse() {
        // No data fields are read. Success means parse() returned without throwing.
        super(Command.LAST_FN_PARAMS);
    }

    /**
     * Needs at least two numeric fields. Otherwise an index or NumberFormatException is thrown.
     */
    @Override
    protected void parseFields(String[] fields) {
        paramIndex = Integer.parseInt(fields[0]);
        paramValue = Long.parseLong(fields[1]);
    }

    /**
     * @return Номер параметра
     */
    public int getParamIndex() {
        return paramIndex;
    }

    /**
     * @return Значение параметра
     */
    public long getParamValue() {
        return paramValue;
    }
}
