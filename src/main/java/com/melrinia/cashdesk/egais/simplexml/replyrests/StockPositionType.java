/*
 * Maps one StockPosition entry of a ReplyRests reply: a quantity, two optional registration
 * identifiers and a nested ProductInfo, all in the ReplyRests namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrests;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref.ProductInfo;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The Order annotation writes Quantity first, then the two registration ids, then Product,
 * whatever the field declaration order below.
 */
@Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests")
@Root
@Order(elements = { "Quantity", "InformARegId", "InformBRegId", "Product" })
public class StockPositionType implements SimpleXmlMarker {

    // Every element here is optional, so a missing one parses to null instead of failing, and
    // callers must null-check each getter.
    @Element(name = "InformARegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private String informARegId;

    @Element(name = "InformBRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private String informBRegId;

    @Element(name = "Product", required = false)
    @Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private ProductInfo product;

    // BigDecimal keeps the decimal text exactly, so a quantity such as 12.500 is not rounded as a
    // double could be.
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests")
    private BigDecimal quantity;

    public String getInformARegId() {
        return informARegId;
    }

    public String getInformBRegId() {
        return informBRegId;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setInformARegId(String value) {
        this.informARegId = value;
    }

    public void setInformBRegId(String value) {
        this.informBRegId = value;
    }

    public void setProduct(ProductInfo value) {
        this.product = value;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }
}
