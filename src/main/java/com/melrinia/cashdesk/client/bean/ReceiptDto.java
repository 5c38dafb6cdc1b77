/*
 * Carries one cash-desk receipt as a mutable bean: amounts and payment splits, customer and
 * cashier details, fiscal identifiers, loyalty data, status and a set of processing flags. Fields
 * marked transient are left out of Java serialization, while the rest travel with the object.
 * Besides plain accessors, applyDiscount spreads a receipt-wide money discount over a list of item
 * positions and rewrites totalAmount from their discounted prices. getCalculatedChance derives
 * change from paymentAmountsInfo and totalAmount, and a few predicates classify the receipt by
 * receiptType. setStatusAndTime keeps status and statusTime updated together.
 */
package com.melrinia.cashdesk.client.bean;

import com.melrinia.cashdesk.client.bean.fiscal_processing.Correction;
import com.melrinia.cashdesk.client.bean.loyaltyV2.AppliedLoyalty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so the default one leaves every field null, false or zero, except
 * payments, which starts as an empty HashMap.
 */
public class ReceiptDto {

    private String additional;
    private AdditionalInfo additionalInfo;
    private AppliedLoyalty appliedLoyalty;
    private BigDecimal cardAmount;
    private CardProviderDtoType cardReaderProvider;
    private String cardTransactionId;
    private BigDecimal cashAmount;
    private BigDecimal cashOutAmount;
    /**
     * Transient fields such as this one hold local processing state; Java serialization skips
     * them, so a deserialized copy has them null or false.
     */
    private transient String cashOutReceiptLinkId;
    private String cashierInn;
    private String cashierName;
    /**
     * Holds whatever callers set; getCalculatedChance computes change on the fly and never writes
     * this field.
     */
    private BigDecimal change;
    private String comment;
    private Correction correction;
    private Long created;
    private String customerAddress;
    private String customerBirthDay;
    private String customerCitizenship;
    private String customerDocumentCode;
    private String customerInn;
    private String customerName;
    private String customerNote;
    private transient String customerPassport;
    private transient CustomerType customerType;
    private String deviceToken;
    private BigDecimal discount;
    private DiscountType discountType;
    private String emailNotificationAddress;
    private transient String error;
    private String externalId;
    private Long fiscalDocumentNumber;
    private Long fiscalDriveNumber;
    private Long fiscalReceiptTime;
    private Long fiscalSign;
    private transient boolean fiscalize;
    private transient List<String> footers;
    private transient Long fpId;
    private transient List<String> headers;
    private Long id;
    private transient InspectorAction inspectorAction;
    private Long internalSession;
    private transient boolean isFiscalizedForHoReCa;
    private transient boolean isLocalSync;
    private transient boolean isLocalSynced;
    private transient boolean isPaidForHoReca;
    private transient boolean isSbp;
    private String kkmId;
    private transient Long localReceiptNumber;
    private String location;
    private String loyaltyClientId;
    private AppliedLoyalty loyaltyForPrint;
    private transient String loyaltyInfo;
    private Long loyaltyPoints;
    private String loyaltyTransaction;
    private transient Long mainPaymentId;
    private transient String mainReceiptId;
    private transient String mainRefundReceiptId;
    private String mainUniqueId;
    private Boolean notified;
    private Long onlineOrderId;
    private transient OrderAction orderAction;
    private transient String organizationAddress;
    private String organizationId;
    private transient String organizationInn;
    private transient String organizationName;
    /**
     * Payment amounts keyed by string; getCalculatedChance adds all of its values as the cash
     * tendered, whatever the keys are.
     */
    private Map<String,BigDecimal> paymentAmountsInfo;
    /**
     * New instances get an empty HashMap, but as a transient field it is not restored by Java
     * deserialization, where field initializers do not run, and setPayments can replace it with
     * any map, including null.
     */
    private transient Map<PaymentType, BigDecimal> payments = new HashMap<>();
    private String phoneNotificationAddress;
    private transient boolean printFlag;
    private transient String receiptCode;
    private transient String receiptContent;
    private String receiptNumber;
    private transient boolean receiptPrinted;
    private ReceiptDtoType receiptType;
    private transient String recreatedReceiptId;
    private Long shiftNumber;
    private transient boolean slipPrinted;
    /**
     * Paired with statusTime only when set through setStatusAndTime; setStatus alone leaves the
     * time as it was.
     */
    private ReceiptDtoStatus status;
    private Long statusTime;
    private Long syncId;
    private transient Integer syncStatus;
    private TaxSystemCodeDto taxSystem;
    private transient Long terminalShiftId;
    /**
     * Overwritten by applyDiscount with the sum of the positions' discounted prices;
     * getCalculatedChance treats null as no total and returns zero change.
     */
    private BigDecimal totalAmount;
    private String tradeObjectId;
    private List<TransactionDto> transactions;
    private Long trueKkmId;
    private String url;
    private EnumVat vat;
    private Long workplaceId;

    /**
     * Returns the highest-priced position whose quantity is one and that already carries a
     * discount, or null when none qualifies. The strict less-than comparison keeps the first of
     * several equally priced items.
     */
    private ReceiptItemDto findSingleItem(List<ReceiptItemDto> positions){
        ReceiptItemDto result = null;
        for(ReceiptItemDto item : positions){            // Ищем самую дорогую позицию со скидкой и количеством 1
            // Quantity is scaled by 1000 and truncated to a long, so 1 and 1.000 match while 2 or
            // 0.5 do not; fractions below a thousandth are dropped before the comparison.
            if(item.getQuantity().movePointRight(3).longValue() == 1000 && item.getDiscount() != null){
                if((result == null) || (result.getPrice().compareTo(item.getPrice()) < 0)){
                    result = item;
                }
            }
        }
        return result;
    }

    /**
     * Same search as findSingleItem but for positions whose discount is null; applyDiscount tries
     * this one first and falls back to findSingleItem only when it returns null.
     */
    private ReceiptItemDto findSingleItemWithoutDiscount(List<ReceiptItemDto> positions){
        ReceiptItemDto result = null;
        for(ReceiptItemDto item : positions){            // Ищем самую дорогую позицию без скидки и с количеством 1
            if(item.getQuantity().movePointRight(3).longValue() == 1000 && item.getDiscount() == null){
                if((result == null) || (result.getPrice().compareTo(item.getPrice()) < 0)){
                    result = item;
                }
            }
        }

        return result;
    }

    /**
     * Adds getPriceForAllDiscounted of every position through MathUtils.sum starting from zero, so
     * an empty list yields zero; applyDiscount calls it before and after changing items to measure
     * how far the total is from its target.
     */
    private static BigDecimal totalSumWithDiscount(List<ReceiptItemDto> positions) {
        BigDecimal totalSum = BigDecimal.ZERO;
        for(ReceiptItemDto item : positions){
            totalSum = MathUtils.sum(totalSum, item.getPriceForAllDiscounted());
        }
        return totalSum;
    }

    /**
     * Spreads a money discount over the positions, changing them in place, so that their
     * discounted sum moves toward the old sum minus the discount. One quantity-one position, if
     * any exists, is kept aside and then given whatever remainder is left after the others get the
     * common percentage; without such a position every item gets the same percentage and nothing
     * absorbs the rounding. totalAmount is rewritten from the positions at the end.
     */
    public void applyDiscount(final List<ReceiptItemDto> positions, final BigDecimal discount) {
        // totalAmount is replaced before validation, so it already holds the positions' current
        // sum even when the check below throws.
        totalAmount = totalSumWithDiscount(positions);

        // A discount equal to the total passes and aims at a zero balance; a larger one throws
        // before any item is touched.
        if (totalAmount.compareTo(discount) < 0){
            throw new RuntimeException("Величина скидки не может быть больше суммы чека");
        }
        // balanceAmount is the total the receipt should end at; for example, a total of 1000 with
        // a discount of 150 gives 850.
        BigDecimal balanceAmount = MathUtils.subtract(totalAmount, discount);

        /*
           Надо вычислить величину скидки в процентах от суммы чека.
           Для чего разделить заданную скидку на сумму чека и умножить получ.на 100.
        */
        BigDecimal difference = discount.divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP);
        // The ratio above has four decimals rounded half up, so moving the point two places gives
        // a percentage with two decimals: 150 / 1000 = 0.1500, which becomes 15.00. A zero total,
        // as from an empty list, makes that division throw ArithmeticException.
        BigDecimal discountPercent = difference.movePointRight(2);

        ReceiptItemDto zeroItem = null;
        ReceiptItemDto maxItem = null;

        // A quantity-one item without its own discount is preferred as the target; a discounted
        // one is searched for only when none exists, so at most one of zeroItem and maxItem ends
        // up non-null.
        zeroItem = findSingleItemWithoutDiscount(positions);
        if (zeroItem == null) {
            maxItem = findSingleItem(positions);
        }

        // maxItem is set only when zeroItem is null, and findSingleItem returns only discounted
        // items, so this block runs exactly when the fallback target was found.
        if (zeroItem == null && maxItem != null && maxItem.getDiscount() != null){   // Если найдена позиция со скидкой и количеством 1

            // A percentage discount on the fallback item is replaced by the per-unit money amount
            // from getDiscountPerItem, with the type switched to SUM.
            if(maxItem.getDiscountType() == DiscountType.PERCENT) {

                BigDecimal discountValueInSum = maxItem.getDiscountPerItem();  // Получим скидку в рублях на единицу
                BigDecimal currentPrice = maxItem.getPriceForAllDiscounted();   // Получим сумму отпускной цены с учетом скидки

                maxItem.setDiscountType(DiscountType.SUM);
                maxItem.setDiscount(discountValueInSum);   // Установим скидку как сумму в рублях = предыдущей скидке в процентах
                BigDecimal calcPrice = maxItem.getPriceForAllDiscounted(); //Получим цену с новой скидкой, в рублях
                if(calcPrice.equals(currentPrice)){  //Разность из-за округления может привести к неверному расчету скидки, учтем это
                    BigDecimal diffSum = MathUtils.subtract(calcPrice, currentPrice); //Получим разницу цен в рублях, из-за округления
                    BigDecimal sum = MathUtils.sum(discount, diffSum); //Прибавим к общей скидке разницу цен в рублях
                    // Recomputed with the same scale and rounding as the first percentage, so both
                    // paths give a percent with two decimals.
                    BigDecimal recalculatedDifference = sum.divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP);
                    discountPercent = recalculatedDifference.movePointRight(2); //Получим новый процент
                }
            }
            // Adds the item's existing discount share, discountForAllItems over priceForAll as a
            // percent, to the receipt percentage; longValue truncates, so the sum must reach 99 to
            // trigger. Example: 90.00 + 10.00 = 100 clears the item's discount, while 88.50 +
            // 10.40 = 98.90 truncates to 98 and keeps it. A zero priceForAll makes the division
            // throw.
            if(MathUtils.sum(maxItem.getDiscountForAllItems().divide(maxItem.getPriceForAll(),4,BigDecimal.ROUND_HALF_UP).movePointRight(2), discountPercent).longValue() > 98){ //Скидка не может быть больше 98%
                // Clearing type and discount leaves maxItem as the target, so it then receives
                // only the remainder applied further down.
                maxItem.setDiscountType(null);
                maxItem.setDiscount(null);
            }

        }
        // zeroItem takes precedence; at this point at most one of the two is non-null.
        ReceiptItemDto targetItem = zeroItem != null ? zeroItem : maxItem;
        if (targetItem != null){
            for(ReceiptItemDto item : positions){
                // Every position except the target gets the percentage on its already discounted
                // price; the target is left for the single correction below.
                if(item.getId() != targetItem.getId()){
                    item.addPercentDiscountOnDiscountedPrice(discountPercent);
                }
            }
            // diffDiscount is how far the sum still exceeds balanceAmount after the other items
            // were discounted, and the target receives it whole. Example: target A at 600 and B at
            // 400 with discount 150 give 15%; if B drops to 340 the sum is 940 against a target of
            // 850, so A gets 90 and ends at 510, which is also 15% off.
            BigDecimal diffDiscount = totalSumWithDiscount(positions);
            diffDiscount = MathUtils.subtract(diffDiscount, balanceAmount);

            if (diffDiscount.compareTo(targetItem.getPrice()) > 0){
                targetItem.addDiscount(diffDiscount);
            }
            else {
                targetItem.addDiscount(diffDiscount);
            }
        }
        else {
            // With no quantity-one item, no position absorbs the rounding left by the percentage,
            // so the final total can differ from balanceAmount by that remainder.
            for(ReceiptItemDto item : positions){                // Наложим общую скидку
                item.addPercentDiscountOnDiscountedPrice(discountPercent);
            }

           BigDecimal diffSum = MathUtils.subtract(totalSumWithDiscount(positions), balanceAmount);
           long diffCents = diffSum.movePointLeft(2).longValue();
        }

        // Refreshes totalAmount from the modified positions, so callers read the discounted sum
        // rather than the sum taken at the start.
        totalAmount = totalSumWithDiscount(positions);
    }

    /**
     * Sums every value of paymentAmountsInfo as the cash tendered and returns its excess over
     * totalAmount, or zero when there is no excess, no total or no payment map. Example: 500 + 300
     * against 750 returns 50, while 700 against 750 returns zero rather than a negative amount.
     */
    public BigDecimal getCalculatedChance(){
        BigDecimal cash = BigDecimal.ZERO;
        if(getPaymentAmountsInfo() != null && !getPaymentAmountsInfo().isEmpty()) {
            // The values are copied into a list so they can be handed to MathUtils.sum as one
            // array.
            final List<BigDecimal> mapValues = new ArrayList<BigDecimal>(getPaymentAmountsInfo().values());
            cash = MathUtils.sum(mapValues.toArray(new BigDecimal[mapValues.size()]));
        }

        if(getTotalAmount() != null && cash.compareTo(getTotalAmount()) > 0){
            return MathUtils.subtract(cash, getTotalAmount());
        }
        else{
            return BigDecimal.ZERO;
        }
    }

    /**
     * Joins name and passport with one space when neither is empty per PlaintUtils.isEmpty; with
     * an empty name the passport is returned as it is, which may itself be null or empty, and with
     * an empty passport the name alone.
     */
    public String getCustomerInfo() {
        return (PlaintUtils.isEmpty(getCustomerName()))
                ? getCustomerPassport() :
                (PlaintUtils.isEmpty(getCustomerPassport()))
                        ? getCustomerName()
                        : getCustomerName() + " " + getCustomerPassport();
    }

    /**
     * True only for the two correction types; any other type, and null, gives false.
     */
    public boolean isCorrectionPayment() {
        return getReceiptType() != null
                && (getReceiptType() == ReceiptDtoType.CORRECTION_SALE
                || getReceiptType() == ReceiptDtoType.CORRECTION_PURCHASE);
    }

    /**
     * True for PURCHASE and PURCHASE_RETURN regardless of card data, and for SALE_RETURN only when
     * no card transaction id is recorded; any other type, and null, gives false.
     */
    public boolean isNoNeedProcessCardTransaction() {
        return getReceiptType() == ReceiptDtoType.PURCHASE
                || getReceiptType() == ReceiptDtoType.PURCHASE_RETURN
                || (getReceiptType() == ReceiptDtoType.SALE_RETURN
                && getCardTransactionId() == null);
    }

    /**
     * True for SALE or PURCHASE only; any other type, and null, gives false.
     */
    public boolean isPayment() {
        return getReceiptType() != null
                && (getReceiptType() == ReceiptDtoType.PURCHASE
                || getReceiptType() == ReceiptDtoType.SALE);
    }

    /**
     * Stamps statusTime with the current time in epoch milliseconds right after setting the
     * status, so the pair records when the status last changed through this method.
     */
    public void setStatusAndTime(final ReceiptDtoStatus status) {
        setStatus(status);
        setStatusTime(Calendar.getInstance().getTimeInMillis());
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(final String additional) {
        this.additional = additional;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(final AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public AppliedLoyalty getAppliedLoyalty() {
        return appliedLoyalty;
    }

    public void setAppliedLoyalty(final AppliedLoyalty appliedLoyalty) {
        this.appliedLoyalty = appliedLoyalty;
    }

    public BigDecimal getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(final BigDecimal cardAmount) {
        this.cardAmount = cardAmount;
    }

    public CardProviderDtoType getCardReaderProvider() {
        return cardReaderProvider;
    }

    public void setCardReaderProvider(final CardProviderDtoType cardReaderProvider) {
        this.cardReaderProvider = cardReaderProvider;
    }

    public String getCardTransactionId() {
        return cardTransactionId;
    }

    public void setCardTransactionId(final String cardTransactionId) {
        this.cardTransactionId = cardTransactionId;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(final BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public BigDecimal getCashOutAmount() {
        return cashOutAmount;
    }

    public void setCashOutAmount(final BigDecimal cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public String getCashOutReceiptLinkId() {
        return cashOutReceiptLinkId;
    }

    public void setCashOutReceiptLinkId(final String cashOutReceiptLinkId) {
        this.cashOutReceiptLinkId = cashOutReceiptLinkId;
    }

    public String getCashierInn() {
        return cashierInn;
    }

    public void setCashierInn(final String cashierInn) {
        this.cashierInn = cashierInn;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(final String cashierName) {
        this.cashierName = cashierName;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(final BigDecimal change) {
        this.change = change;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public Correction getCorrection() {
        return correction;
    }

    public void setCorrection(final Correction correction) {
        this.correction = correction;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(final Long created) {
        this.created = created;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(final String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerBirthDay() {
        return customerBirthDay;
    }

    /**
     * Unlike most setters here, this one returns the receipt, so the customer document fields can
     * be set in one chained call.
     */
    public ReceiptDto setCustomerBirthDay(final String customerBirthDay) {
        this.customerBirthDay = customerBirthDay;
        return this;
    }

    public String getCustomerCitizenship() {
        return customerCitizenship;
    }

    /**
     * Returns this for chaining, like setCustomerBirthDay.
     */
    public ReceiptDto setCustomerCitizenship(final String customerCitizenship) {
        this.customerCitizenship = customerCitizenship;
        return this;
    }

    public String getCustomerDocumentCode() {
        return customerDocumentCode;
    }

    /**
     * Returns this for chaining, like the two setters above.
     */
    public ReceiptDto setCustomerDocumentCode(final String customerDocumentCode) {
        this.customerDocumentCode = customerDocumentCode;
        return this;
    }

    public String getCustomerInn() {
        return customerInn;
    }

    public void setCustomerInn(final String customerInn) {
        this.customerInn = customerInn;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(final String customerNote) {
        this.customerNote = customerNote;
    }

    public String getCustomerPassport() {
        return customerPassport;
    }

    /**
     * customerPassport is transient, so on a Java-deserialized copy getCustomerInfo yields only
     * the name.
     */
    public void setCustomerPassport(final String customerPassport) {
        this.customerPassport = customerPassport;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public void setCustomerType(final CustomerType customerType) {
        this.customerType = customerType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(final String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(final BigDecimal discount) {
        this.discount = discount;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public void setDiscountType(final DiscountType discountType) {
        this.discountType = discountType;
    }

    public String getEmailNotificationAddress() {
        return emailNotificationAddress;
    }

    public void setEmailNotificationAddress(final String emailNotificationAddress) {
        this.emailNotificationAddress = emailNotificationAddress;
    }

    public String getError() {
        return error;
    }

    public void setError(final String error) {
        this.error = error;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    public Long getFiscalDocumentNumber() {
        return fiscalDocumentNumber;
    }

    public void setFiscalDocumentNumber(final Long fiscalDocumentNumber) {
        this.fiscalDocumentNumber = fiscalDocumentNumber;
    }

    public Long getFiscalDriveNumber() {
        return fiscalDriveNumber;
    }

    public void setFiscalDriveNumber(final Long fiscalDriveNumber) {
        this.fiscalDriveNumber = fiscalDriveNumber;
    }

    public Long getFiscalReceiptTime() {
        return fiscalReceiptTime;
    }

    public void setFiscalReceiptTime(final Long fiscalReceiptTime) {
        this.fiscalReceiptTime = fiscalReceiptTime;
    }

    public Long getFiscalSign() {
        return fiscalSign;
    }

    public void setFiscalSign(final Long fiscalSign) {
        this.fiscalSign = fiscalSign;
    }

    /**
     * Primitive boolean, so a new or deserialized receipt reads false until it is set.
     */
    public boolean isFiscalize() {
        return fiscalize;
    }

    public void setFiscalize(final boolean fiscalize) {
        this.fiscalize = fiscalize;
    }

    public List<String> getFooters() {
        return footers;
    }

    public void setFooters(final List<String> footers) {
        this.footers = footers;
    }

    public Long getFpId() {
        return fpId;
    }

    public void setFpId(final Long fpId) {
        this.fpId = fpId;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public void setHeaders(final List<String> headers) {
        this.headers = headers;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public InspectorAction getInspectorAction() {
        return inspectorAction;
    }

    public void setInspectorAction(final InspectorAction inspectorAction) {
        this.inspectorAction = inspectorAction;
    }

    public Long getInternalSession() {
        return internalSession;
    }

    public void setInternalSession(final Long internalSession) {
        this.internalSession = internalSession;
    }

    public String getKkmId() {
        return kkmId;
    }

    public void setKkmId(final String kkmId) {
        this.kkmId = kkmId;
    }

    public Long getLocalReceiptNumber() {
        return localReceiptNumber;
    }

    public void setLocalReceiptNumber(final Long localReceiptNumber) {
        this.localReceiptNumber = localReceiptNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getLoyaltyClientId() {
        return loyaltyClientId;
    }

    public void setLoyaltyClientId(final String loyaltyClientId) {
        this.loyaltyClientId = loyaltyClientId;
    }

    public AppliedLoyalty getLoyaltyForPrint() {
        return loyaltyForPrint;
    }

    public void setLoyaltyForPrint(final AppliedLoyalty loyaltyForPrint) {
        this.loyaltyForPrint = loyaltyForPrint;
    }

    public String getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public void setLoyaltyInfo(final String loyaltyInfo) {
        this.loyaltyInfo = loyaltyInfo;
    }

    public Long getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(final Long loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getLoyaltyTransaction() {
        return loyaltyTransaction;
    }

    public void setLoyaltyTransaction(final String loyaltyTransaction) {
        this.loyaltyTransaction = loyaltyTransaction;
    }

    public Long getMainPaymentId() {
        return mainPaymentId;
    }

    public void setMainPaymentId(final Long mainPaymentId) {
        this.mainPaymentId = mainPaymentId;
    }

    public String getMainReceiptId() {
        return mainReceiptId;
    }

    public void setMainReceiptId(final String mainReceiptId) {
        this.mainReceiptId = mainReceiptId;
    }

    public String getMainRefundReceiptId() {
        return mainRefundReceiptId;
    }

    public void setMainRefundReceiptId(final String mainRefundReceiptId) {
        this.mainRefundReceiptId = mainRefundReceiptId;
    }

    public String getMainUniqueId() {
        return mainUniqueId;
    }

    public void setMainUniqueId(final String mainUniqueId) {
        this.mainUniqueId = mainUniqueId;
    }

    /**
     * Boxed, so null means not set and differs from false; unboxing it directly throws when it is
     * null.
     */
    public Boolean getNotified() {
        return notified;
    }

    public void setNotified(final Boolean notified) {
        this.notified = notified;
    }

    public Long getOnlineOrderId() {
        return onlineOrderId;
    }

    public void setOnlineOrderId(final Long onlineOrderId) {
        this.onlineOrderId = onlineOrderId;
    }

    public OrderAction getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(final OrderAction orderAction) {
        this.orderAction = orderAction;
    }

    public String getOrganizationAddress() {
        return organizationAddress;
    }

    public void setOrganizationAddress(final String organizationAddress) {
        this.organizationAddress = organizationAddress;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationInn() {
        return organizationInn;
    }

    public void setOrganizationInn(final String organizationInn) {
        this.organizationInn = organizationInn;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public Map<String, BigDecimal> getPaymentAmountsInfo() {
        return paymentAmountsInfo;
    }

    public void setPaymentAmountsInfo(final Map<String, BigDecimal> paymentAmountsInfo) {
        this.paymentAmountsInfo = paymentAmountsInfo;
    }

    /**
     * Returns the map itself, so callers that put entries change this receipt directly; unlike
     * paymentAmountsInfo it is not read by getCalculatedChance.
     */
    public Map<PaymentType, BigDecimal> getPayments() {
        return payments;
    }

    /**
     * Replaces the map wholesale; passing null makes getPayments return null afterwards.
     */
    public void setPayments(final Map<PaymentType, BigDecimal> payments) {
        this.payments = payments;
    }

    public String getPhoneNotificationAddress() {
        return phoneNotificationAddress;
    }

    public void setPhoneNotificationAddress(final String phoneNotificationAddress) {
        this.phoneNotificationAddress = phoneNotificationAddress;
    }

    public boolean isPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(final boolean printFlag) {
        this.printFlag = printFlag;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(final String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public void setReceiptContent(final String receiptContent) {
        this.receiptContent = receiptContent;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(final String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public boolean isReceiptPrinted() {
        return receiptPrinted;
    }

    public void setReceiptPrinted(final boolean receiptPrinted) {
        this.receiptPrinted = receiptPrinted;
    }

    public ReceiptDtoType getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(final ReceiptDtoType receiptType) {
        this.receiptType = receiptType;
    }

    public String getRecreatedReceiptId() {
        return recreatedReceiptId;
    }

    public void setRecreatedReceiptId(final String recreatedReceiptId) {
        this.recreatedReceiptId = recreatedReceiptId;
    }

    /**
     * The field is named isSbp while its accessors follow the bean form isSbp and setSbp.
     */
    public boolean isSbp() {
        return isSbp;
    }

    public void setSbp(final boolean sbp) {
        isSbp = sbp;
    }

    public Long getShiftNumber() {
        return shiftNumber;
    }

    public void setShiftNumber(final Long shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    public boolean isSlipPrinted() {
        return slipPrinted;
    }

    public void setSlipPrinted(final boolean slipPrinted) {
        this.slipPrinted = slipPrinted;
    }

    public ReceiptDtoStatus getStatus() {
        return status;
    }

    /**
     * Sets the status only; setStatusAndTime is the path that also moves statusTime.
     */
    public void setStatus(final ReceiptDtoStatus status) {
        this.status = status;
    }

    public Long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(final Long statusTime) {
        this.statusTime = statusTime;
    }

    public Long getSyncId() {
        return syncId;
    }

    public void setSyncId(final Long syncId) {
        this.syncId = syncId;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(final Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public TaxSystemCodeDto getTaxSystem() {
        return taxSystem;
    }

    public void setTaxSystem(final TaxSystemCodeDto taxSystem) {
        this.taxSystem = taxSystem;
    }

    public Long getTerminalShiftId() {
        return terminalShiftId;
    }

    public void setTerminalShiftId(final Long terminalShiftId) {
        this.terminalShiftId = terminalShiftId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Any value set here is replaced the next time applyDiscount runs.
     */
    public void setTotalAmount(final BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTradeObjectId() {
        return tradeObjectId;
    }

    public void setTradeObjectId(final String tradeObjectId) {
        this.tradeObjectId = tradeObjectId;
    }

    public List<TransactionDto> getTransactions() {
        return transactions;
    }

    public void setTransactions(final List<TransactionDto> transactions) {
        this.transactions = transactions;
    }

    public Long getTrueKkmId() {
        return trueKkmId;
    }

    public void setTrueKkmId(final Long trueKkmId) {
        this.trueKkmId = trueKkmId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public EnumVat getVat() {
        return vat;
    }

    public void setVat(final EnumVat vat) {
        this.vat = vat;
    }

    public Long getWorkplaceId() {
        return workplaceId;
    }

    public void setWorkplaceId(final Long workplaceId) {
        this.workplaceId = workplaceId;
    }

    /**
     * The is-prefixed boolean fields from here on are paired with setters that drop the prefix;
     * for example setFiscalizedForHoReCa writes isFiscalizedForHoReCa.
     */
    public boolean isFiscalizedForHoReCa() {
        return isFiscalizedForHoReCa;
    }

    public void setFiscalizedForHoReCa(final boolean fiscalizedForHoReCa) {
        isFiscalizedForHoReCa = fiscalizedForHoReCa;
    }

    public boolean isPaidForHoReca() {
        return isPaidForHoReca;
    }

    public void setPaidForHoReca(final boolean paidForHoReca) {
        isPaidForHoReca = paidForHoReca;
    }

    /**
     * isLocalSync and isLocalSynced are separate flags, and each setter writes only its own.
     */
    public boolean isLocalSync() {
        return isLocalSync;
    }

    public void setLocalSync(final boolean localSync) {
        isLocalSync = localSync;
    }

    public boolean isLocalSynced() {
        return isLocalSynced;
    }

    /**
     * Writes isLocalSynced alone; isLocalSync keeps its value.
     */
    public void setLocalSynced(final boolean localSynced) {
        isLocalSynced = localSynced;
    }
}
