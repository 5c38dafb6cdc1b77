/*
 * Accepts the WRITE_RAW reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class WriteRawResponse extends PridanixResponse {
    public WriteRawResponse() {
        super(Command.WRITE_RAW);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
