package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.MathUtils;
import com.melrinia.cashdesk.hardware.starrys.enums.CorrectionType;
import com.melrinia.cashdesk.hardware.starrys.enums.ReceiptType;
import com.melrinia.cashdesk.hardware.starrys.enums.TaxMode;
import com.melrinia.cashdesk.hardware.starrys.pojo.Date;
import com.melrinia.cashdesk.hardware.starrys.pojo.Reason;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.melrinia.cashdesk.hardware.starrys.response.MakeCorrectionDocumentResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Запрос "Сформировать документ коррекции" (Пакет)
 */
public class MakeCorrectionDocumentRequest extends AbstractRequest<MakeCorrectionDocumentResponse>
{
    /**
     * advancePayment, consideration and credit are never set by the constructor and are not passed
     * to the package commands; they only travel through JSON and the setters.
     */
    @SerializedName("AdvancePayment")
    private Long advancePayment;
    @SerializedName("Consideration")
    private Long consideration;
    @SerializedName("Credit")
    private Long credit;
    @SerializedName("Cash")
    private Long cash;
    @SerializedName("NonCash")
    private Long nonCash;
    @SerializedName("DocumentType")
    private Long documentType;
    @SerializedName("TaxMode")
    private Long taxMode;
    @SerializedName("Tax")
    private Long[] tax;
    @SerializedName("CorrectionType")
    private Long correctionType;
    @SerializedName("Reason")
    private Reason reason;

    /**
     * Создать команду формирования документа коррекции
     *
     * @param cashAmount       сумма, оплаченная наличными
     * @param cardAmount       сумма оплаты электронными средствами платежа
     * @param vat18Amount      сумма НДС 18%
     * @param vat10Amount      сумма НДС 10%
     * @param vat0Amount       сумма НДС 0%
     * @param vatNoneAmount    сумма НДС без НДС
     * @param vat18118Amount   сумма НДС 18/118%
     * @param vat10110Amount   сумма НДС 10/110%
     */
    public MakeCorrectionDocumentRequest(BigDecimal cashAmount, BigDecimal cardAmount, ReceiptType receiptType, TaxMode taxMode, BigDecimal vat18Amount, BigDecimal vat10Amount, BigDecimal vat0Amount, BigDecimal vatNoneAmount, BigDecimal vat18118Amount, BigDecimal vat10110Amount, CorrectionType correctionType, String number, String name, Date date)
    {
        // Amounts are kept as the Long values from MathUtils.encodeAmount and turned back into
        // BigDecimal in getPackageCommands, so the round trip goes through that encoding.
        this.cash = MathUtils.encodeAmount(cashAmount);
        this.nonCash = MathUtils.encodeAmount(cardAmount);
        this.documentType = receiptType.getCode();
        this.taxMode = taxMode.getCode();
        // The tax array holds six sums in the order 18%, 10%, 0%, none, 18/118%, 10/110%.
        // getPackageCommands reads indexes 0 to 5 in this same order.
        this.tax = MathUtils.encodeAmount(vat18Amount, vat10Amount, vat0Amount, vatNoneAmount, vat18118Amount, vat10110Amount);
        this.correctionType = correctionType.getCode();
        // number, name and date are kept only inside Reason, and the package commands read them
        // back from it.
        this.reason = new Reason(number, name, date);
    }

    @Override
    public Command getCommand()
    {
        return Command.MAKE_CORRECTION_DOCUMENT;
    }

    /**
     * Получить список команд, участвующих в формировании пакета команды
     *
     * @return список команд модуля
     */
    @Override
    public List<AbstractRequest> getPackageCommands()
    {
        // The package runs in this order: correction type, description, date, number, and last the
        // document itself. Each Set command fills in its part before the make command.
        List<AbstractRequest> result = new ArrayList<>();

        // correctionType is narrowed with intValue to look up the enum; a code with no match is
        // passed on as findByCode returns it.
        result.add(new CorrectionSetTypeRequest(CorrectionType.findByCode(correctionType.intValue())));
        result.add(new CorrectionSetDescRequest(reason.getName()));
        result.add(new CorrectionSetDocDateRequest(reason.getDate()));
        result.add(new CorrectionSetDocNumberRequest(reason.getNumber()));
        // The nested request allows only SALE or PURCHASE, so any other documentType throws here,
        // not in the constructor. taxMode is not sent in the package.
        result.add(new CorrectionMakeDocumentRequest(
                MathUtils.decodeAmount(cash),
                MathUtils.decodeAmount(nonCash),
                ReceiptType.findByCode(documentType),

                MathUtils.decodeAmount(tax[0]),
                MathUtils.decodeAmount(tax[1]),
                MathUtils.decodeAmount(tax[2]),
                MathUtils.decodeAmount(tax[3]),
                MathUtils.decodeAmount(tax[4]),
                MathUtils.decodeAmount(tax[5])
        ));

        return result;
    }

    @Override
    public Type getType()
    {
        return new TypeToken<JsonResponse<MakeCorrectionDocumentResponse>>()
        {
        }.getType();
    }

    @Override
    public MakeCorrectionDocumentResponse getResponseInstance()
    {
        return new MakeCorrectionDocumentResponse();
    }

    /**
     * Получить сумму предоплаты
     *
     * @return сумма предоплаты
     */
    public Long getAdvancePayment()
    {
        return advancePayment;
    }

    /**
     * Получить сумму оплаты наличными
     *
     * @return сумма оплаты наличными
     */
    public Long getCash()
    {
        return cash;
    }

    /**
     * Получить сумму постоплаты (встречное предоставление)
     *
     * @return сумма постоплаты
     */
    public Long getConsideration()
    {
        return consideration;
    }

    /**
     * Получить тип коррекции
     *
     * @return тип коррекции
     */
    public Long getCorrectionType()
    {
        return correctionType;
    }

    /**
     * Получить сумму в кредит
     *
     * @return сумма в кредит
     */
    public Long getCredit()
    {
        return credit;
    }

    /**
     * Получить тип документа
     *
     * @return тип документа
     */
    public Long getDocumentType()
    {
        return documentType;
    }

    /**
     * Получить сумму оплаты электронными средствами платежа
     *
     * @return сумма оплаты электронными средствами платежа
     */
    public Long getNonCash()
    {
        return nonCash;
    }

    /**
     * Получить основание коррекции
     *
     * @return основание коррекции
     */
    public Reason getReason()
    {
        return reason;
    }

    /**
     * Получить массив сумм по налогам, состоящий из 6 элементов рассчитываемых слева на право::
     * 1) 18%
     * 2) 10%
     * 3) 0%
     * 4) Пусто (нет НДС)
     * 5) 18/118%
     * 6) 10/110%
     *
     * @return массив сумм по налогам
     */
    public Long[] getTax()
    {
        return tax;
    }

    /**
     * Получить системы налогообложения
     *
     * @return системы налогообложения
     */
    public Long getTaxMode()
    {
        return taxMode;
    }

    /**
     * Задать сумму предоплаты
     *
     * @param advancePayment сумма предоплаты
     */
    public void setAdvancePayment(Long advancePayment)
    {
        this.advancePayment = advancePayment;
    }

    /**
     * Задать сумму, оплаченную наличными
     *
     * @param cash сумма, оплаченная наличными
     */
    public void setCash(Long cash)
    {
        this.cash = cash;
    }

    /**
     * Задать сумму постоплаты
     *
     * @param consideration сумма постоплаты
     */
    public void setConsideration(Long consideration)
    {
        this.consideration = consideration;
    }

    /**
     * Задать тип коррекции
     *
     * @param correctionType тип коррекции
     */
    public void setCorrectionType(Long correctionType)
    {
        this.correctionType = correctionType;
    }

    /**
     * Задать сумму кредита
     *
     * @param credit сумма кредита
     */
    public void setCredit(Long credit)
    {
        this.credit = credit;
    }

    /**
     * Задать тип документа
     *
     * @param documentType тип документа
     */
    public void setDocumentType(Long documentType)
    {
        this.documentType = documentType;
    }

    /**
     * Задать сумму оплаты электронными средствами платежа
     *
     * @param nonCash сумма оплаты электронными средствами платежа
     */
    public void setNonCash(Long nonCash)
    {
        this.nonCash = nonCash;
    }

    /**
     * Задать основание для коррекции
     *
     * @param reason основание для коррекции
     */
    public void setReason(Reason reason)
    {
        this.reason = reason;
    }

    /**
     * Задать массив сумм по налогам
     *
     * @param tax массив сумм по налогам
     */
    public void setTax(Long[] tax)
    {
        this.tax = tax;
    }

    /**
     * Задать систему налогообложения
     *
     * @param taxMode система налогообложения
     */
    public void setTaxMode(Long taxMode)
    {
        this.taxMode = taxMode;
    }
}
