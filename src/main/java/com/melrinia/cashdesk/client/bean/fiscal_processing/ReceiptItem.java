/*
 * Mutable holder for one receipt line: what is sold, how much, at what price and tax, and its
 * marking and agent data. Values go in through setters and come out through getters unchanged;
 * none is derived from another, so price, quantity and total can disagree unless the caller keeps
 * them in step. Reference fields start null, while ignoreMarkingError is a primitive that starts
 * false.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.Fractional;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptItem {
  private String additional;
  private Agent agent;
  private AgentType agentType;
  private CalculationMethod calculationMethod;
  /**
   * Marking code as a string, kept separately from rawCode; neither is parsed or checked against
   * the other here.
   */
  private String code;
  private String countryCode;
  private String customsDeclaration;
  private BigDecimal excise;
  private Fractional fractional;
  /**
   * Primitive, so it can never be null and defaults to false; its getter follows the boolean
   * naming isIgnoreMarkingError rather than get.
   */
  private boolean ignoreMarkingError;
  /**
   * List held by reference and may be null; changes made to the caller's list show through
   * getIndustryRequisites.
   */
  private List<IndustryRequisiteFp> industryRequisites;
  private String name;
  /**
   * Typed as PaymentSubjectDto from the outer bean package, not the PaymentSubject enum of this
   * package, so a PaymentSubject constant cannot be passed to setPaymentSubject.
   */
  private PaymentSubjectDto paymentSubject;
  private BigDecimal price;
  private BigDecimal quantity;
  private String rawCode;
  private Shipper shipper;
  /**
   * Stored as given, e.g. setting price 10.00 and quantity 3 does not set total to 30.00; the
   * caller must set it.
   */
  private BigDecimal total;
  private BigDecimal totalVat;
  private String uid;
  private String unit;
  /**
   * Boxed Integer, so null means not set; unboxing it while null throws NullPointerException.
   */
  private Integer unitCode;
  /**
   * Rate of this line, while vatValue and totalVat hold amounts; all three are set independently.
   */
  private Vat vat;
  private BigDecimal vatValue;

  public String getAdditional() {
    return additional;
  }

  public Agent getAgent() {
    return agent;
  }

  public AgentType getAgentType() {
    return agentType;
  }

  public CalculationMethod getCalculationMethod() {
    return calculationMethod;
  }

  public String getCode() {
    return code;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getCustomsDeclaration() {
    return customsDeclaration;
  }

  public BigDecimal getExcise() {
    return excise;
  }

  public Fractional getFractional() {
    return fractional;
  }

  public List<IndustryRequisiteFp> getIndustryRequisites() {
    return industryRequisites;
  }

  public String getName() {
    return name;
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

  public String getRawCode() {
    return rawCode;
  }

  public Shipper getShipper() {
    return shipper;
  }

  public BigDecimal getTotal() {
    return total;
  }

  public BigDecimal getTotalVat() {
    return totalVat;
  }

  public String getUid() {
    return uid;
  }

  public String getUnit() {
    return unit;
  }

  public Integer getUnitCode() {
    return unitCode;
  }

  public Vat getVat() {
    return vat;
  }

  public BigDecimal getVatValue() {
    return vatValue;
  }

  public boolean isIgnoreMarkingError() {
    return ignoreMarkingError;
  }

  public void setAdditional(String additional) {
    this.additional = additional;
  }

  public void setAgent(Agent agent) {
    this.agent = agent;
  }

  public void setAgentType(AgentType agentType) {
    this.agentType = agentType;
  }

  public void setCalculationMethod(CalculationMethod calculationMethod) {
    this.calculationMethod = calculationMethod;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setCustomsDeclaration(String customsDeclaration) {
    this.customsDeclaration = customsDeclaration;
  }

  public void setExcise(BigDecimal excise) {
    this.excise = excise;
  }

  public void setFractional(Fractional fractional) {
    this.fractional = fractional;
  }

  public void setIgnoreMarkingError(boolean ignoreMarkingError) {
    this.ignoreMarkingError = ignoreMarkingError;
  }

  public void setIndustryRequisites(List<IndustryRequisiteFp> industryRequisites) {
    this.industryRequisites = industryRequisites;
  }

  public void setName(String name) {
    this.name = name;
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

  public void setRawCode(String rawCode) {
    this.rawCode = rawCode;
  }

  public void setShipper(Shipper shipper) {
    this.shipper = shipper;
  }

  public void setTotal(BigDecimal total) {
    this.total = total;
  }

  public void setTotalVat(BigDecimal totalVat) {
    this.totalVat = totalVat;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setUnitCode(Integer unitCode) {
    this.unitCode = unitCode;
  }

  public void setVat(Vat vat) {
    this.vat = vat;
  }

  public void setVatValue(BigDecimal vatValue) {
    this.vatValue = vatValue;
  }
}
