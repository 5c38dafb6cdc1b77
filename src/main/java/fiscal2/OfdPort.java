/*
 * Read-write port parameter. toBytes emits a tagged field under this parameter's tag whose value
 * is the port in 2 bytes, and parse reads 2 bytes back into it, ignoring the length argument. The
 * no-argument constructor starts at 0.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * TCP-порт ОФД для отправки фискальных данных. Задается как integer.
 *
 */
public class OfdPort extends FiscalParameter {
    /** TCP-порт ОФД для отправки фискальных данных. */
    private long port;

    public OfdPort() {
        this(0);
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The field is 2 bytes wide, so the port must stay within 0..65535.
        BinaryUtils.writeTaggedField(getTag(), BinaryUtils.toLittleEndianBytes(port, 2), stream);
        return stream.toByteArray();
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        this.port = BinaryUtils.readLittleEndianLong(2, stream);
    }

    public long getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "OfdPortForSendFiscalData{" +
                "port=" + port +
                '}';
    }

    public OfdPort(long port) {
        super(Parameter.OFD_PORT_FOR_SEND_FISCAL_DATA);
        this.port = port;
    }

}
