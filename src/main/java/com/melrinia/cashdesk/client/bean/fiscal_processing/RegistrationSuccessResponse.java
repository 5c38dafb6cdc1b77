/*
 * Result of a successful receipt registration, built through one of four constructors that each
 * fill a different subset of fields; anything not passed stays null. Since constructors are
 * declared and none takes no arguments, there is no default constructor, so every instance starts
 * from one of these four. Setters can fill the remaining fields afterwards.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class RegistrationSuccessResponse {
  private String address;
  private Cashier cashier;
  private String organizationName;
  private String paymentAddress;
  private String raw;
  /**
   * Boxed Long, so null is possible if a caller passes it; unboxing a null throws
   * NullPointerException.
   */
  private Long receiptNumber;
  private Long shiftNumber;

  /**
   * Sets only raw and the shift and receipt numbers; address, organizationName, paymentAddress and
   * cashier stay null.
   */
  public RegistrationSuccessResponse(String raw, Long shiftNumber, Long receiptNumber) {
    this.raw = raw;
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
  }

  /**
   * Smallest form: e.g. (5L, 12L) gives shiftNumber 5 and receiptNumber 12 with every other field,
   * raw included, null.
   */
  public RegistrationSuccessResponse(Long shiftNumber, Long receiptNumber) {
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
  }

  public RegistrationSuccessResponse(String raw, Long shiftNumber, Long receiptNumber, String address,
                                     String organizationName, String paymentAddress) {
    this.raw = raw;
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
    this.address = address;
    this.organizationName = organizationName;
    this.paymentAddress = paymentAddress;
  }

  /**
   * Only constructor that sets cashier; it leaves raw null.
   */
  public RegistrationSuccessResponse(Long shiftNumber,
                                     Long receiptNumber,
                                     String address,
                                     String organizationName,
                                     String paymentAddress,
                                     Cashier cashier) {
    this.shiftNumber = shiftNumber;
    this.receiptNumber = receiptNumber;
    this.address = address;
    this.organizationName = organizationName;
    this.paymentAddress = paymentAddress;
    this.cashier = cashier;
  }

  public String getAddress() {
    return address;
  }

  public Cashier getCashier() {
    return cashier;
  }

  public String getOrganizationName() {
    return organizationName;
  }

  public String getPaymentAddress() {
    return paymentAddress;
  }

  public String getRaw() {
    return raw;
  }

  public Long getReceiptNumber() {
    return receiptNumber;
  }

  public Long getShiftNumber() {
    return shiftNumber;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCashier(Cashier cashier) {
    this.cashier = cashier;
  }

  public void setOrganizationName(String organizationName) {
    this.organizationName = organizationName;
  }

  public void setPaymentAddress(String paymentAddress) {
    this.paymentAddress = paymentAddress;
  }

  public void setRaw(String raw) {
    this.raw = raw;
  }

  public void setReceiptNumber(Long receiptNumber) {
    this.receiptNumber = receiptNumber;
  }

  public void setShiftNumber(Long shiftNumber) {
    this.shiftNumber = shiftNumber;
  }
}
