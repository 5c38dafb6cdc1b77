/*
 * Accepts the X_REPORT reply; with no data fields, a parse that throws no exception means the base
 * class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class XReportResponse extends PridanixResponse {
    public XReportResponse() {
        super(Command.X_REPORT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
