/*
 * Maps the UL block held by OrgInfoV2 and OrgInfoRusV2: INN, KPP, ClientRegId, full and short
 * names, and an OrgAddressTypeULFL address. KPP and address are mandatory. Both must be set before
 * the object is serialised, and both must appear in the input for a read to succeed. The other
 * four fields may be null.
 */
package com.melrinia.cashdesk.egais.simplexml.clientref_v2;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
public class ULType implements SimpleXmlMarker {

    @Element(name = "INN", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String inn;

    /**
     * required=true states the framework default explicitly. A null KPP makes the write throw
     * instead of skipping the element.
     */
    @Element(name = "KPP", required = true)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String kpp;

    @Element(name = "ClientRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String clientRegId;

    @Element(name = "FullName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String fullName;

    @Element(name = "ShortName", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private String shortName;

    /**
     * This element is mandatory by default, like KPP. An OrgAddressTypeULFL with no parts set
     * still satisfies the requirement, since all of that type's elements are optional.
     */
    @Element(name = "address")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef_v2")
    private OrgAddressTypeULFL address;

    public OrgAddressTypeULFL getAddress() {
        return address;
    }

    public String getClientRegId() {
        return clientRegId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }

    public String getShortName() {
        return shortName;
    }

    public void setAddress(OrgAddressTypeULFL address) {
        this.address = address;
    }

    public void setClientRegId(String clientRegId) {
        this.clientRegId = clientRegId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setKpp(String kpp) {
        this.kpp = kpp;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
