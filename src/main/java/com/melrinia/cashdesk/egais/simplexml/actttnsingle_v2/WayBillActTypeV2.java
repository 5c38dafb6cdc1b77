package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Root name WayBillAct_v2 matches the element under Document in the v2 wrapper. Order writes
 * Identity, Header, Content regardless of field order.
 */
@Root(name = "WayBillAct_v2")
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActTypeV2 implements SimpleXmlMarker {

    // All three parts are optional; an absent part deserializes to null.
    @Element(name = "Content", required = false)
    private Content content;

    @Element(name = "Header", required = false)
    private Header header;


    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    private String identity;


    // No-argument constructor needed for reflective instantiation.
    public WayBillActTypeV2() {
    }

    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link Content }
     *     
     */
    public Content getContent() {
        return content;
    }

    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link Header }
     *     
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Gets the value of the identity property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdentity() {
        return identity;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     {@link Content }
     *     
     */
    public void setContent(Content value) {
        this.content = value;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link Header }
     *     
     */
    public void setHeader(Header value) {
        this.header = value;
    }

    /**
     * Sets the value of the identity property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdentity(String value) {
        this.identity = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @Root(name = "Content")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    public static class Content {


        /**
         * Positions are inline children of Content with no wrapper element; with no Position
         * elements the field stays null, not an empty list.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        private List<PositionType> position;

        /**
         * Gets the value of the position property.
         * 
         * 
         * This accessor method returns a reference to the live list,
         * not a snapshot, or null if none was set.
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PositionType }
         * 
         * 
         */
        public List<PositionType> getPosition() {
            // Hands out the held list itself, so edits by callers affect later serialization.
            return position;
        }

        /**
         * Stores the given list reference as is; a null argument makes Content serialize with no
         * positions.
         */
        public void setPosition(List<PositionType> pos) {
            position = pos;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @Root(name = "Header")
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
    public static class Header {


        /**
         * Act date kept as a raw string; no format is validated or converted.
         */
        @Element(name = "ActDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String actDate;


        /**
         * Upper-case ACTNUMBER is the XML element name; the name must keep that spelling to match
         * documents.
         */
        @Element(name = "ACTNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String actnumber;


        /**
         * IsAccept stays a string, so its value is passed through without boolean parsing.
         */
        @Element(name = "IsAccept", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String isAccept;


        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String note;


        /**
         * Header fields are all optional and null when absent.
         */
        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v2")
        protected String wbRegId;


        /**
         * Gets the value of the actDate property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getActDate() {
            return actDate;
        }

        /**
         * Gets the value of the actnumber property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getActnumber() {
            return actnumber;
        }

        /**
         * Gets the value of the isAccept property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getIsAccept() {
            return isAccept;
        }

        /**
         * Gets the value of the note property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getNote() {
            return note;
        }

        /**
         * Gets the value of the wbRegId property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getWbRegId() {
            return wbRegId;
        }

        /**
         * Sets the value of the actDate property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setActDate(String value) {
            this.actDate = value;
        }

        /**
         * Sets the value of the actnumber property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setActnumber(String value) {
            this.actnumber = value;
        }

        /**
         * Sets the value of the isAccept property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setIsAccept(String value) {
            this.isAccept = value;
        }

        /**
         * Sets the value of the note property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setNote(String value) {
            this.note = value;
        }

        /**
         * Sets the value of the wbRegId property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setWbRegId(String value) {
            this.wbRegId = value;
        }

    }

}
