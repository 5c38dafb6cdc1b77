/*
 * Accepts the CORRECTION reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class CorrectionResponse extends PridanixResponse {
    public CorrectionResponse() {
        super(Command.CORRECTION);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
