/*
 * Builds the root Documents element that wraps one waybill act: an Owner followed by a Document,
 * which in turn holds a single WayBillActTypeV3. The root uses the WB_DOC_SINGLE_01 namespace
 * under the ns prefix and declares the xsi, oref, pref, wa and ce prefixes up front, so nested
 * elements in those namespaces can share them. Owner and Document are required elements, so unlike
 * the optional fields deeper in the tree they must be present on read and set before writing.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Order(elements = {"Owner", "Document"})
@Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01", prefix = "ns")
@NamespaceList({
    @Namespace(reference = "http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ClientRef", prefix = "oref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef", prefix = "pref"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3", prefix = "wa"),
    @Namespace(reference = "http://fsrar.ru/WEGAIS/CommonV3", prefix = "ce")})
@Root(name = "Documents")
public class WayBillActV3 implements SimpleXmlMarker {

  @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
  @Root(name = "Document")
  public static class Document {

    /**
     * Also required, so a Document without a WayBillAct_v3 child fails to read.
     */
    @Element(name = "WayBillAct_v3")
    @Namespace(reference = "http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01")
    private WayBillActTypeV3 WayBillAct_v3;

    public Document() {
    }

    public WayBillActTypeV3 getWayBillAct_v3() {
      return WayBillAct_v3;
    }

    public void setWayBillAct_v3(final WayBillActTypeV3 value) {
      this.WayBillAct_v3 = value;
    }
  }

  @Attribute(name = "Version", required = false)
  private static final String VERSION = "1.0";
  @Element(name = "Owner")
  private Owner owner;
  @Element(name = "Document")
  private Document document;

  public WayBillActV3() {
  }

  public Document getDocument() {
    return document;
  }

  public Owner getOwner() {
    return owner;
  }

  public void setDocument(final Document document) {
    this.document = document;
  }

  public void setOwner(final Owner value) {
    this.owner = value;
  }
}
