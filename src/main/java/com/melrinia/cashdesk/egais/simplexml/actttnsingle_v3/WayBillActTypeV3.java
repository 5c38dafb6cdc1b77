/*
 * Models the WayBillAct_v3 body: an Identity string, a Header with the act's registration data and
 * a Content holding the list of PositionType entries. @Order fixes the element order on write as
 * Identity, then Header, then Content, and @Default also maps any field left without an
 * annotation. The nested Header and Content carry the ActTTNSingle_v3 namespace with the wa prefix
 * at class level, while the outer fields that hold them here declare none. WayBillActV3.Document
 * wraps one instance of this class.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default
@Root(name = "WayBillAct_v3")
@Order(elements = {"Identity", "Header", "Content"})
public class WayBillActTypeV3 implements SimpleXmlMarker {

  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3", prefix = "wa")
  @Root(name = "Content")
  public static class Content {

    /**
     * Inline means each PositionType is written as a direct Position child of Content with no
     * wrapper element, and a null list writes no Position elements at all.
     */
    @ElementList(entry = "Position", inline = true, required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private List<PositionType> position;

    public Content() {
    }

    public List<PositionType> getPosition() {
      return position;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * the next write.
     */
    public void setPosition(final List<PositionType> position) {
      this.position = position;
    }
  }

  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3", prefix = "wa")
  @Root(name = "Header")
  public static class Header {

    @Element(name = "WBRegId", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String wbRegId;

    @Element(name = "IsAccept", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String isAccept;

    @Element(name = "Note", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String note;

    /**
     * The element name is the all-caps ACTNUMBER and must match the incoming XML exactly, while
     * the getter and setter spell it actnumber.
     */
    @Element(name = "ACTNUMBER", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String actnumber;

    /**
     * ActDate and IsAccept stay raw strings: their text passes through unparsed, so no date or
     * flag format is checked here.
     */
    @Element(name = "ActDate", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
    private String actDate;

    public Header() {
    }

    public String getActDate() {
      return actDate;
    }

    public String getActnumber() {
      return actnumber;
    }

    public String getIsAccept() {
      return isAccept;
    }

    public String getNote() {
      return note;
    }

    public String getWbRegId() {
      return wbRegId;
    }

    public void setActDate(final String actDate) {
      this.actDate = actDate;
    }

    public void setActnumber(final String actnumber) {
      this.actnumber = actnumber;
    }

    public void setIsAccept(final String isAccept) {
      this.isAccept = isAccept;
    }

    public void setNote(final String note) {
      this.note = note;
    }

    public void setWbRegId(final String wbRegId) {
      this.wbRegId = wbRegId;
    }

  }

  // Only this field names the wa prefix itself; the same reference with that prefix is also
  // declared on the WayBillActV3 root.
  @Element(name = "Identity", required = false)
  @Namespace(prefix = "wa", reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private String identity;

  @Element(name = "Header", required = false)
  private Header header;

  @Element(name = "Content", required = false)
  private Content content;

  public WayBillActTypeV3() {
  }

  public Content getContent() {
    return content;
  }

  public Header getHeader() {
    return header;
  }

  public String getIdentity() {
    return identity;
  }

  public void setContent(final Content content) {
    this.content = content;
  }

  public void setHeader(final Header header) {
    this.header = header;
  }

  public void setIdentity(final String identity) {
    this.identity = identity;
  }


}
