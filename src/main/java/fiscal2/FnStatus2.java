/*
 * Read-only storage status, filled by parse from one fixed-layout response. Five single bytes come
 * first, each widened into a 4-byte array, then a 4-byte timestamp, a 16-byte CP866 serial and a
 * 4-byte document number, 29 bytes in all by the counts passed. Only the serial and the last
 * document number have getters; the other fields show only through toString. Writing is refused.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Состояние Фискального Накопителя.
 *
 */
public class FnStatus2 extends FiscalParameter {
    /** Состояние Фазы Жизни. */
    private byte[] statePhaseOfLife;
    /** Состояние Текущего Документа. */
    private byte[] currentDocument;
    /** Данные Документа. */
    private byte[] documentData;
    /** Состояние Смены. */
    private byte[] shiftState;
    /** Флаги Предупреждения. */
    private byte[] warningFlags;
    /** Дата и Время Последнего Документа. */
    private long lastDocDateTime;
    /** Заводской Номер Фискального Накопителя. */
    private String fnNumber;
    /** Номер Последнего Фискального Документа. */
    private long lastFdNumber;

    public FnStatus2() {
        super(Parameter.FN_STATUS);
    }

    /**
     * Преобразовать параметр Инкотекс к двоичному массиву.
     * Поддерживается только чтение.
     * @return - массив байтов.
     */
    @Override
    public byte[] toBytes() {
        // The parameter can only be read, so any call to serialize it fails with this exception
        // instead of producing bytes.
        throw new ProtocolException("Read-only parameter");
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        // The length argument is not consulted because the widths are fixed. ByteBuffer writes
        // big-endian, so a read byte of 5 becomes {0, 0, 0, 5}, and an exhausted stream, where
        // read returns -1, gives {-1, -1, -1, -1}.
        statePhaseOfLife = ByteBuffer.allocate(4).putInt(stream.read()).array();

        currentDocument = ByteBuffer.allocate(4).putInt(stream.read()).array();

        documentData = ByteBuffer.allocate(4).putInt(stream.read()).array();

        shiftState = ByteBuffer.allocate(4).putInt(stream.read()).array();

        warningFlags = ByteBuffer.allocate(4).putInt(stream.read()).array();

        // Order matters: each read consumes the bytes that follow the previous field, so moving a
        // line shifts every later field.
        lastDocDateTime = BinaryUtils.readLittleEndianLong(4, stream);

        fnNumber = BinaryUtils.readCp866String(16, stream);

        lastFdNumber = BinaryUtils.readLittleEndianLong(4, stream);
    }

    /**
     * ЗНФН.
     * @return - ЗНФН.
     */
    public String getFnNumber() {
        return fnNumber;
    }

    /**
     * Номер последнего ФД.
     * @return - Номер последнего ФД.
     */
    public long getLastFdNumber() {
        return lastFdNumber;
    }

    @Override
    public String toString() {
        return "FnStatus{" +
                "statePhaseOfLife=" + Arrays.toString(statePhaseOfLife) +
                ", currentDocument=" + Arrays.toString(currentDocument) +
                ", documentData=" + Arrays.toString(documentData) +
                ", shiftState=" + Arrays.toString(shiftState) +
                ", warningFlags=" + Arrays.toString(warningFlags) +
                ", lastDocDateTime=" + lastDocDateTime +
                ", fnNumber=" + fnNumber +
                ", lastFdNumber=" + lastFdNumber +
                '}';
    }
}
