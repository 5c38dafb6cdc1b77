/*
 * Binds a Cheque XML element to a bean via Simple XML: its header values are attributes and its
 * line items are nested Bottle elements. Callers fill the attributes through the setters and add
 * items through getBottle, which creates the list on demand. The serializer then writes the
 * attributes and one Bottle child per list entry. kpp is the only optional attribute; every other
 * header attribute must be present when reading.
 */
package com.melrinia.cashdesk.egais.simplexml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Cheque")
public class Cheque implements SimpleXmlMarker {

    @Attribute
    private String inn;
    @Attribute(required = false)
    private String kpp;
    @Attribute
    private String name;
    @Attribute
    private String address;
    @Attribute
    private String kassa;
    /**
     * shift and number are Long, so their attribute text must parse as a whole number or reading
     * fails; datetime, by contrast, stays an unparsed string.
     */
    @Attribute
    private Long shift;
    @Attribute
    private Long number;
    @Attribute
    private String datetime;
    /**
     * The union has a single inline entry, so each Bottle appears directly under Cheque with no
     * wrapping list element, in list order.
     */
    @ElementListUnion({
            @ElementList(entry = "Bottle", type = Bottle.class, inline = true),
    })
    private List<Bottle> bottle;

    public Cheque() {
    }

    /**
     * Lazily creates an empty list so callers can add items without a null check. toString reads
     * the field directly, so it shows null while the field is still unset.
     */
    public List<Bottle> getBottle() {
        if (bottle == null) {
            bottle = new ArrayList<Bottle>();
        }
        return bottle;
    }

    @Override
    public String toString() {
        return "Cheque{" +
                "bottle=" + bottle +
                ", inn='" + inn + '\'' +
                ", kpp='" + kpp + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", kassa='" + kassa + '\'' +
                ", shift=" + shift +
                ", number=" + number +
                ", datetime='" + datetime + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getInn() {
        return inn;
    }

    public String getKassa() {
        return kassa;
    }

    public String getKpp() {
        return kpp;
    }

    public String getName() {
        return name;
    }

    public Long getNumber() {
        return number;
    }

    public Long getShift() {
        return shift;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Replaces the list wholesale; passing null makes the next getBottle call create a fresh empty
     * list.
     */
    public void setBottle(List<Bottle> bottle) {
        this.bottle = bottle;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setKassa(String kassa) {
        this.kassa = kassa;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public void setShift(Long shift) {
        this.shift = shift;
    }
}
