/*
 * Read-write address parameter held as a string. toBytes writes it as a tagged CP866 field under
 * this parameter's tag, and parse reads exactly length bytes back as a CP866 string. The
 * no-argument constructor starts with an empty address.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import codec.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * IP-адрес ОФД для отправки фискальных данных. Задается как string.
 *
 */
public class OfdIpAddress extends FiscalParameter {
    /** IP-адрес ОФД для отправки фискальных данных. */
    private String ipAddress;

    public OfdIpAddress() {
        this("");
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BinaryUtils.writeTaggedField(getTag(), BinaryUtils.toCp866Bytes(ipAddress), stream);
        return stream.toByteArray();
    }

    @Override
    public int getLength() {
        // Overrides the enum length with the string's character count, so the reported length
        // follows the current address.
        return ipAddress.length();
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        // The cast keeps only the low 32 bits of length, so the length passed in must fit in an
        // int.
        this.ipAddress = BinaryUtils.readCp866String((int)length, stream);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return "OfdIpAddressForSendFiscalData{" +
                "ipAddress=" + ipAddress +
                '}';
    }

    public OfdIpAddress(String ipAddress) {
        super(Parameter.OFD_IP_ADDRES_FOR_SEND_FISCAL_DATA);
        this.ipAddress = ipAddress;
    }

}
