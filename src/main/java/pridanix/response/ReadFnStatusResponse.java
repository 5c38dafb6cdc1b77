package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import encoding.FieldEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * READ_FN reply for the FN exchange status, turned into readable lines.
 */
public class ReadFnStatusResponse extends PridanixResponse {
    /**
     * parseBody only appends, so parsing twice on one instance duplicates the lines.
     */
    private List<String> messages = new ArrayList<>();

    public ReadFnStatusResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: Флаги состояния ФН (F длина 8 бит)
            бит 0 - Транспортное соединение установлено.
            бит 1 - Есть сообщение для передачи.
            бит 2 - Ожидание ответного сообщения.
            бит 3 - Есть команда от ОФД*.
            бит 4 - Изменились настройки соединения
            бит 5 - Ожидание ответа на команду
            бит 6 - Начато чтение сообщения
        Поле 2: Количество ожидающих документ для передачи (N длина 4)
        Поле 3: Номер первого ожидающего документа для передачи (N длина 8)
        Поле 4: Дата первого ожидающего документ для передачи (N длина 6) в формате ДДММГГ
        */
        int flags = Integer.parseInt(data[1]);
        messages.add("Трансп. соед-е установлено: " + FieldEncoder.hasBit( 0,flags));
        messages.add("Есть сообщение для передачи: " + FieldEncoder.hasBit(1, flags));
        messages.add("Ожидание ответного сообщения: " + FieldEncoder.hasBit(2, flags));
        messages.add("Есть команда от ОФД: " + FieldEncoder.hasBit(3, flags));
        messages.add("Изменились настройки соед-я: " + FieldEncoder.hasBit(4, flags));
        messages.add("Ожидание ответа на команду: " + FieldEncoder.hasBit(5, flags));
        messages.add("Начато чтение сообщения: " + FieldEncoder.hasBit(6, flags));
        messages.add("Кол-во док-ов для передачи: " + data[2]);
        messages.add("Номер первого док-та для передачи: " + data[3]);
        // A date of DDMMYY is shown as DD.MM.YY. For example, 150324 becomes 15.03.24. A value
        // shorter than six characters throws.
        messages.add("Дата первого док-та : " +
                data[4].substring(0,2) + "." + data[4].substring(2,4) + "." + data[4].substring(4,6));
    }

    public List<String> getMessages() {
        return messages;
    }

    public String toString() {
        return messages.toString();
    }
}
