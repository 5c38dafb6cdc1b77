/*
 * Reads the shift number from the second field of a SHIFT_COUNTER reply as a long; Long.parseLong
 * throws if that field is not numeric.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ShiftCounterResponse extends PridanixResponse {
    private long counter;

    public ShiftCounterResponse() {
        super(Command.SHIFT_COUNTER);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 2: номер смены
                N длина 8
        */
        counter = Long.parseLong(data[1]);
    }

    public long getCounter() {
        return counter;
    }
}
