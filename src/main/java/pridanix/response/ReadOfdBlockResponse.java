/*
 * Parses a READ_FN reply that carries a block of OFD data by decoding the first field into bytes
 * with FieldEncoder. toString re-encodes those bytes with the same encoder for display.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import encoding.FieldEncoder;

public class ReadOfdBlockResponse extends PridanixResponse {
    private byte[] data;

    public ReadOfdBlockResponse() {
        super(Command.READ_FN);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: данные
        */

        this.data = FieldEncoder.decodeBytes(data[0]);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReadOfdBlockResponse{" +
                "data=" + FieldEncoder.encodeBytes(data) +
                '}';
    }
}
