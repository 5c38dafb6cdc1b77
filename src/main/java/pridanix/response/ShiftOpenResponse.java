/*
 * Accepts the SHIFT_OPEN reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ShiftOpenResponse extends PridanixResponse {
    public ShiftOpenResponse() {
        super(Command.SHIFT_OPEN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
