/*
 * Mutable holder for one inventory line: stock balances, prices, quantity, identifiers, names and
 * a weight flag, each reached through a plain getter and setter with no validation or computation.
 * Every reference-typed field stays null until set, so readers must handle missing values. Only
 * the weight flag has a default, which is false.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

public class InventoryItem {

  /**
   * Both balances are stored as given; nothing here compares them or keeps them in step with the
   * variance fields.
   */
  private BigDecimal accountBalance;
  private BigDecimal actualBalance;
  private BigDecimal amount;
  private String barcode;
  private Long documentId;
  private Long id;
  private String name;
  private Long nomenclatureId;
  private BigDecimal purchasePrice;
  private BigDecimal quantity;
  private BigDecimal sellingPrice;
  private Long unitCode;
  /**
   * Variance and its money amount are not derived here from the balances or prices, so whoever
   * fills the item must set them along with the balances.
   */
  private BigDecimal variance;
  private BigDecimal varianceAmount;
  private String vendorCode;
  /**
   * The field is named isWeight but its accessors are isWeight() and setWeight(), so JavaBeans
   * introspection reports a property called weight while field-based mapping sees isWeight;
   * renaming either side changes what that mechanism reads.
   */
  private boolean isWeight;

  public BigDecimal getAccountBalance() {
    return accountBalance;
  }

  public BigDecimal getActualBalance() {
    return actualBalance;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public String getBarcode() {
    return barcode;
  }

  public Long getDocumentId() {
    return documentId;
  }

  public Long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Long getNomenclatureId() {
    return nomenclatureId;
  }

  public BigDecimal getPurchasePrice() {
    return purchasePrice;
  }

  public BigDecimal getQuantity() {
    return quantity;
  }

  public BigDecimal getSellingPrice() {
    return sellingPrice;
  }

  public Long getUnitCode() {
    return unitCode;
  }

  public BigDecimal getVariance() {
    return variance;
  }

  public BigDecimal getVarianceAmount() {
    return varianceAmount;
  }

  public String getVendorCode() {
    return vendorCode;
  }

  public boolean isWeight() {
    return isWeight;
  }

  public void setAccountBalance(BigDecimal accountBalance) {
    this.accountBalance = accountBalance;
  }

  public void setActualBalance(BigDecimal actualBalance) {
    this.actualBalance = actualBalance;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  public void setDocumentId(Long docId) {
    this.documentId = docId;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNomenclatureId(Long nomenclatureId) {
    this.nomenclatureId = nomenclatureId;
  }

  public void setPurchasePrice(BigDecimal purchasePrice) {
    this.purchasePrice = purchasePrice;
  }

  public void setQuantity(BigDecimal quantity) {
    this.quantity = quantity;
  }

  public void setSellingPrice(BigDecimal sellingPrice) {
    this.sellingPrice = sellingPrice;
  }

  public void setUnitCode(Long unitCode) {
    this.unitCode = unitCode;
  }

  public void setVariance(BigDecimal variance) {
    this.variance = variance;
  }

  public void setVarianceAmount(BigDecimal varianceAmount) {
    this.varianceAmount = varianceAmount;
  }

  public void setVendorCode(String vendorCode) {
    this.vendorCode = vendorCode;
  }

  public void setWeight(boolean weight) {
    this.isWeight = weight;
  }
}
