/*
 * Keeps the first field of a READ_TABLE reply as a string. With an empty field array, data stays
 * null and toString shows "Данные: null".
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ReadTableResponse extends PridanixResponse {
    private String data;

    public ReadTableResponse() {
        super(Command.READ_TABLE);
    }

    @Override
    protected void parseBody(String[] resp) {
        /*
        Структура ответа:
        Поле 1: Данные
        */
        if (resp.length > 0) {
            data = resp[0];
        }
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Данные: " + data;
    }
}
