/*
 * Mutable holder for one receipt: its lines, payments, tax data and the parties involved, filled
 * through setters and read through getters with no checks or derived values. Each setter stores
 * the given reference and each getter returns it, so lists and maps are shared with the caller and
 * later changes to them show through. Every field starts null until set.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.IndustryRequisite;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class Receipt {
  private String additional;
  private String address;
  private Agent agent;
  private AgentType agentType;
  private Cashier cashier;
  private Client client;
  /**
   * Boxed Boolean, so null (never set) is distinct from false; unboxing it while null throws
   * NullPointerException.
   */
  private Boolean combine;
  private Correction correction;
  private IndustryRequisite industryRequisite;
  /**
   * Lines of the receipt, kept by reference; the list may be null or empty, as nothing here
   * requires a line.
   */
  private List<ReceiptItem> items;
  private String machineNumber;
  private OperationalRequisite operationalRequisite;
  private String paymentAddress;
  /**
   * Amount per means of payment; each PaymentType can appear at most once because it is a map key,
   * e.g. CASH mapped to 100.00 and CARD to 50.00 for a split payment.
   */
  private Map<PaymentType, BigDecimal> payments;
  /**
   * Also boxed, so null, false and true are three separate states for the caller to handle.
   */
  private Boolean print;
  private Shipper shipper;
  private TaxSystemCodeDto taxSystem;
  /**
   * Stored as given; it is not computed from items or payments, so keeping them consistent is up
   * to the code that fills the receipt.
   */
  private BigDecimal total;
  private ReceiptDtoType type;
  private UserRequisite userRequisite;
  /**
   * Tax amount per VAT rate, keyed by Vat so each rate holds one summed amount rather than one
   * entry per line.
   */
  private Map<Vat, BigDecimal> vats;

  public String getAdditional() {
    return additional;
  }

  public String getAddress() {
    return address;
  }

  public Agent getAgent() {
    return agent;
  }

  public AgentType getAgentType() {
    return agentType;
  }

  public Cashier getCashier() {
    return cashier;
  }

  public Client getClient() {
    return client;
  }

  public Boolean getCombine() {
    return combine;
  }

  public Correction getCorrection() {
    return correction;
  }

  public IndustryRequisite getIndustryRequisite() {
    return industryRequisite;
  }

  public List<ReceiptItem> getItems() {
    return items;
  }

  public String getMachineNumber() {
    return machineNumber;
  }

  public OperationalRequisite getOperationalRequisite() {
    return operationalRequisite;
  }

  public String getPaymentAddress() {
    return paymentAddress;
  }

  /**
   * Returns the stored map itself, so a put through it changes this receipt.
   */
  public Map<PaymentType, BigDecimal> getPayments() {
    return payments;
  }

  public Boolean getPrint() {
    return print;
  }

  public Shipper getShipper() {
    return shipper;
  }

  public TaxSystemCodeDto getTaxSystem() {
    return taxSystem;
  }

  public BigDecimal getTotal() {
    return total;
  }

  public ReceiptDtoType getType() {
    return type;
  }

  public UserRequisite getUserRequisite() {
    return userRequisite;
  }

  public Map<Vat, BigDecimal> getVats() {
    return vats;
  }

  public void setAdditional(String additional) {
    this.additional = additional;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setAgent(Agent agent) {
    this.agent = agent;
  }

  public void setAgentType(AgentType agentType) {
    this.agentType = agentType;
  }

  public void setCashier(Cashier cashier) {
    this.cashier = cashier;
  }

  public void setClient(Client client) {
    this.client = client;
  }

  public void setCombine(Boolean combine) {
    this.combine = combine;
  }

  public void setCorrection(Correction correction) {
    this.correction = correction;
  }

  public void setIndustryRequisite(IndustryRequisite industryRequisite) {
    this.industryRequisite = industryRequisite;
  }

  public void setItems(List<ReceiptItem> items) {
    this.items = items;
  }

  public void setMachineNumber(String machineNumber) {
    this.machineNumber = machineNumber;
  }

  public void setOperationalRequisite(OperationalRequisite operationalRequisite) {
    this.operationalRequisite = operationalRequisite;
  }

  public void setPaymentAddress(String paymentAddress) {
    this.paymentAddress = paymentAddress;
  }

  public void setPayments(Map<PaymentType, BigDecimal> payments) {
    this.payments = payments;
  }

  public void setPrint(Boolean print) {
    this.print = print;
  }

  public void setShipper(Shipper shipper) {
    this.shipper = shipper;
  }

  public void setTaxSystem(TaxSystemCodeDto taxSystem) {
    this.taxSystem = taxSystem;
  }

  public void setTotal(BigDecimal total) {
    this.total = total;
  }

  public void setType(ReceiptDtoType type) {
    this.type = type;
  }

  public void setUserRequisite(UserRequisite userRequisite) {
    this.userRequisite = userRequisite;
  }

  public void setVats(Map<Vat, BigDecimal> vats) {
    this.vats = vats;
  }
}
