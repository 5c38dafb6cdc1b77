/*
 * Models one line of a cash-desk receipt: identity and parent links, pricing, a per-unit discount,
 * marking data and contractor details, with plain accessors plus discount arithmetic. The discount
 * field is read through discountType: SUM means money per unit and PERCENT means a percent of
 * price. addDiscount, addPercentDiscount and addPercentDiscountOnDiscountedPrice merge a new
 * discount into whichever form is already set. getDiscountPerItem turns either form into money per
 * unit, and getPriceDiscounted, getDiscountForAllItems and getPriceForAllDiscounted build on it,
 * so price, quantity and discount must be set before these are called. copy gives a new instance
 * that shares lists and nested objects with the original.
 */
package com.melrinia.cashdesk.client.bean;

import com.melrinia.cashdesk.client.bean.action.ActionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ReceiptItemDto implements Serializable {

    // ID позиции в чеке.
    private Long id;

    private Long receiptId;

    private Long nomenclatureId;

    private String uid;

    // UID родительской позиции.
    private String parentUid;

    private String description;

    private String shortDescription;

    // Цена за единицу.
    private BigDecimal price;

    // Поле для хранения оригинальной цены, без учёта скидки.
    private BigDecimal origPrice;

    private BigDecimal vatValue;

    /**
     * Divisor in addDiscount, so a zero quantity there throws ArithmeticException.
     */
    private BigDecimal quantity;

    // Поле для хранения оригинального количества.
    private transient BigDecimal origQuantity;

    // Сумма к оплате, руб.
    private BigDecimal total;

    // Значение скидки: для SUM — сумма на единицу, для PERCENT — процент от цены.
    private BigDecimal discount;

    /**
     * Transient like origQuantity, actionType and actionValue, so Java serialization drops it,
     * although copy carries it over.
     */
    private transient BigDecimal origDiscount;

    /**
     * The add methods treat a null type as "no discount yet", while getDiscountPerItem treats a
     * null type with a non-zero discount as a percent.
     */
    private DiscountType discountType;

    private ReceiptItemDtoStatus status;

    /**
     * hasMarkType needs this to be non-null.
     */
    private MarkTypeDto markType;

    private String gtin;

    private String serial;

    private MarkCodeStatus markCodeStatus;

    private String deptNumber;

    private CalculationMethodDto calculationMethod;

    private PaymentSubjectDto paymentSubject;

    private String contractorId;

    private String contractorAddress;

    private String contractorInn;

    private String contractorName;

    private String contractorPhone;

    private String organizationPhone;

    private ContractorActivityTypeDto contractorActivityType;

    private Long parentId;

    private String countryCode;

    private String customsDeclaration;

    private String dataMatrix;

    private String dataMatrixRaw;

    /**
     * Read by isWeightMark together with the mark type.
     */
    private Long unitCode;

    private Integer markingResult;

    private Long actionId;

    /**
     * Unlike actionId, the action type and value are transient and are not kept by Java
     * serialization.
     */
    private transient ActionType actionType;

    private transient String actionValue;

    private String descriptionWithFeatures;

    /**
     * The three lists default to null, and copy passes the same list objects to the new item.
     */
    private List<NomenclatureFeature> features;

    private List<CompositeGood> analogueList;

    /**
     * A non-null value makes getItemEstimatedStatus return 2 or 4 instead of an enum code.
     */
    private Fractional fractional;

    private List<DiscountAnalytic> discountAnalytics;

    /**
     * Supplies the percent used by getPrivilegeDiscount.
     */
    private IndustryRequisite industryRequisite;

    public ReceiptItemDto() {
    }

    /**
     * Sets only the pricing fields; total stays null, so getPriceForAllDiscounted returns the
     * computed amount for items built this way.
     */
    public ReceiptItemDto(Long id, BigDecimal price, BigDecimal quantity, BigDecimal discount, DiscountType discountType) {
        this.id = id;
        this.price = price;
        this.quantity = quantity;
        this.discount = discount;
        this.discountType = discountType;
    }

    /**
     * Sets exactly the fields that toString prints; origPrice, total, parentId, the marking data,
     * the lists and the action fields stay null.
     */
    public ReceiptItemDto(Long id,
                          Long receiptId,
                          Long nomenclatureId,
                          String uid,
                          String parentUid,
                          String description,
                          String shortDescription,
                          BigDecimal price,
                          BigDecimal vatValue,
                          BigDecimal quantity,
                          BigDecimal discount,
                          DiscountType discountType,
                          ReceiptItemDtoStatus status,
                          MarkTypeDto markType,
                          String gtin,
                          String serial,
                          MarkCodeStatus markCodeStatus,
                          String deptNumber,
                          CalculationMethodDto calculationMethod,
                          PaymentSubjectDto paymentSubject,
                          String contractorId,
                          String contractorAddress,
                          String contractorInn,
                          String contractorName,
                          String contractorPhone,
                          String organizationPhone,
                          ContractorActivityTypeDto contractorActivityType) {

        this.id = id;
        this.receiptId = receiptId;
        this.nomenclatureId = nomenclatureId;
        this.uid = uid;
        this.parentUid = parentUid;
        this.description = description;
        this.shortDescription = shortDescription;
        this.price = price;
        this.vatValue = vatValue;
        this.quantity = quantity;
        this.discount = discount;
        this.discountType = discountType;
        this.status = status;
        this.markType = markType;
        this.gtin = gtin;
        this.serial = serial;
        this.markCodeStatus = markCodeStatus;
        this.deptNumber = deptNumber;
        this.calculationMethod = calculationMethod;
        this.paymentSubject = paymentSubject;
        this.contractorId = contractorId;
        this.contractorAddress = contractorAddress;
        this.contractorInn = contractorInn;
        this.contractorName = contractorName;
        this.contractorPhone = contractorPhone;
        this.organizationPhone = organizationPhone;
        this.contractorActivityType = contractorActivityType;
    }

    /**
     * Takes a discount given for the whole line, spreads it over the quantity and merges the
     * per-unit share into the existing discount.
     */
    public void addDiscount(BigDecimal discount) {
        // divide with only a RoundingMode keeps the scale of the argument: 10.00 over quantity 3
        // gives 3.33, but 10 over 3 gives 3.
        BigDecimal itemDiscount = discount.divide(quantity, RoundingMode.HALF_UP);

        // The existing discount counts as absent when its type or value is null or its magnitude
        // is under 0.01, because longValue truncates toward zero (0.009 becomes 0.9, then 0). It
        // is then replaced rather than added to, and the type becomes SUM.
        if (this.getDiscountType() == null || this.discount == null || this.discount.movePointRight(2).longValue() == 0) {
            this.discountType = DiscountType.SUM;
            this.discount = itemDiscount;
        } else {
            // Both sides are money per unit here, so they add directly.
            if (discountType == DiscountType.SUM) {
                this.discount = this.discount.add(itemDiscount);
            } else {
                // Скидка в процентах: переводим добавляемую сумму в процент от цены и складываем.
                BigDecimal percentDiscount = itemDiscount
                        .divide(this.getPrice(), 5, RoundingMode.HALF_UP)
                        .movePointRight(2);
                // Example: price 200 with a 10 percent discount, and addDiscount(30) at quantity
                // 3, gives 10 per unit. 10 / 200 = 0.05000, moved two places this is 5.000, so the
                // discount becomes 15.000. A zero price throws ArithmeticException in the divide.
                this.discount = this.discount.add(percentDiscount);
            }
        }
    }

    /**
     * Функция присоединяет к скидке позиции новый процент скидки.
     *
     * @param discountPercent - процент скидки (например 7%, то и значение 7)
     */
    public void addPercentDiscount(BigDecimal discountPercent) {
        // Uses the same absence test as addDiscount; if it passes, the given percent replaces the
        // old value, including any SUM remainder under 0.01.
        if (getDiscountType() == null || this.discount == null || this.discount.movePointRight(2).longValue() == 0) {
            this.discountType = DiscountType.PERCENT;
            this.discount = discountPercent;
        } else {
            // Example for SUM: at price 150 with 10 per unit, adding 10 percent adds 150 × 0.10 =
            // 15, giving 25 per unit, and the type stays SUM.
            if (this.discountType == DiscountType.SUM) {
                // переводим процент в денежную скидку и складываем в денежном формате
                this.discount = this.discount.add(MathUtils.multiply(getPrice(), discountPercent.movePointLeft(2)));
            } else {
                // скидка и так процентная
                this.discount = getDiscount().add(discountPercent);
            }
        }
    }

    /**
     * Takes the percent of the already discounted price, re-expresses that money as a percent of
     * the full price and hands it to addPercentDiscount. Example: price 100 with 10 percent gives
     * a discounted price of 90; 10 percent of 90 is 9; 9 / 100 = 0.0900, which becomes 9.00; the
     * discount becomes 19.00, not 20. A zero price throws in the divide.
     */
    public void addPercentDiscountOnDiscountedPrice(BigDecimal discountPercent) {
        BigDecimal priceDiscounted = getPriceDiscounted();
        BigDecimal additionalDiscountSum = MathUtils.multiply(priceDiscounted, discountPercent.movePointLeft(2));
        BigDecimal fullPrice = getPrice();
        // Four decimal places of the fraction leave two decimal places of percent after the shift.
        BigDecimal additionalDiscountPercent = additionalDiscountSum
                .divide(fullPrice, 4, RoundingMode.HALF_UP)
                .movePointRight(2);
        addPercentDiscount(additionalDiscountPercent);
    }

    /**
     * Fields are copied by reference: the lists, fractional and industryRequisite are shared, so
     * changing a list through the copy also changes it for the original. BigDecimal values are
     * immutable, so sharing them is harmless.
     */
    public ReceiptItemDto copy() {
        ReceiptItemDto copiedItem = new ReceiptItemDto();

        copiedItem.setId(id);
        copiedItem.setReceiptId(receiptId);
        copiedItem.setUid(uid);
        copiedItem.setParentUid(parentUid);
        copiedItem.setNomenclatureId(nomenclatureId);
        copiedItem.setDescription(description);
        copiedItem.setShortDescription(shortDescription);
        copiedItem.setDescriptionWithFeatures(descriptionWithFeatures);
        copiedItem.setPrice(price);
        copiedItem.setOrigPrice(origPrice);
        copiedItem.setVatValue(vatValue);
        copiedItem.setQuantity(quantity);
        copiedItem.setOrigQuantity(origQuantity);
        copiedItem.setTotal(total);
        copiedItem.setDiscount(discount);
        copiedItem.setOrigDiscount(origDiscount);
        copiedItem.setDiscountType(discountType);
        copiedItem.setStatus(status);
        copiedItem.setMarkType(markType);
        copiedItem.setGtin(gtin);
        copiedItem.setSerial(serial);
        copiedItem.setMarkCodeStatus(markCodeStatus);
        copiedItem.setDeptNumber(deptNumber);
        copiedItem.setCalculationMethod(calculationMethod);
        copiedItem.setPaymentSubject(paymentSubject);
        copiedItem.setContractorAddress(contractorAddress);
        copiedItem.setContractorInn(contractorInn);
        copiedItem.setContractorName(contractorName);
        copiedItem.setContractorPhone(contractorPhone);
        copiedItem.setOrganizationPhone(organizationPhone);
        copiedItem.setContractorActivityType(contractorActivityType);
        copiedItem.setParentId(parentId);
        copiedItem.setCountryCode(countryCode);
        copiedItem.setCustomsDeclaration(customsDeclaration);
        copiedItem.setDataMatrix(dataMatrix);
        copiedItem.setDataMatrixRaw(dataMatrixRaw);
        copiedItem.setUnitCode(unitCode);
        copiedItem.setMarkingResult(markingResult);
        copiedItem.setActionId(actionId);
        copiedItem.setActionType(actionType);
        copiedItem.setActionValue(actionValue);
        copiedItem.setFeatures(features);
        copiedItem.setAnalogueList(analogueList);
        copiedItem.setFractional(fractional);
        copiedItem.setDiscountAnalytics(discountAnalytics);
        copiedItem.setIndustryRequisite(industryRequisite);

        return copiedItem;
    }

    /**
     * Multiplies the rounded per-unit discount by the quantity, so 10 spread over 3 units at scale
     * 2 gives 3.33 × 3 = 9.99, not 10.
     */
    public BigDecimal getDiscountForAllItems() {
        return MathUtils.multiply(getDiscountPerItem(), getQuantity());
    }

    /**
     * Converts the stored discount into money per unit, whatever its type.
     */
    public BigDecimal getDiscountPerItem() {
        // Если скидки нет либо она равна нулю
        if ((getDiscount() == null) || (getDiscount().compareTo(BigDecimal.ZERO) == 0)) {
            return BigDecimal.ZERO;
        }
        // Any type other than SUM, null included, falls through to the percent branch; for
        // example, price 200 with discount 5 gives 200 × 0.05 = 10.
        if (getDiscountType() == DiscountType.SUM) {
            return getDiscount();
        } else {
            // если скидка в процентах
            BigDecimal percentDiscount = MathUtils.movePoint(getDiscount(), 2); // переводим проценты в десятичную дробь (5% - 0.05)
            return MathUtils.multiply(getPrice(), percentDiscount);
        }
    }

    /**
     * Any receipt type other than SALE, null included, takes the second value of each pair.
     * Neither OPEN nor DELETED carries code 2 or 4.
     */
    public int getItemEstimatedStatus(ReceiptDtoType receiptType) {
        // Дробная позиция: 2 для продажи, иначе 4; обычная позиция: 1 для продажи, иначе 3.
        return (this.fractional != null) ?
                (receiptType == ReceiptDtoType.SALE ? 2 : 4)
                :
                (receiptType == ReceiptDtoType.SALE ? ReceiptItemDtoStatus.OPEN.getCode()
                        : ReceiptItemDtoStatus.DELETED.getCode());
    }

    /**
     * Per-unit price after discount, built on getDiscountPerItem; price must not be null.
     */
    public BigDecimal getPriceDiscounted() {
        return MathUtils.subtract(getPrice(), getDiscountPerItem());
    }

    /**
     * Ignores any discount; compare getPriceForAllDiscounted.
     */
    public BigDecimal getPriceForAll() {
        return MathUtils.multiply(getPrice(), getQuantity());
    }

    /**
     * Multiplies the discounted unit price by the quantity, but prefers the stored total when the
     * two nearly agree.
     */
    public BigDecimal getPriceForAllDiscounted() {
        BigDecimal priceForAll = MathUtils.multiply(getPriceDiscounted(), getQuantity());
        BigDecimal totalForAllItmes = getTotal();
        // The absolute difference times 100, truncated, must be at most 1, so gaps under 0.02 are
        // accepted. Example: 33.33 × 3 = 99.99 against a total of 100.00 returns 100.00, which
        // hides the rounding from per-unit discounts. A null total or a larger gap returns the
        // computed amount.
        if (totalForAllItmes != null && totalForAllItmes.subtract(priceForAll).abs().movePointRight(2).longValue() <= 1) {
            return totalForAllItmes;
        }
        return priceForAll;
    }

    /**
     * The percent applies to origPrice, not to the current price. Zero is returned when there is
     * no requisite or it holds no percent.
     */
    public BigDecimal getPrivilegeDiscount() {
        if (this.industryRequisite != null && this.industryRequisite.getRecipePrivilegePercent() != null) {
            return MathUtils.multiply(this.getOrigPrice(), MathUtils.movePoint(this.industryRequisite.getRecipePrivilegePercent(), 2));
        }
        return BigDecimal.ZERO;
    }

    /**
     * Compares codes, so markType must be set before this is called.
     */
    public boolean hasMarkType() {
        return !(this.getMarkType().getCode() == MarkTypeDto.UNKNOWN.getCode());
    }

    /**
     * Reference comparison against UNKNOWN and ALCOHOL, so a null mark type counts as marked here,
     * unlike in hasMarkType.
     */
    public boolean isMarkType() {
        return !(this.getMarkType() == MarkTypeDto.UNKNOWN || this.getMarkType() == MarkTypeDto.ALCOHOL);
    }

    /**
     * unitCode counts only for items that pass isMarkType.
     */
    public boolean isWeightMark() {
        if (isMarkType() && (this.unitCode != null)) {
            // The Long is unboxed before == is applied, so this compares values, not object
            // identity.
            return (this.unitCode == 10 || this.unitCode == 11);
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only the fields that the long constructor sets; lists, marking data, totals and
        // action fields are left out.
        return "ReceiptItemDto{" +
                "id=" + id +
                ", receiptId=" + receiptId +
                ", nomenclatureId=" + nomenclatureId +
                ", uid=" + uid +
                ", parentUid=" + parentUid +
                ", description='" + description + '\'' +
                ", short_description='" + shortDescription + '\'' +
                ", price=" + price +
                ", vatValue=" + vatValue +
                ", quantity=" + quantity +
                ", discount=" + discount +
                ", discountType=" + discountType +
                ", status=" + status +
                ", markType=" + markType +
                ", gtin='" + gtin + '\'' +
                ", serial='" + serial + '\'' +
                ", markCodeStatus=" + markCodeStatus +
                ", deptNumber='" + deptNumber + '\'' +
                ", calculationMethod=" + calculationMethod +
                ", paymentSubject=" + paymentSubject +
                ", contractorId='" + contractorId + '\'' +
                ", contractorAddress='" + contractorAddress + '\'' +
                ", contractorInn='" + contractorInn + '\'' +
                ", contractorName='" + contractorName + '\'' +
                ", contractorPhone='" + contractorPhone + '\'' +
                ", organizationPhone='" + organizationPhone + '\'' +
                ", contractorActivityType=" + contractorActivityType +
                '}';
    }

    public Long getActionId() {
        return actionId;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public List<CompositeGood> getAnalogueList() {
        return analogueList;
    }

    public CalculationMethodDto getCalculationMethod() {
        return calculationMethod;
    }

    public ContractorActivityTypeDto getContractorActivityType() {
        return contractorActivityType;
    }

    public String getContractorAddress() {
        return contractorAddress;
    }

    public String getContractorId() {
        return contractorId;
    }

    public String getContractorInn() {
        return contractorInn;
    }

    public String getContractorName() {
        return contractorName;
    }

    public String getContractorPhone() {
        return contractorPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustomsDeclaration() {
        return customsDeclaration;
    }

    public String getDataMatrix() {
        return dataMatrix;
    }

    public String getDataMatrixRaw() {
        return dataMatrixRaw;
    }

    public String getDeptNumber() {
        return deptNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionWithFeatures() {
        return descriptionWithFeatures;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public List<DiscountAnalytic> getDiscountAnalytics() {
        return discountAnalytics;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public List<NomenclatureFeature> getFeatures() {
        return features;
    }

    public Fractional getFractional() {
        return fractional;
    }

    public String getGtin() {
        return gtin;
    }

    public Long getId() {
        return id;
    }

    public IndustryRequisite getIndustryRequisite() {
        return industryRequisite;
    }

    public MarkCodeStatus getMarkCodeStatus() {
        return markCodeStatus;
    }

    public MarkTypeDto getMarkType() {
        return markType;
    }

    public Integer getMarkingResult() {
        return markingResult;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public BigDecimal getOrigDiscount() {
        return origDiscount;
    }

    public BigDecimal getOrigPrice() {
        return origPrice;
    }

    public BigDecimal getOrigQuantity() {
        return origQuantity;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getParentUid() {
        return parentUid;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public String getSerial() {
        return serial;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public ReceiptItemDtoStatus getStatus() {
        return status;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public String getUid() {
        return uid;
    }

    public Long getUnitCode() {
        return unitCode;
    }

    public BigDecimal getVatValue() {
        return vatValue;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public void setAnalogueList(List<CompositeGood> analogueList) {
        this.analogueList = analogueList;
    }

    public void setCalculationMethod(CalculationMethodDto calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    public void setContractorAddress(String contractorAddress) {
        this.contractorAddress = contractorAddress;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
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

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomsDeclaration(String customsDeclaration) {
        this.customsDeclaration = customsDeclaration;
    }

    public void setDataMatrix(String dataMatrix) {
        this.dataMatrix = dataMatrix;
    }

    public void setDataMatrixRaw(String dataMatrixRaw) {
        this.dataMatrixRaw = dataMatrixRaw;
    }

    public void setDeptNumber(String deptNumber) {
        this.deptNumber = deptNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionWithFeatures(String descriptionWithFeatures) {
        this.descriptionWithFeatures = descriptionWithFeatures;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setDiscountAnalytics(List<DiscountAnalytic> discountAnalytics) {
        this.discountAnalytics = discountAnalytics;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    public void setFeatures(List<NomenclatureFeature> features) {
        this.features = features;
    }

    /**
     * Returns this for chaining, as setMarkingResult and setUnitCode do; the other setters return
     * void.
     */
    public ReceiptItemDto setFractional(Fractional fractional) {
        this.fractional = fractional;
        return this;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndustryRequisite(IndustryRequisite industryRequisite) {
        this.industryRequisite = industryRequisite;
    }

    public void setMarkCodeStatus(MarkCodeStatus markCodeStatus) {
        this.markCodeStatus = markCodeStatus;
    }

    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    public ReceiptItemDto setMarkingResult(Integer markingResult) {
        this.markingResult = markingResult;
        return this;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public void setOrigDiscount(BigDecimal origDiscount) {
        this.origDiscount = origDiscount;
    }

    public void setOrigPrice(BigDecimal origPrice) {
        this.origPrice = origPrice;
    }

    public void setOrigQuantity(BigDecimal origQuantity) {
        this.origQuantity = origQuantity;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setReceiptId(Long receiptId) {
        this.receiptId = receiptId;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStatus(ReceiptItemDtoStatus status) {
        this.status = status;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ReceiptItemDto setUnitCode(Long unitCode) {
        this.unitCode = unitCode;
        return this;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }
}
