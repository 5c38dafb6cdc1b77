/*
 * Describes one line of an online order and derives its money figures from the stored fields.
 * Identity, order link, catalogue link, tax, agent and marking data are only held and returned
 * through accessors. calculateDiscountedPrice turns the percentage discount into a unit price
 * rounded to two decimals. calculateTotal either returns a stored total or multiplies that unit
 * price by quantity. calculateTotalDiscount subtracts calculateTotal from the undiscounted line
 * amount, so the three methods form a chain over the same price, discount, quantity and total
 * fields.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Информация о составе интернет-заказа.
 */
public class OnlineOrderItemDto implements Serializable {
    private Long id;
    /**
     * Id of the parent order; OnlineOrderPayment and OnlineOrderStatusDto carry the same kind of
     * link.
     */
    private Long onlineOrderId;
    private Long nomenclatureId;
    private String description;
    /**
     * Unit price before any discount. It must be non-null before calculateTotal runs without a
     * stored total, and before calculateTotalDiscount runs with a discount set, since both reach
     * price.multiply.
     */
    private BigDecimal price;
    /**
     * Held and printed only; none of the calculations in this class apply it.
     */
    private BigDecimal vatValue;
    /**
     * A BigDecimal, so fractional quantities such as 0.5 are kept exactly; calculateTotal needs it
     * non-null unless total has been set.
     */
    private BigDecimal quantity;
    /**
     * A percentage, not a fraction: 15 means 15%. Null, zero or a negative value leaves the unit
     * price untouched in calculateDiscountedPrice, but only null makes calculateTotalDiscount
     * return zero outright.
     */
    private BigDecimal discount;
    private CalculationMethodDto calculationMethod;
    private PaymentSubjectDto paymentSubject;
    /**
     * The contractor and organization fields from here through contractorActivityType are only
     * stored, returned and printed; no calculation reads them.
     */
    private String contractorAddress;
    private String contractorInn;
    private String contractorName;
    private String contractorPhone;
    private String organizationPhone;
    private ContractorActivityTypeDto contractorActivityType;

    // Штрихкод позиции.
    private String barcode;
    // ИД услуги\товара в системе покупателя.
    private String vendorCode;
    // Тип маркировки.
    // Признак, указывающий на маркируемую позицию.
    private MarkTypeDto markType;
    // Код единицы товара, условных обозначения и национальной классификации стран мира.
    private Long unitCode;
    // Код маркированного товара
    private String codeForOfd;
    // Итоговая сумма (если нет скидок, то equals price * quantity).
    private BigDecimal total;

    /**
     * Пустой конструктор.
     * */
    public OnlineOrderItemDto() {
    }

    /**
     * Конструктор с параметрами.
     *
     * @param id                    Идентификатор.
     * @param nomenclatureId        Идентификатор номенклатуры.
     * @param description           Описание.
     * @param price                 Цена (без учёта скидки).
     * @param vatValue              Ставка НДС.
     * @param quantity              Количество.
     * @param discount              Процент скидки или null, если скидка не была применена.
     * @param calculationMethod     Способ расчёта.
     * @param paymentSubject        Предмет расчёта.
     * @param contractorAddress     Адрес предприятия (АГЕНТ).
     * @param contractorInn         ИНН предприятия (АГЕНТ).
     * @param contractorName        Наименование предприятия (АГЕНТ).
     * @param contractorPhone       Телефон предприятия (АГЕНТ).
     * @param organizationPhone     Телефон оператор перевода (ПОСТАВЩИК).
     * @param contractorActivityType Вид деятельности поставщика (АГЕНТ).
     */
    public OnlineOrderItemDto(Long id,
                              Long onlineOrderId,
                              Long nomenclatureId,
                              String description,
                              BigDecimal price,
                              BigDecimal vatValue,
                              BigDecimal quantity,
                              BigDecimal discount,
                              CalculationMethodDto calculationMethod,
                              PaymentSubjectDto paymentSubject,
                              String contractorAddress,
                              String contractorInn,
                              String contractorName,
                              String contractorPhone,
                              String organizationPhone,
                              ContractorActivityTypeDto contractorActivityType) {
        // Fills the sixteen constructor fields. barcode, vendorCode, markType, unitCode,
        // codeForOfd and total stay null until their setters are called, so calculateTotal
        // computes the amount unless setTotal is used.
        this.id = id;
        this.onlineOrderId = onlineOrderId;
        this.nomenclatureId = nomenclatureId;
        this.description = description;
        this.price = price;
        this.vatValue = vatValue;
        this.quantity = quantity;
        this.discount = discount;
        this.calculationMethod = calculationMethod;
        this.paymentSubject = paymentSubject;
        this.contractorAddress = contractorAddress;
        this.contractorInn = contractorInn;
        this.contractorName = contractorName;
        this.contractorPhone = contractorPhone;
        this.organizationPhone = organizationPhone;
        this.contractorActivityType = contractorActivityType;
    }

    public Long getId() {
        return this.id;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public Long getNomenclatureId() {
        return this.nomenclatureId;
    }
    public String getDescription() {
        return this.description;
    }

    public BigDecimal getPrice() {
        return this.price;
    }

    public BigDecimal getVatValue() {
        return this.vatValue;
    }

    public BigDecimal getQuantity() {
        return this.quantity;
    }

    public BigDecimal getDiscount() {
        return this.discount;
    }

    public CalculationMethodDto getCalculationMethod() {
        return this.calculationMethod;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return this.paymentSubject;
    }

    public String getContractorAddress() {
        return this.contractorAddress;
    }

    public String getContractorInn() {
        return this.contractorInn;
    }

    public String getContractorName() {
        return contractorName;
    }

    public String getContractorPhone() {
        return contractorPhone;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public ContractorActivityTypeDto getContractorActivityType() {
        return this.contractorActivityType;
    }

    public MarkTypeDto getMarkType() {
        return markType;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public Long getUnitCode() {
        return unitCode;
    }

    public String getCodeForOfd() {
        return codeForOfd;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOnlineOrderId(Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setCalculationMethod(CalculationMethodDto calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public void setContractorAddress(String contractorAddress) {
        this.contractorAddress = contractorAddress;
    }

    public void setContractorInn(String contractorInn) {
        this.contractorInn = contractorInn;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public void setContractorPhone(String contractorPhone) {
        this.contractorPhone = contractorPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setUnitCode(Long unitCode) {
        this.unitCode = unitCode;
    }

    public void setCodeForOfd(String codeForOfd) {
        this.codeForOfd = codeForOfd;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * Рассчитать цену с учётом скидки
     * @return Цена
     */
    public BigDecimal calculateDiscountedPrice() {
        // Only a strictly positive discount takes this branch; a null, zero or negative discount
        // falls through and price is returned as it is.
        if (this.discount != null &&
                this.discount.compareTo(BigDecimal.ZERO) > 0) {

            // movePointLeft(2) turns the percentage into a fraction. Price 10.05 with discount 5
            // becomes 10.05 × 0.95 = 9.5475, rounded half up to 9.55; this branch always yields
            // scale 2.
            return this.price
                    .multiply(BigDecimal.ONE.subtract(this.discount.movePointLeft(2)))
                    .setScale(2, RoundingMode.HALF_UP);
        }
        // Returned with whatever scale it was given and without rounding, so 10.5 stays 10.5
        // rather than 10.50.
        return this.price;
    }

    /**
     * Получить сумму с учётом скидки
     * @return Сумма
     */
    public BigDecimal calculateTotal() {
        // A total set through setTotal wins over the computed one, even when it does not match
        // price, discount and quantity.
        if (this.total != null) {
            return this.total;
        }
        // The unit price is rounded before multiplying, so rounding happens twice. With price
        // 10.05, discount 5 and quantity 3 this gives 9.55 × 3 = 28.65, while rounding the whole
        // line once would give 28.64.
        return this.calculateDiscountedPrice()
                .multiply(this.quantity)
                .setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Рассчитать общую сумму скидки
     * @return Сумма скидки
     */
    public BigDecimal calculateTotalDiscount() {
        // Starts as BigDecimal.ZERO with scale 0, whereas the computed branch has scale 2; compare
        // results with compareTo, since equals treats 0 and 0.00 as different.
        BigDecimal totalDiscount = BigDecimal.ZERO;
        // The check is for null only. A zero discount still computes price × quantity − total,
        // which is 0.00 when total is computed but can be non-zero when a stored total differs
        // from the gross amount. A null discount reports zero even if a stored total is below
        // price × quantity.
        if (this.discount != null) {
            // Gross line amount minus calculateTotal; continuing the example, 10.05 × 3 = 30.15
            // and 30.15 − 28.65 = 1.50.
            totalDiscount = this.price
                    .multiply(this.quantity)
                    .subtract(this.calculateTotal())
                    .setScale(2, RoundingMode.HALF_UP);
        }
        return totalDiscount;
    }

    @Override
    public String toString() {
        // Prints only the constructor fields; barcode, vendorCode, markType, unitCode, codeForOfd
        // and total do not appear. String values are wrapped in single quotes, so a null one shows
        // as 'null'.
        return "OnlineOrderItemDto{"
                + "id=" + id
                + ", onlineOrderId=" + onlineOrderId
                + ", nomenclatureId=" + nomenclatureId
                + ", description='" + description + '\''
                + ", price=" + price
                + ", vatValue=" + vatValue
                + ", quantity=" + quantity
                + ", discount=" + discount
                + ", calculationMethodDto=" + calculationMethod
                + ", paymentSubjectDto=" + paymentSubject
                + ", contractorAddress='" + contractorAddress + '\''
                + ", contractorInn='" + contractorInn + '\''
                + ", contractorName='" + contractorName + '\''
                + ", contractorPhone='" + contractorPhone + '\''
                + ", organizationPhone='" + organizationPhone + '\''
                + ", contractorActivityType=" + contractorActivityType
                + '}';
    }

}
