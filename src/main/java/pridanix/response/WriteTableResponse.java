/*
 * Accepts the WRITE_TABLE reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class WriteTableResponse extends PridanixResponse {
    public WriteTableResponse() {
        super(Command.WRITE_TABLE);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
