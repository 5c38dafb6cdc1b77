/*
 * Decodes a STATE reply made of three numeric flag fields. The state and error bits become
 * comma-separated messages, the third field is kept raw, and error bit 2 sets the warning flag
 * returned by getWarning.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import encoding.FieldEncoder;

public class StateResponse extends PridanixResponse {
    private int stateFlags;
    private String stateText;

    private int errorFlags;
    private String errorText;

    private int kkmFlags;

    private boolean warning;

    public StateResponse() {
        super(Command.STATE);
    }

    @Override
    protected void parseBody(String[] data) {
        // Only bits 0, 1, 5, 6 and 8 of the state flags add text, and other set bits are ignored;
        // for example 33 (bits 0 and 5) gives the NVR checksum message and the not-authorized
        // message.
        stateFlags = Integer.parseInt(data[0]);
        StringBuilder sb = new StringBuilder();
        if (FieldEncoder.isBitSet(0, stateFlags)) { sb.append("Неверная контрольная сумма NVR, "); }
        if (FieldEncoder.isBitSet(1, stateFlags)) { sb.append("Неверная контрольная сумма в конфигурации, "); }
        if (FieldEncoder.isBitSet(5, stateFlags)) { sb.append("ККТ не авторизован, "); }
        if (FieldEncoder.isBitSet(6, stateFlags)) { sb.append("Фатальная ошибка ФН, "); }
        if (FieldEncoder.isBitSet(8, stateFlags)) { sb.append("SD карта отсутствует или неисправна"); }
        stateText = sb.toString();

        // Error bits 0, 3, 4, 5, 8 and 9 map to messages; bit 2 adds no text and only sets warning
        // below.
        errorFlags = Integer.parseInt(data[1]);
        sb = new StringBuilder();
        if (FieldEncoder.isBitSet(0, errorFlags)) { sb.append("Не была вызвана функция Начало работы, "); }
        if (FieldEncoder.isBitSet(3, errorFlags)) { sb.append("Смена больше 24 часов, "); }
        if (FieldEncoder.isBitSet(4, errorFlags)) { sb.append("Архив ФН закрыт, "); }
        if (FieldEncoder.isBitSet(5, errorFlags)) { sb.append("ФН не зарегистрирован, "); }
        if (FieldEncoder.isBitSet(8, errorFlags)) { sb.append("Не было завершено закрытие смены, необходимо повторить операцию, "); }
        if (FieldEncoder.isBitSet(9, errorFlags)) { sb.append("Ошибка контрольной ленты"); }
        errorText = sb.toString();

        kkmFlags = Integer.parseInt(data[2]);

        warning = FieldEncoder.isBitSet(2, errorFlags);
    }

    public boolean getWarning() {
        return warning;
    }

    @Override
    public String toString() {
        // Each flag field is printed in binary before its text; for example 33 prints as 100001.
        return Integer.toBinaryString(stateFlags) + ": " + stateText + ", " +
               Integer.toBinaryString(errorFlags) + ": " + errorText + ", " +
               Integer.toBinaryString(kkmFlags);
    }
}
