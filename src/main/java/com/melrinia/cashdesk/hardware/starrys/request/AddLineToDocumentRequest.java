/*
 * Adds one item line to an open receipt. The constructor turns the BigDecimal quantity and price
 * into device integer units through MathUtils, and stores the enums as their numeric codes.
 * getCommand maps the stored document type back to one of four commands. getData writes a 15-byte
 * fixed part, then the description.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MathUtils;
import com.melrinia.cashdesk.hardware.starrys.enums.PaymentAttribute;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.Vat;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class AddLineToDocumentRequest extends AbstractRequest<DefaultResponse> {

    @SerializedName("DocumentType")
    private Long documentType;
    @SerializedName("Qty")
    private Long qty;
    @SerializedName("Price")
    private Long price;
    @SerializedName("TaxId")
    private Long taxId;
    @SerializedName("Description")
    private String description;
    @SerializedName("PayAttribute")
    private Long payAttribute;

    /**
     * A null type, tax or attribute throws NullPointerException when its getCode is called.
     */
    public AddLineToDocumentRequest(ReceiptType type,
                                    String description,
                                    BigDecimal qty,
                                    BigDecimal price,
                                    Vat tax,
                                    PaymentAttribute attr) {
        this.documentType = type.getCode();
        // Quantity and price use different encoders, encodeQuantity and encodeAmount, so they may
        // have different scales.
        this.qty = MathUtils.encodeQuantity(qty);
        this.price = MathUtils.encodeAmount(price);
        this.taxId = tax.getCode();
        this.description = description;
        this.payAttribute = attr.getCode();
    }

    @Override
    public Command getCommand() {
        // If findByCode returns null, the switch throws NullPointerException; any type outside the
        // four cases makes the method return null.
        ReceiptType receiptType = ReceiptType.findByCode(documentType);
        switch (receiptType) {
            case SALE: return Command.SALE;
            case PURCHASE: return Command.PURCHASE;
            case SALE_RETURN: return Command.SALE_RETURN;
            case PURCHASE_RETURN: return Command.PURCHASE_RETURN;
        }
        return null;
    }

    @Override
    public byte[] getData() throws IOException {
        // The capacity matches the fixed part: 5 quantity + 5 price + 1 attribute + 1 tax + 3 zero
        // bytes = 15, so the description starts at offset 15.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(15);
        baos.write(ByteUtils.encode(qty,5));
        baos.write(ByteUtils.encode(price,5));
        baos.write(ByteUtils.encode(payAttribute,1));
        baos.write(ByteUtils.encode(taxId,1));
        // Three zero bytes fill the fixed part before the description.
        baos.write(ByteUtils.encode(0L,3));
        // The text uses ByteUtils' String encoding and has no length prefix here.
        baos.write(ByteUtils.encode(this.description));
        return baos.toByteArray();
    }

    @Override
    public DefaultResponse getResponseInstance() {
        return new DefaultResponse();
    }
}
