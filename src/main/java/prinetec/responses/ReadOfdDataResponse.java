/*
 * Reply to READ_OFD_DATA holding one document. readPayload reads a 4-byte document number, a date
 * through BinaryUtils.readDate, a 2-byte message length and then the message bytes, in that order.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import codec.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.util.Date;

public class ReadOfdDataResponse extends AbstractCommandResponse {

    private long docNumber;
    private Date date;
    private long messageLength;
    private byte[] message;

    public ReadOfdDataResponse() {
        super(Command.READ_OFD_DATA);
    }


    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        this.docNumber = BinaryUtils.readLittleEndianLong(4, in);
        this.date = BinaryUtils.readDate(in);
        this.messageLength = BinaryUtils.readLittleEndianLong(2, in);
        // Reads as many message bytes as the length just read; for example, a length of 16 reads
        // 16 bytes.
        this.message = BinaryUtils.readBytes((int) messageLength, in);
    }

    public long getDocNumber() {
        return docNumber;
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this response.
     */
    public byte[] getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReadOfdDataResponse{" +
            "docNumber=" + docNumber +
            ", date=" + date +
            ", messageLength=" + messageLength +
            '}';
    }
}
