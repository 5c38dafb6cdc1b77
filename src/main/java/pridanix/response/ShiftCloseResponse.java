/*
 * Accepts the SHIFT_CLOSE reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ShiftCloseResponse extends PridanixResponse {
    public ShiftCloseResponse() {
        super(Command.SHIFT_CLOSE);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
