/*
 * Holds the body of a transfer-to-shop document: an optional identity string, an optional Header
 * with a note, transfer date and transfer number, and an optional Content that lists positions.
 * TransferToShop.Document places one instance under its TransferToShop element, and Content
 * carries TransferToShopPositionType entries. Any of the three children may be null and is then
 * left out of the XML. Dates and numbers are plain strings, so their format is whatever the caller
 * supplies.
 */
package com.melrinia.cashdesk.egais.simplexml.transfertoshop;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"Identity", "Header", "Content"})
@Root
public class TransferToShopType implements SimpleXmlMarker {

    /**
     * Содержимое
     */
    @Element(name = "Content", required = false)
    private Content content;

    /**
     * Заголовок
     */
    @Element(name = "Header", required = false)
    private Header header;

    /**
     * Индентификация документа
     */
    @Element(name = "Identity", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    private String identity;

    public Content getContent() {
        return content;
    }

    public Header getHeader() {
        return header;
    }

    public String getIdentity() {
        return identity;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    // The content field in the outer class carries no @Namespace, so this class-level annotation
    // is the only namespace given for the Content element.
    @Root(name = "Content")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    public static class Content {
        /**
         * inline = true writes each position directly as a Position child of Content, with no
         * wrapping list element. A null list is allowed because required is false.
         */
        @ElementList(entry = "Position", required = false, inline = true)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private List<TransferToShopPositionType> position;

        public List<TransferToShopPositionType> getPosition() {
            return position;
        }

        public void setPosition(List<TransferToShopPositionType> position) {
            this.position = position;
        }
    }

    // All three header values are optional strings, and no date parsing or validation happens in
    // this class.
    @Root(name = "Header")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
    public static class Header {
        /**
         * Заметки
         */
        @Element(name = "Note", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String note;

        /**
         * Дата передачи
         */
        @Element(name = "TransferDate", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String transferDate;

        /**
         * Номер документа передачи
         */
        @Element(name = "TransferNumber", required = false)
        @Namespace(reference = "http://fsrar.ru/WEGAIS/TransferToShop")
        private String transferNumber;

        public String getNote() {
            return note;
        }

        public String getTransferDate() {
            return transferDate;
        }

        public String getTransferNumber() {
            return transferNumber;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * The transfer date is stored as given and written out as the same string.
         */
        public void setTransferDate(String transferDate) {
            this.transferDate = transferDate;
        }

        public void setTransferNumber(String transferNumber) {
            this.transferNumber = transferNumber;
        }
    }

}
