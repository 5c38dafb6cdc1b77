/*
 * Parses an OFD operations reply that carries data: a message text, a shift number, a document
 * count and a base64 payload, which is decoded to raw bytes in signedData.
 */
package fiscal.response;

import com.melrinia.cashdesk.hardware.port.common.Command;
import com.google.common.io.BaseEncoding;
import app.hardware.frame.HexUtil2;

import java.util.List;

/**
 * Операции ОФД с данными
 *
 */
public class OfdOperationsDataResponse extends PortResponse {

    private String ofdMessage;
    private int shiftNumber;
    private int docCount;
    private byte[] signedData;

    public OfdOperationsDataResponse() {
        super(Command.OFD_OPERATIONS);
    }

    @Override
    protected void parseFields(List<byte[]> fields) {
        ofdMessage = HexUtil2.decodeString(fields.get(0));
        shiftNumber = Integer.valueOf(HexUtil2.decodeString(fields.get(1)));
        docCount = Integer.valueOf(HexUtil2.decodeString(fields.get(2)));
        // The fourth field is base64 text. Guava's decoder throws IllegalArgumentException on
        // characters outside its alphabet, and getSignedData returns this same array.
        signedData = BaseEncoding.base64().decode(HexUtil2.decodeString(fields.get(3)));
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public int getDocCount() {
        return docCount;
    }

    public String getOfdMessage() {
        return ofdMessage;
    }
}
