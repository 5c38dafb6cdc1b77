/*
 * Describes one product line of a transfer-to-shop document as a Position element: an identity
 * string, an F2 certificate item, a product code and a quantity. Every child is optional, so a
 * field left null is not written. Every child is qualified by the TransferToShop namespace, which
 * takes its tts prefix from the root declaration when the position is nested under TransferToShop.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.InformF2TypeItem;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The class-level namespace qualifies the Position element itself. The per-field annotations
 * repeat it so that each child element is qualified the same way.
 */
@Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
@Root(name = "Position")
public class TransferToShopPositionType implements SimpleXmlMarker {

    /**
     * Идентификация документа
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String identity;

    /**
     * Справка Ф2
     */
    @Element(name = "InformF2", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private InformF2TypeItem informF2;

    /**
     * Код продукции
     */
    @Element(name = "ProductCode", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String productCode;

    /**
     * Количецтво
     */
    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private BigDecimal quantity;

    public String getIdentity() {
        return identity;
    }

    public InformF2TypeItem getInformF2() {
        return informF2;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * BigDecimal keeps the scale, so a quantity created as 2.500 keeps its three decimals instead
     * of being rounded through a double.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformF2(InformF2TypeItem informF2) {
        this.informF2 = informF2;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
