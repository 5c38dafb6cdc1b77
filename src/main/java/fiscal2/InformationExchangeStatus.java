/*
 * Read-only status of the information exchange, decoded by parse from a fixed sequence: a status
 * byte, a connection flag byte, a 2-byte message count, a 4-byte first unsent document number and
 * a 4-byte date-time, 12 bytes by the counts passed. Each value has a getter, and toBytes always
 * throws.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * Статус обмена с ОФД.
 */
public class InformationExchangeStatus extends FiscalParameter {
    /** Состояние ИОФД. */
    private byte[] status;
    /** Транспортное соединение с ОФД. */
    private boolean isReadStarted;
    /** Количество ФД. */
    private long countMessages;
    /** Номер первого неотправленного ФД. */
    private long firstDocNumber;
    /** Дата и время первого неотправленного ФД. */
    private long dateTime;

    public InformationExchangeStatus() {
        super(Parameter.STATUS_OF_INFORMATION_EXCHANGE);
    }

    /**
     * Преобразовать параметр Инкотекс к двоичному массиву.
     * Поддерживается только чтение.
     * @return - массив байтов.
     */
    @Override
    public byte[] toBytes() {
        // Serializing is not supported, so callers must only use parse and the getters.
        throw new ProtocolException("Read-only parameter");
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        // The length argument is ignored. The status byte goes to BinaryUtils.toLongBytes as an
        // int, so a -1 from an exhausted stream is passed as is.
        status = BinaryUtils.toLongBytes(stream.read());

        // Only a byte equal to 1 counts as started; 0, any other value and -1 at end of stream
        // give false.
        isReadStarted = (stream.read() == 1);

        countMessages = BinaryUtils.readLittleEndianLong(2, stream);

        firstDocNumber = BinaryUtils.readLittleEndianLong(4, stream);

        dateTime = BinaryUtils.readLittleEndianLong(4, stream);
    }

    public long getCountMessages() {
        return countMessages;
    }

    public long getDateTime() {
        return dateTime;
    }

    public long getFirstDocNumber() {
        return firstDocNumber;
    }

    public byte[] getStatus() {
        return status;
    }

    public boolean isReadStarted() {
        return isReadStarted;
    }

    @Override
    public String toString() {
        return "StatusOfInformationExchange{" +
                "status=" + Arrays.toString(status) +
                ", isReadStarted=" + isReadStarted +
                ", countMessages=" + countMessages +
                ", firstDocNumber=" + firstDocNumber +
                ", dateTime=" + dateTime +
                '}';
    }
}
