/*
 * Accepts the reply to ADD_NOMENCLATURE; the body has no data fields, so a parse that throws no
 * exception means the base class checks passed.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class AddNomenclatureResponse extends PridanixResponse {
    public AddNomenclatureResponse() {
        super(Command.ADD_NOMENCLATURE);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле данных отсутствует.
        */
    }
}
