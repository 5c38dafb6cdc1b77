/*
 * Base for every device reply: parseResponse checks the STX and ETX bytes, the packet ID and the
 * command code, throws KktException2 with the description of any error code other than NONE, and
 * passes the remaining decoded fields to the subclass's parseBody. Each subclass sets its expected
 * Command through the constructor.
 */
package pridanix.response;

import app.error.KktException2;
import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.exception.ErrorCode;
import encoding.FieldEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class PridanixResponse {
    private Command command;

    PridanixResponse(Command command) {
        this.command = command;
    }

    public void parseResponse(byte[] raw) {
        // 0x02 - STX
        if (2 != raw[0]) {
            throw new KktException2("Ожидается STX байт");
        }

        // 0x03 - ETX
        if (3 != raw[raw.length - 3]) {
            throw new KktException2("Ожидается ETX байт");
        }

        // удаляем STX и 'ETX+BCC1+BCC2'
        try (ByteArrayInputStream bais = new ByteArrayInputStream(Arrays.copyOfRange(raw, 1, raw.length - 3))) {
            // The copy drops STX at the front and the last three bytes (ETX and two checksum
            // bytes), so reading starts at the packet ID.
            if (0x40 != (bais.read() & 0xFF)) {
                throw new KktException2("Ожидается ID пакета 0x21");
            }

            if (command.code[0] != (bais.read() & 0xFF) || command.code[1] != (bais.read() & 0xFF)) {
                throw new KktException2("Ожидается ответ на команду " + command);
            }

            ErrorCode errorCode = ErrorCode.fromBytes(bais.read(), bais.read());

            if (errorCode != ErrorCode.NONE) {
                throw new KktException2(errorCode.desc);
            }

            // Every byte left after the header and the error code is read as the body.
            parseBody(FieldEncoder.readFields(bais.available(), bais));
        } catch (IOException e) {
            throw new KktException2(e);
        }
    }

    protected abstract void parseBody(String[] data);
}
