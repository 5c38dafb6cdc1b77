/*
 * Binds one Position entry of a waybill's content in the TTNSingle_v3 namespace, used as the item
 * type of the list in WayBillTypeV3.Content. Every field of the position itself is optional, so on
 * read a missing element leaves its field null and on write a null field is left out. BigDecimal
 * fields keep the decimal text without binary rounding. Box data nests from PositionType to
 * BoxInfo to Boxtree, which in turn holds boxnum entries and a Bl. Product and InformF2 are bound
 * through types from the productref_v2 and commonv3 packages.
 */
package com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.commonv3.InformF2TypeItemBC;
import com.melrinia.cashdesk.egais.simplexml.productref_v2.ProductInfoV2;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
@Root(name = "Position")
public class PositionType implements SimpleXmlMarker {
    /**
     * The three alcPercent values are independent: nothing here checks that alcPercentMin is at
     * most alcPercentMax or that alcPercent lies between them.
     */
    @Element(name = "alcPercent", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercent;

    @Element(name = "alcPercentMax", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercentMax;

    @Element(name = "alcPercentMin", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal alcPercentMin;

    @Element(name = "boxInfo", required = false)
    private BoxInfo boxInfo;

    @Element(name = "EXCISE_BS", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal excisebs;

    /**
     * The date is kept as raw text with no parsing, so whatever string is set is written unchanged
     * and the caller must produce the format the receiver expects.
     */
    @Element(name = "EXCISE_DATE", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String excisedate;

    @Element(name = "EXCISE_NUMBER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String excisenumber;

    @Element(name = "EXCISE_SUM", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal excisesum;

    @Element(name = "FARegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String faRegId;

    /**
     * Identity is plain text, and nothing checks that it is unique across the positions of one
     * Content list.
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String identity;

    @Element(name = "InformF2", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private InformF2TypeItemBC informF2;

    @Element(name = "Pack_ID", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String packID;

    @Element(name = "Party", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private String party;

    /**
     * Price and Quantity are stored as given and no total is derived from them here; scale follows
     * the parsed or supplied BigDecimal, so the text 12.50 keeps two decimal places.
     */
    @Element(name = "Price", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private BigDecimal price;

    /**
     * The Product details come from ProductInfoV2, whose own mapping decides the child elements
     * written under Product.
     */
    @Element(name = "Product", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    private ProductInfoV2 product;

    @Element(name = "Quantity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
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

    public BoxInfo getBoxInfo() {
        return boxInfo;
    }

    public BigDecimal getExcisebs() {
        return excisebs;
    }

    public String getExcisedate() {
        return excisedate;
    }

    public String getExcisenumber() {
        return excisenumber;
    }

    public BigDecimal getExcisesum() {
        return excisesum;
    }

    public String getFaRegId() {
        return faRegId;
    }

    public String getIdentity() {
        return identity;
    }

    public InformF2TypeItemBC getInformF2() {
        return informF2;
    }

    public String getPackID() {
        return packID;
    }

    public String getParty() {
        return party;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public ProductInfoV2 getProduct() {
        return product;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Setters store the value as given, and passing null drops that element from the next write.
     */
    public void setAlcPercent(BigDecimal alcPercent) {
        this.alcPercent = alcPercent;
    }

    public void setAlcPercentMax(BigDecimal alcPercentMax) {
        this.alcPercentMax = alcPercentMax;
    }

    public void setAlcPercentMin(BigDecimal alcPercentMin) {
        this.alcPercentMin = alcPercentMin;
    }

    public void setBoxInfo(BoxInfo boxInfo) {
        this.boxInfo = boxInfo;
    }

    public void setExcisebs(BigDecimal excisebs) {
        this.excisebs = excisebs;
    }

    public void setExcisedate(String excisedate) {
        this.excisedate = excisedate;
    }

    public void setExcisenumber(String excisenumber) {
        this.excisenumber = excisenumber;
    }

    public void setExcisesum(BigDecimal excisesum) {
        this.excisesum = excisesum;
    }

    public void setFaRegId(String faRegId) {
        this.faRegId = faRegId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInformF2(InformF2TypeItemBC informF2) {
        this.informF2 = informF2;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProduct(ProductInfoV2 product) {
        this.product = product;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * This wrapper binds boxInfo to exactly one boxtree.
     */
    @Root(name = "boxInfo")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
    public static class BoxInfo {

        /**
         * This element is required: reading a boxInfo without boxtree fails, and writing one whose
         * boxtree is null raises an error, so set it whenever boxInfo is set.
         */
        @Element(name = "boxtree")
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNSingle_v3")
        private Boxtree boxtree;

        public BoxInfo() {
        }

        public Boxtree getBoxtree() {
            return boxtree;
        }

        public void setBoxtree(Boxtree value) {
            this.boxtree = value;
        }
    }
}
