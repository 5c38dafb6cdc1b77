package com.melrinia.cashdesk.egais.simplexml.actttnsingle;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Body of a single waybill act; Default makes the framework map fields, and Order writes Identity,
 * then Header, then Content whatever the field order here.
 */
@Root
@Default
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActType implements SimpleXmlMarker {

    // Content, Header and Identity are all optional, so an act with none of them deserializes to
    // an object whose getters all return null.
    @Element(name = "Content", required = false)
    private Content content;


    @Element(name = "Header", required = false)
    private Header header;


    @Element(name = "Identity", required = false)
    @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    private String identity;


    // No-argument constructor required for reflective creation during deserialization.
    public WayBillActType() {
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
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    public static class Content {

        /**
         * Inline list: each Position element appears directly under Content with no wrapping
         * element. When no Position is present the field stays null rather than an empty list.
         */
        @ElementList(entry = "Position", inline = true, required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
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
            // Returns the same list instance held by this object, so changes made through it
            // change what is serialized.
            return position;
        }

        public void setPosition(List<PositionType> value) {
            this.position = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     *
     *
     */
    @Root(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
    public static class Header {


        /**
         * ActDate is kept as a plain string, so no date format is checked or converted when
         * reading or writing.
         */
        @Element(name = "ActDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String actDate;


        /**
         * The XML element name is upper case ACTNUMBER; changing the name here breaks matching
         * with documents using that spelling.
         */
        @Element(name = "ACTNUMBER", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String actnumber;


        /**
         * IsAccept is kept as text, not a boolean, so whatever value the document holds passes
         * through unchanged.
         */
        @Element(name = "IsAccept", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String isAccept;


        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String note;

        /**
         * All header fields are optional and stay null when their elements are absent.
         */
        @Element(name = "WBRegId", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle")
        private String wbRegId;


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
