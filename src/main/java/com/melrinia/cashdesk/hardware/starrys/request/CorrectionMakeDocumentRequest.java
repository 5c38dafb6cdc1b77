/*
 * Builds the binary request that tells the device to form a correction document. The constructor
 * accepts only sale or purchase receipt types and stores the cash and card totals and six VAT
 * totals as given. getData lays these values out at fixed positions. getType and
 * getResponseInstance tell the caller to parse the reply as a JsonResponse holding a
 * MakeCorrectionDocumentResponse.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.MakeCorrectionDocumentResponse;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Запрос "Сформировать документ коррекции"
 */
public class CorrectionMakeDocumentRequest extends AbstractRequest<MakeCorrectionDocumentResponse>
{
    /**
     * Сумма, оплаченная наличными
     */
    private BigDecimal cashAmount;
    /**
     * Сумма, оплаченная электронными средствами платежа
     */
    private BigDecimal cardAmount;
    /**
     * Тип документа
     */
    private ReceiptType receiptType;
    /**
     * Сумма НДС 18%
     */
    private BigDecimal vat18Amount;
    /**
     * Сумма НДС 10%
     */
    private BigDecimal vat10Amount;
    /**
     * Сумма НДС 0%
     */
    private BigDecimal vat0Amount;
    /**
     * Сумма НДС без НДС
     */
    private BigDecimal vatNoneAmount;
    /**
     * Сумма НДС 18/118%
     */
    private BigDecimal vat18118Amount;
    /**
     * Сумма НДС 10/110%
     */
    private BigDecimal vat10110Amount;

    /**
     * Создать команду формирования документа коррекции
     *
     * @param cashAmount       сумма, оплаченная наличными
     * @param cardAmount       сумма оплаты электронными средствами платежа
     * @param receiptType      тип документа
     * @param vat18Amount      сумма НДС 18%
     * @param vat10Amount      сумма НДС 10%
     * @param vat0Amount       сумма НДС 0%
     * @param vatNoneAmount    сумма НДС без НДС
     * @param vat18118Amount   сумма НДС 18/118%
     * @param vat10110Amount   сумма НДС 10/110%
     */
    public CorrectionMakeDocumentRequest(BigDecimal cashAmount, BigDecimal cardAmount, ReceiptType receiptType, BigDecimal vat18Amount, BigDecimal vat10Amount, BigDecimal vat0Amount, BigDecimal vatNoneAmount, BigDecimal vat18118Amount, BigDecimal vat10110Amount)
    {
        // Any other receipt type, including null, fails this test, so the constructor throws
        // before any field is assigned.
        if (!(receiptType == ReceiptType.SALE || receiptType == ReceiptType.PURCHASE))
        {
            throw new IllegalArgumentException(String.format("Поддерживается только '%s' или '%s'", ReceiptType.SALE.getDescription(), ReceiptType.PURCHASE.getDescription()));
        }
        // The amounts are not checked here, so a null amount is only reached later, inside
        // ByteUtils.encodeAmount in getData.
        this.cashAmount = cashAmount;
        this.cardAmount = cardAmount;
        this.receiptType = receiptType;
        this.vat18Amount = vat18Amount;
        this.vat10Amount = vat10Amount;
        this.vat0Amount = vat0Amount;
        this.vatNoneAmount = vatNoneAmount;
        this.vat18118Amount = vat18118Amount;
        this.vat10110Amount = vat10110Amount;
    }

    @Override
    public Command getCommand()
    {
        return Command.MAKE_CORRECTION_DOCUMENT;
    }

    @Override
    public byte[] getData() throws IOException
    {
        // The capacity matches the payload exactly: eight amounts of 5 bytes each plus one type
        // byte gives 8 * 5 + 1 = 41 bytes.
        ByteArrayOutputStream pls = new ByteArrayOutputStream(8 * 5 + 1);

        // The payload has no field tags, so each value is known only by its offset. Cash is at 0,
        // card at 5, the type byte at 10, and the VAT totals start at 11 in the order 18%, 10%,
        // 0%, none, 18/118%, 10/110%.
        pls.write(ByteUtils.encodeAmount(cashAmount, 5));
        pls.write(ByteUtils.encodeAmount(cardAmount, 5));
        pls.write(ByteUtils.encode(receiptType.getCode(), 1));
        pls.write(ByteUtils.encodeAmount(vat18Amount, 5));
        pls.write(ByteUtils.encodeAmount(vat10Amount, 5));
        pls.write(ByteUtils.encodeAmount(vat0Amount, 5));
        pls.write(ByteUtils.encodeAmount(vatNoneAmount, 5));
        pls.write(ByteUtils.encodeAmount(vat18118Amount, 5));
        pls.write(ByteUtils.encodeAmount(vat10110Amount, 5));

        return pls.toByteArray();
    }

    @Override
    public Type getType()
    {
        // The anonymous subclass lets TypeToken keep the generic argument of JsonResponse, which
        // type erasure would otherwise drop.
        return new TypeToken<JsonResponse<MakeCorrectionDocumentResponse>>()
        {
        }.getType();
    }

    @Override
    public String toString()
    {
        return "CorrectionMakeDocumentRequest{" +
                "cashAmount=" + cashAmount +
                ", cardAmount=" + cardAmount +
                ", receiptType=" + receiptType +
                ", vat18Amount=" + vat18Amount +
                ", vat10Amount=" + vat10Amount +
                ", vat0Amount=" + vat0Amount +
                ", vatNoneAmount=" + vatNoneAmount +
                ", vat18118Amount=" + vat18118Amount +
                ", vat10110Amount=" + vat10110Amount +
                '}';
    }

    @Override
    public MakeCorrectionDocumentResponse getResponseInstance()
    {
        // Each call returns a new, empty response object, so instances are never shared between
        // replies.
        return new MakeCorrectionDocumentResponse();
    }
}
