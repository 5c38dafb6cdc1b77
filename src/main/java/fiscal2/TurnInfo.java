/*
 * Read-only view of the current shift. parse reads an open flag byte, then a 2-byte shift number
 * and a 2-byte receipt number, 5 bytes by the counts passed, and the getters return them. toBytes
 * always throws.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;

/**
 * Информация о текущей смене.
 *
 */
public class TurnInfo extends FiscalParameter {
    public TurnInfo() {
        super(Parameter.TURN_INFO);
    }

    private boolean open;
    private long turnNumber;
    private long receiptNumber;

    /**
     * Преобразовать параметр Инкотекс к двоичному массиву.
     * Поддерживается только чтение.
     * @return - массив байтов.
     */
    @Override
    public byte[] toBytes() {
        throw new ProtocolException("Read-only parameter");
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        // Only a byte equal to 1 means open; 0, other values and -1 at end of stream all read as
        // closed. The length argument is not consulted.
        open = (stream.read() == 1);
        turnNumber = BinaryUtils.readLittleEndianLong(2, stream);
        receiptNumber = BinaryUtils.readLittleEndianLong(2, stream);
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }

    public long getTurnNumber() {
        return turnNumber;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "TurnInfo{" +
                "open=" + open +
                ", turnNumber=" + turnNumber +
                ", receiptNumber=" + receiptNumber +
                '}';
    }
}
