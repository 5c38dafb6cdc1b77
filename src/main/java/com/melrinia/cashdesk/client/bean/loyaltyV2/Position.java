/*
 * Describes one sale line with identifiers, a unit price, a percentage discount, a quantity and
 * two Long-keyed BigDecimal maps. calculateTotal builds on calculateDiscountedPrice, so both
 * discount and rounding rules flow into the line total.
 */
package com.melrinia.cashdesk.client.bean.loyaltyV2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class Position {
	private String barcode;
	private String description;
	private Long nomenclatureId;
	private BigDecimal price;
	private String vendorCode;
	  
	/**
	 * Percentage, not a fraction: calculateDiscountedPrice shifts it two places left, so 15 means
	 * 15%.
	 */
	private BigDecimal discount;
	  
	private BigDecimal quantity;
	private String uid;
	  
	/**
	 * Neither analytics map is read by the price calculations here.
	 */
	private Map<Long, BigDecimal> actionAnalytics;
	private Map<Long, BigDecimal> loyaltyAnalytics;
	
    /**
     * For a non-null, non-zero discount, price must be set; for example, price 200.00 with
     * discount 15 gives 200.00 × (1 − 0.15) = 170.0000, rounded half-up to 170.00.
     */
    public BigDecimal calculateDiscountedPrice()
    {
        if (discount != null && discount.compareTo(BigDecimal.ZERO) != 0) {
            return price.multiply(
                    BigDecimal.ONE.subtract(discount.movePointLeft(2))
            ).setScale(2, RoundingMode.HALF_UP);
        } else {
            return price;
        }
    }

    /**
     * Rounds twice, first the unit price and then the product, and quantity must be set; price
     * 9.99 with discount 10 gives 8.991, rounded to 8.99, and times 3 that is 26.97.
     */
    public BigDecimal calculateTotal()
    {
        return calculateDiscountedPrice().multiply(quantity).setScale(2, RoundingMode.HALF_UP);
    }

    public Map<Long, BigDecimal> getActionAnalytics() {
        return actionAnalytics;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public Map<Long, BigDecimal> getLoyaltyAnalytics() {
        return loyaltyAnalytics;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getUid() {
        return uid;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setActionAnalytics(Map<Long, BigDecimal> actionAnalytics) {
        this.actionAnalytics = actionAnalytics;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setLoyaltyAnalytics(Map<Long, BigDecimal> loyaltyAnalytics) {
        this.loyaltyAnalytics = loyaltyAnalytics;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }
}
