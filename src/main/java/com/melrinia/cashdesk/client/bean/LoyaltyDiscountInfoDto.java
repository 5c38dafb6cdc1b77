/*
 * Carries a client id, discount, score, discount type, receipt content text and the receipt items.
 * The three-argument constructor sets only client id, discount and score and leaves the rest null,
 * to be filled through the setters.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.util.List;

public class LoyaltyDiscountInfoDto {

  private String clientId;
  private BigDecimal discount;
  private Long score;
  private DiscountType discountType;
  private String loyaltyReceiptContent;
  /**
   * The list is kept by reference as passed, and toString leaves it out.
   */
  private List<ReceiptItemDto> receiptItems;

  public LoyaltyDiscountInfoDto() {
  }

  public LoyaltyDiscountInfoDto(String clientId, BigDecimal discount, Long score) {
    this.clientId = clientId;
    this.discount = discount;
    this.score = score;
  }

  public String getClientId() {
    return clientId;
  }

  public BigDecimal getDiscount() {
    return discount;
  }

  public DiscountType getDiscountType() {
    return discountType;
  }

  public String getLoyaltyReceiptContent() {
    return loyaltyReceiptContent;
  }

  public List<ReceiptItemDto> getReceiptItems() {
    return receiptItems;
  }

  public Long getScore() {
    return score;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public void setDiscount(BigDecimal discount) {
    this.discount = discount;
  }

  public void setDiscountType(DiscountType discountType) {
    this.discountType = discountType;
  }

  public void setLoyaltyReceiptContent(String loyaltyReceiptContent) {
    this.loyaltyReceiptContent = loyaltyReceiptContent;
  }

  public void setReceiptItems(List<ReceiptItemDto> receiptItems) {
    this.receiptItems = receiptItems;
  }

  public void setScore(Long score) {
    this.score = score;
  }

  /**
   * receiptItems is left out, so logging an instance never prints the item list. The two String
   * fields are wrapped in single quotes, for example clientId='42', and null fields print as null.
   */
  @Override
  public String toString() {
    return "LoyaltyDiscountInfoDto{" +
        "clientId='" + clientId + '\'' +
        ", discount=" + discount +
        ", discountType=" + discountType +
        ", score=" + score +
        ", loyaltyReceiptContent='" + loyaltyReceiptContent + '\'' +
        '}';
  }
}
