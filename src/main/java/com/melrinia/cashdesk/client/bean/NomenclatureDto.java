/*
 * Describes one catalogue item as a mutable bean: identifiers, names, prices, VAT, unit, flags and
 * related lists, each with a plain getter and setter. Derived checks sit on top of the stored
 * state and build on one another. hasMarkType, isAlcohol, isMarkType and isWeightMark all start
 * from getMarkType and compare codes against MarkTypeDto constants, so markType must be set before
 * any of them runs. isAgent reads the contractor activity type, and isFeature reads parentId
 * together with the goods type.
 */
package com.melrinia.cashdesk.client.bean;

import com.melrinia.cashdesk.client.bean.template.Template;

import java.math.BigDecimal;
import java.util.List;

public class NomenclatureDto {

    /**
     * True when the mark type's code differs from the code of MarkTypeDto.UNKNOWN. A null markType
     * is not treated as unknown: getCode() is called on it and throws NullPointerException.
     */
    public boolean hasMarkType() {
        return this.getMarkType().getCode() != MarkTypeDto.UNKNOWN.getCode();
    }

    /**
     * True only for the seven activity constants below, each compared by reference. A null
     * activity type matches none of them and gives false rather than throwing.
     */
    public boolean isAgent() {
        return this.getContractorActivityType() == ContractorActivityTypeDto.COMMISSIONER ||
                this.getContractorActivityType() == ContractorActivityTypeDto.ATTORNEY ||
                this.getContractorActivityType() == ContractorActivityTypeDto.AGENT ||
                this.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_AGENT ||
                this.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_SUBAGENT ||
                this.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_AGENT ||
                this.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_SUBAGENT;
    }

    /**
     * Decided only by the mark type's code matching ALCOHOL. The separate alcohol Boolean field is
     * not consulted, so the two can disagree. Throws NullPointerException when markType is null.
     */
    public boolean isAlcohol() {
        return this.getMarkType().getCode() == MarkTypeDto.ALCOHOL.getCode();
    }

    /**
     * True only for an item that has a parent and whose type is exactly GoodsType.GOODS. A
     * top-level item, a null type or any other type gives false.
     */
    public boolean isFeature(){
        return parentId != null && type == GoodsType.GOODS;
    }

    /**
     * hasMarkType runs first and short-circuits, so an UNKNOWN code gives false without checking
     * alcohol. An ALCOHOL code is then rejected by the negated isAlcohol check.
     */
    public boolean isMarkType() {
        return hasMarkType() && !isAlcohol();
    }

    /**
     * The null check must come first because unitCode is a Long and unitCode == 166 unboxes it,
     * which would throw on null. Example: a non-alcohol marked item with unitCode 166 gives true,
     * while the same item with unitCode 1 or null gives false.
     */
    public boolean isWeightMark() {
        return isMarkType() && unitCode != null && (unitCode == 166 || unitCode == 163);
    }

    /**
     * Every field keeps its declared default: weighted, grouped and alcohol start false and
     * visible starts true. All lists, markType, type and contractorActivityType stay null, so the
     * mark-type checks throw until setMarkType is called.
     */
    public NomenclatureDto() {
    }

    /**
     * Sets 23 fields from its arguments. Passing null for weighted, grouped, alcohol or visible
     * replaces their non-null defaults with null. markType, type, contractorActivityType and every
     * list are not parameters here and keep their defaults.
     */
    public NomenclatureDto(Long id, String barcode, String vendorCode,
                String name, String shortName, Long parentId, BigDecimal vatValue,
                Long unitCode, BigDecimal volume, BigDecimal purchasePrice,
                BigDecimal sellingPrice, Long picture, Boolean weighted,
                Boolean grouped, Boolean alcohol, String externalId, String externalCode,
                PaymentSubjectDto paymentSubject, Boolean adultsOnly,
                String nomenclatureCode, Boolean visible, Long created, Long changed) {
        this.id = id;
        this.barcode = barcode;
        this.vendorCode = vendorCode;
        this.name = name;
        this.shortName = shortName;
        this.parentId = parentId;
        this.vatValue = vatValue;
        this.unitCode = unitCode;
        this.volume = volume;
        this.purchasePrice = purchasePrice;
        this.sellingPrice = sellingPrice;
        this.picture = picture;
        this.weighted = weighted;
        this.grouped = grouped;
        this.alcohol = alcohol;
        this.externalId = externalId;
        this.externalCode = externalCode;
        this.paymentSubject = paymentSubject;
        this.adultsOnly = adultsOnly;
        this.nomenclatureCode = nomenclatureCode;
        this.visible = visible;
        this.created = created;
        this.changed = changed;
    }

    public Boolean getAdultsOnly() {
        return adultsOnly;
    }

    public Boolean getAlcohol() {
        return alcohol;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so changes made through it
     * change this object. It is kept apart from the single barcode field, and nothing here keeps
     * the two in step.
     */
    public List<String> getBarcodes() {
        return barcodes;
    }

    public List<BlockedNomenclature> getBlockedNomenclatureList() {
        return blockedNomenclatureList;
    }

    public Long getChanged() {
        return changed;
    }

    public List<CompositeGood> getCompositeGoods() {
        return compositeGoods;
    }

    public ContractorActivityTypeDto getContractorActivityType() {
        return contractorActivityType;
    }

    public Long getContractorId() {
        return contractorId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Long getCreated() {
        return created;
    }

    public String getCustomsDeclaration() {
        return customsDeclaration;
    }

    public String getExpiration() {
        return expiration;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public String getExternalId() {
        return externalId;
    }

    public Boolean getGrouped() {
        return grouped;
    }

    public String getGtin() {
        return gtin;
    }

    public Long getId() {
        return id;
    }

    /**
     * May be null, yet every mark-type check above dereferences the result without a null check.
     */
    public MarkTypeDto getMarkType() {
        return markType;
    }

    public String getName() {
        return name;
    }

    public String getNomenclatureCode() {
        return nomenclatureCode;
    }

    public List<NomenclatureFeature> getNomenclatureFeatures() {
        return nomenclatureFeatures;
    }

    public BigDecimal getOrgMemberPoints() {
        return orgMemberPoints;
    }

    public Long getParentId() {
        return parentId;
    }

    public PaymentSubjectDto getPaymentSubject() {
        return paymentSubject;
    }

    public Long getPicture() {
        return picture;
    }

    public String getPluCode() {
        return pluCode;
    }

    public BigDecimal getPurchasePrice() {
        return purchasePrice;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public String getShortName() {
        return shortName;
    }

    public NomenclatureStatus getStatus() {
        return status;
    }

    public Template getTemplate() {
        return template;
    }

    public List<TradeObjectNomenclature> getTradeObjectRelations() {
        return tradeObjectRelations;
    }

    public GoodsType getType() {
        return type;
    }

    public Long getUnitCode() {
        return unitCode;
    }

    public int getUsage() {
        return usage;
    }

    public BigDecimal getVatValue() {
        return vatValue;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public Boolean getVisible() {
        return visible;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public Boolean getWeighted() {
        return weighted;
    }

    /**
     * Primitive flags like this one default to false and can never be null, unlike the boxed
     * Boolean getters above.
     */
    public boolean isContainer() {
        return container;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setAdultsOnly(Boolean adultsOnly) {
        this.adultsOnly = adultsOnly;
    }

    /**
     * Changing this flag does not affect isAlcohol, which reads only the mark type.
     */
    public void setAlcohol(Boolean alcohol) {
        this.alcohol = alcohol;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodes(List<String> barcodes) {
        this.barcodes = barcodes;
    }

    public void setBlockedNomenclatureList(List<BlockedNomenclature> blockedNomenclatureList) {
        this.blockedNomenclatureList = blockedNomenclatureList;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCompositeGoods(List<CompositeGood> compositeGoods) {
        this.compositeGoods = compositeGoods;
    }

    public void setContainer(boolean container) {
        this.container = container;
    }

    /**
     * This is the value isAgent compares; null is accepted and makes isAgent false.
     */
    public void setContractorActivityType(ContractorActivityTypeDto contractorActivityType) {
        this.contractorActivityType = contractorActivityType;
    }

    public void setContractorId(Long contractorId) {
        this.contractorId = contractorId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setCustomsDeclaration(String customsDeclaration) {
        this.customsDeclaration = customsDeclaration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setGrouped(Boolean grouped) {
        this.grouped = grouped;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Must be given a non-null value before hasMarkType, isAlcohol, isMarkType or isWeightMark is
     * called.
     */
    public void setMarkType(MarkTypeDto markType) {
        this.markType = markType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNomenclatureCode(String nomenclatureCode) {
        this.nomenclatureCode = nomenclatureCode;
    }

    public void setNomenclatureFeatures(List<NomenclatureFeature> nomenclatureFeatures) {
        this.nomenclatureFeatures = nomenclatureFeatures;
    }

    public void setOrgMemberPoints(BigDecimal orgMemberPoints) {
        this.orgMemberPoints = orgMemberPoints;
    }

    /**
     * Together with type, this decides isFeature: a non-null parent plus GOODS makes isFeature
     * true.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setPaymentSubject(PaymentSubjectDto paymentSubject) {
        this.paymentSubject = paymentSubject;
    }

    public void setPicture(Long picture) {
        this.picture = picture;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatus(NomenclatureStatus status) {
        this.status = status;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setTradeObjectRelations(List<TradeObjectNomenclature> tradeObjectRelations) {
        this.tradeObjectRelations = tradeObjectRelations;
    }

    /**
     * isFeature compares this value by reference against GoodsType.GOODS.
     */
    public void setType(GoodsType type) {
        this.type = type;
    }

    /**
     * isWeightMark tests this value against 166 and 163; null is accepted and only makes that test
     * false.
     */
    public void setUnitCode(Long unitCode) {
        this.unitCode = unitCode;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public void setVatValue(BigDecimal vatValue) {
        this.vatValue = vatValue;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }

    public void setWeighted(Boolean weighted) {
        this.weighted = weighted;
    }

    private Long id;
    private String barcode;
    private String vendorCode;
    private String name;
    private String shortName;
    private Long parentId;
    private BigDecimal vatValue;
    private Long unitCode;
    private BigDecimal volume;
    private BigDecimal purchasePrice;
    private BigDecimal sellingPrice;
    private Long picture;
    /**
     * These three default to false, but as boxed Booleans they can still become null through the
     * full constructor or the setters, so code that unboxes them must guard for null.
     */
    private Boolean weighted = false;
    private Boolean grouped = false;
    private Boolean alcohol = false;
    private String externalId;
    private String externalCode;
    private PaymentSubjectDto paymentSubject;
    private Boolean adultsOnly;
    private String nomenclatureCode;
    /**
     * Items built with the no-arg constructor are visible unless the value is changed.
     */
    private Boolean visible = true;
    private Long created;
    private Long changed;
    private List<NomenclatureFeature> nomenclatureFeatures;
    private List<String> barcodes;
    private BigDecimal orgMemberPoints;
    private String pluCode;
    private Long contractorId;
    private NomenclatureStatus status;
    private List<TradeObjectNomenclature> tradeObjectRelations;
    private GoodsType type;
    private MarkTypeDto markType;
    private String expiration;
    private ContractorActivityTypeDto contractorActivityType;
    private String countryCode;
    private String customsDeclaration;
    private Long expirationDate;
    private String gtin;
    private List<CompositeGood> compositeGoods;
    private List<BlockedNomenclature> blockedNomenclatureList;
    private boolean container = false;
    private boolean focused;
    /**
     * Transient and primitive: serializers that honour the modifier skip it, so a rebuilt instance
     * comes back with 0.
     */
    private transient int usage;
    private boolean custom;
    private Template template;
}
