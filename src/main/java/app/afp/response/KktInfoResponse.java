/*
 * Holds one value from the KKT_INFO reply, labelled in toString by the request type given at
 * construction.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.KktInfoRequestType;

/**
 * Ответ на команду: {@link Command#KKT_INFO}
 */
public class KktInfoResponse extends CommandResponse {

    /**
     * Данные
     */
    private String kktInfoValue;

    /**
     * Тип запроса
     */
    private KktInfoRequestType requestType;

    /**
     * @param requestType {@link #requestType}
     * @see CommandResponse#CommandResponse(Command)
     */
    public KktInfoResponse(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    @Override
    protected void parseFields(String[] fields) {
        // The value is the second field and the first is ignored; with fewer than two fields
        // kktInfoValue stays null.
        if (fields.length > 1) {
            kktInfoValue = fields[1];
        }
    }

    /**
     * @return Данные
     */
    public String getKktInfoValue() {
        return kktInfoValue;
    }

    @Override
    public String toString() {
        // Picks the label from requestType: the three listed types get a prefix, any other type
        // returns null, and a null requestType makes the switch throw NullPointerException.
        switch (requestType) {
            case FACTORY_NUMBER:
                return "Заводской номер: " + kktInfoValue;
            case INN:
                return "ИНН: " + kktInfoValue;
            case REGISTRATION_NUMBER:
                return "Регистрационный номер: " + kktInfoValue;
            default:
                return null;
        }
    }
}
