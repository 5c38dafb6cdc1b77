/*
 * Parses the reply to CLOSE_DOCUMENT into the fiscal document number, the operational counter and
 * an optional fiscal sign, and toString formats them as labelled lines.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class CloseDocumentResponse2 extends PridanixResponse {
    private int number;
    private String operatorCounter;
    private String fiscalSign;

    public CloseDocumentResponse2() {
        super(Command.CLOSE_DOCUMENT);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: Номер фискального документа
        Поле 2: Операционный счётчик
        Поле 3: Фискальный признак
        */
        number = Integer.parseInt(data[0]);
        operatorCounter = data[1];
        // The fiscal sign is read only when a third field is present; otherwise it stays null and
        // toString prints "null" for it.
        if (data.length > 2) {
            fiscalSign = data[2];
        }
    }

    public String toString() {
        return "Номер фискального документа: " + number + "\n" +
               "Операционный счётчик: " + operatorCounter + "\n" +
               "Фискальный признак: " + fiscalSign;
    }
}
