/*
 * Maps one Position element of the ActTTNSingle_v3 namespace to a bean that the Simple XML
 * framework fills on read and reads back on write, through the no-argument constructor and direct
 * field access. Every element is optional, so an absent element leaves its field null and a null
 * field is left out of the output. Instances sit in the list held by WayBillActTypeV3.Content, and
 * MarkInfo nests an AMCforDocType from the common v3 package.
 */
package com.melrinia.cashdesk.egais.simplexml.actttnsingle_v3;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.commonv3.AMCforDocType;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Position")
@Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
public class PositionType implements SimpleXmlMarker {

  @Element(name = "Identity", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private String identity;

  @Element(name = "InformF2RegId", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private String informF2RegId;

  /**
   * Read as a BigDecimal from the element text, so scale survives the round trip: an input of
   * 12.500 has scale 3 and is written back as 12.500, not 12.5. Text that is not a decimal number
   * makes the read fail.
   */
  @Element(name = "RealQuantity", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private BigDecimal realQuantity;

  @Element(name = "MarkInfo", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private AMCforDocType markInfo;

  /**
   * The three alcohol fields are filled independently, and nothing in this class checks one
   * against another.
   */
  @Element(name = "alcPercentMin", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private BigDecimal alcPercentMin;

  @Element(name = "alcPercentMax", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private BigDecimal alcPercentMax;

  @Element(name = "alcPercent", required = false)
  @Namespace(reference = "http://fsrar.ru/WEGAIS/ActTTNSingle_v3")
  private BigDecimal alcPercent;

  public PositionType() {
  }

  public BigDecimal getAlcPercent() {
    return alcPercent;
  }

  public BigDecimal getAlcPercentMax() {
    return alcPercentMax;
  }

  public BigDecimal getAlcPercentMin() {
    return alcPercentMin;
  }

  public String getIdentity() {
    return identity;
  }

  public String getInformF2RegId() {
    return informF2RegId;
  }

  public AMCforDocType getMarkInfo() {
    return markInfo;
  }

  public BigDecimal getRealQuantity() {
    return realQuantity;
  }

  public void setAlcPercent(final BigDecimal alcPercent) {
    this.alcPercent = alcPercent;
  }

  public void setAlcPercentMax(final BigDecimal alcPercentMax) {
    this.alcPercentMax = alcPercentMax;
  }

  public void setAlcPercentMin(final BigDecimal alcPercentMin) {
    this.alcPercentMin = alcPercentMin;
  }

  public void setIdentity(final String identity) {
    this.identity = identity;
  }

  public void setInformF2RegId(final String informF2RegId) {
    this.informF2RegId = informF2RegId;
  }

  public void setMarkInfo(final AMCforDocType markInfo) {
    this.markInfo = markInfo;
  }

  public void setRealQuantity(final BigDecimal realQuantity) {
    this.realQuantity = realQuantity;
  }
}
