/*
 * Maps one ShopPosition entry of the version 2 shop rests reply, holding an optional
 * ProductInfoReplyV2 product and an optional quantity in the ReplyRests_v2 namespace.
 */
package com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2;

import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoReplyV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "rst", reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
@Root(name = "ShopPosition")
public class ShopPositionType {

    /**
     * Both fields are optional, so a missing element parses to null. Being protected, they are
     * also reachable from subclasses and from classes in the same package.
     */
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    protected ProductInfoReplyV2 product;

    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ReplyRests_v2")
    protected BigDecimal quantity;


    public ProductInfoReplyV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setProduct(ProductInfoReplyV2 value) {
        this.product = value;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

}
