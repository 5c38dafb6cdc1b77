/*
 * Accepts the OPEN_DOCUMENT reply; with no data fields, a parse that throws no exception means the
 * base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class OpenDocumentResponse extends PridanixResponse {
    public OpenDocumentResponse() {
        super(Command.OPEN_DOCUMENT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
