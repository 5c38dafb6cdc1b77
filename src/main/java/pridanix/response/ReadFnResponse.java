/*
 * Accepts a READ_FN reply with no data fields; a parse that throws no exception means the base
 * class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ReadFnResponse extends PridanixResponse {
    public ReadFnResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
