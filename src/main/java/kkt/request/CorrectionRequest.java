/*
 * Encodes a correction command: the receipt type code, five sums, the correction type, an inverted
 * income flag, the operator name, the date and the document number, each followed by separator 28,
 * and parses the reply into CorrectionResponse. The wire order differs from the constructor's
 * argument order, so adding or moving a field means editing encodeParams as well as the
 * constructor.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.common.ReceiptType;

import app.afp.response.CorrectionResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class CorrectionRequest extends FiscalRequest {

    /**
     * Only its code is sent; a null receiptType throws NullPointerException inside encodeParams,
     * not in the constructor.
     */
    private ReceiptType receiptType;

    private BigDecimal cashSum;

    private BigDecimal cardSum;

    private BigDecimal prepaymentSum;

    private BigDecimal creditSum;

    private BigDecimal provisionSum;

    private boolean incomeFlag;

    private Date date;

    private String documentNumber;

    private String operatorName;

    private int correctionType;

    public CorrectionRequest(ReceiptType receiptType,
                             BigDecimal cashSum, BigDecimal cardSum,
                             BigDecimal prepaymentSum, BigDecimal creditSum,
                             BigDecimal provisionSum, boolean incomeFlag,
                             Date date, String documentNumber,
                             String operatorName, int correctionType) {
        super(Command.CORRECTION);
        this.receiptType = receiptType;
        this.cashSum = cashSum;
        this.cardSum = cardSum;
        this.prepaymentSum = prepaymentSum;
        this.creditSum = creditSum;
        this.provisionSum = provisionSum;
        this.incomeFlag = incomeFlag;
        this.date = date;
        this.documentNumber = documentNumber;
        this.operatorName = operatorName;
        this.correctionType = correctionType;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.integerToBytes(receiptType.code));
            os.write(28);
            // Each sum is converted by BytesUtils.decimalToBytes in the fixed order cash, card,
            // prepayment, credit, provision.
            os.write(BytesUtils.decimalToBytes(cashSum));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(cardSum));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(prepaymentSum));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(creditSum));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(provisionSum));
            os.write(28);
            // The correction type is sent before the income flag, although the constructor takes
            // it last.
            os.write(BytesUtils.integerToBytes(correctionType));
            os.write(28);
            // The flag is inverted: incomeFlag true is sent as 0 and false as 1.
            os.write(BytesUtils.integerToBytes(!incomeFlag ? 1 : 0));
            os.write(28);
            // The operator name precedes the date here, even though the constructor takes the date
            // first.
            os.write(BytesUtils.toCp866Bytes(operatorName));
            os.write(28);
            os.write(BytesUtils.dateToBytes(date));
            os.write(28);
            // The document number closes the block, followed by its own separator.
            os.write(BytesUtils.toCp866Bytes(this.documentNumber));
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public CorrectionResponse parseResponse(byte[] data) {
        CorrectionResponse response = new CorrectionResponse();
        response.parse(data);
        return response;
    }
}
