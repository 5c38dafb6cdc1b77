/*
 * Accepts the PRINT_TEXT reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class PrintTextResponse extends PridanixResponse {
    public PrintTextResponse() {
        super(Command.PRINT_TEXT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
