/*
 * Reads the FN factory number from a READ_FN reply, taking the second element of the parsed field
 * array, and returns it from getFnNumber.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class FnNumberResponse extends PridanixResponse {
    private String fnNumber;

    public FnNumberResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: Заводской номер ФН текст (F длина 16)
        */

        fnNumber = data[1];
    }

    public String getFnNumber() {
        return fnNumber;
    }
}
