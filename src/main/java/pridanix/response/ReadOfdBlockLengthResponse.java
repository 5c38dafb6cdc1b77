/*
 * Parses a READ_FN reply that carries an OFD block length, reading the second field as an int and
 * returning it from getBlockLength. A non-numeric field makes Integer.parseInt throw
 * NumberFormatException.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

public class ReadOfdBlockLengthResponse extends PridanixResponse {
    private int blockLength;

    public ReadOfdBlockLengthResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: данные
        */

        blockLength = Integer.parseInt(data[1]);
    }

    public int getBlockLength() {
        return blockLength;
    }

    @Override
    public String toString() {
        return "ReadOfdBlockLengthResponse{" +
                "length=" + blockLength +
                '}';
    }
}
