/*
 * Read-write timer parameter for waiting on the server reply. toBytes emits a tagged field under
 * this parameter's tag holding the value in 2 bytes, and parse reads 2 bytes back, ignoring the
 * length argument. The no-argument constructor starts at 0.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Таймер ожидания ответа от сервера ОФД. Задается как integer.
 *
 */
public class OfdServerTimer extends FiscalParameter {
    /** Таймер ожидания ответа от сервера ОФД. */
    private long timer;

    public OfdServerTimer() {
        this(0);
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The field is 2 bytes wide, so the timer value must stay within 0..65535.
        BinaryUtils.writeTaggedField(getTag(), BinaryUtils.toLittleEndianBytes(timer, 2), stream);
        return stream.toByteArray();
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        this.timer = BinaryUtils.readLittleEndianLong(2, stream);
    }

    public long getTimer() {
        return timer;
    }

    @Override
    public String toString() {
        return "OfdServerTimer{" +
                "timer=" + timer +
                '}';
    }

    public OfdServerTimer(long timer) {
        super(Parameter.OFD_SERVER_TIMER);
        this.timer = timer;
    }

}
