/*
 * Maps one StockPosition entry of a version 2 rests reply. It holds a quantity, two registration
 * ids, a ProductInfoReplyV2 product and three alcohol percentage values, all optional and all in
 * the ReplyRests_v2 namespace. Unlike the first-version position, no Order annotation fixes the
 * element sequence.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The class namespace gives position elements the rst prefix, matching the declaration on the
 * ReplyRestsResponseV2 root.
 */
@Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
@Root
public class StockPositionTypeV2 implements SimpleXmlMarker {

    /**
     * The three percentages are separate optional elements. Nothing here checks that alcPercentMin
     * is at most alcPercent or alcPercentMax, so any combination, including only some being
     * present, comes through as parsed.
     */
    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private BigDecimal alcPercent;

    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private BigDecimal alcPercentMax;

    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private BigDecimal alcPercentMin;

    /**
     * The F1 and F2 ids take the place of the first version's InformARegId and InformBRegId
     * fields, and either may be null.
     */
    @Element(name = "InformF1RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private String informF1RegId;

    @Element(name = "InformF2RegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private String informF2RegId;

    /**
     * Product uses ProductInfoReplyV2 rather than the first version's ProductInfo, so version 1
     * and version 2 positions do not share a product type.
     */
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private ProductInfoReplyV2 product;

    /**
     * BigDecimal keeps the quantity's decimal text exactly, and the field is null when the element
     * is absent.
     */
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    private BigDecimal quantity;

    public BigDecimal getAlcPercent() {
        return alcPercent;
    }

    public BigDecimal getAlcPercentMax() {
        return alcPercentMax;
    }

    public BigDecimal getAlcPercentMin() {
        return alcPercentMin;
    }

    public String getInformF1RegId() {
        return informF1RegId;
    }

    public String getInformF2RegId() {
        return informF2RegId;
    }

    public ProductInfoReplyV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setAlcPercent(BigDecimal value) {
        this.alcPercent = value;
    }

    public void setAlcPercentMax(BigDecimal value) {
        this.alcPercentMax = value;
    }

    public void setAlcPercentMin(BigDecimal value) {
        this.alcPercentMin = value;
    }

    public void setInformF1RegId(String value) {
        this.informF1RegId = value;
    }

    public void setInformF2RegId(String value) {
        this.informF2RegId = value;
    }

    public void setProduct(ProductInfoReplyV2 value) {
        this.product = value;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }
}
