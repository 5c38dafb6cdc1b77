/*
 * Describes the body of a TTNInformF2Reg message: a Header with the parties, waybill number, dates
 * and registration ids, and a Content holding the list of Position entries. Every element here is
 * optional, so a partly filled message still reads, and null parts are left out on write. Header
 * and Content are bound to the TTNInformF2Reg namespace, which the enclosing TtnInformF2Reg root
 * declares under the wbr prefix.
 */
package com.melrinia.cashdesk.egais.simplexml.ttninformf2reg;

import com.melrinia.cashdesk.egais.simplexml.SimpleXmlMarker;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoRusV2;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "WayBill_v2")
@Default
@Order(elements = { "Header", "Content"})
public class WayBillInformF2RegType implements SimpleXmlMarker
{
	@Element(name = "Content", required = false)
	private Content content;

	@Element(name = "Header", required = false)
	private Header header;

	@Root(name = "Content")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
	public static class Content
	{
		/**
		 * With inline = true, each Position element sits directly under Content with no wrapper
		 * element. Because the list is optional, code reading it should allow for null.
		 */
		@ElementList(entry = "Position", required = false, inline = true)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
        private List<InformF2PositionType> position;

		public List<InformF2PositionType> getPosition() {
			return position;
		}

		public void setPosition(List<InformF2PositionType> value) {
			this.position = value;
		}

	}

	@Root(name = "Header")
	@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
	public static class Header
	{
		@Element(name = "Consignee", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private OrgInfoRusV2 consignee;

    /**
     * The fixation date and number, like WBDate, are kept as raw strings. No date or number format
     * is checked here.
     */
    @Element(name = "EGAISFixDate", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    private String egaisFixDate;

    @Element(name = "EGAISFixNumber", required = false)
    @Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
    private String egaisFixNumber;
		@Element(name = "Identity", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private String identity;

		@Element(name = "Shipper", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private OrgInfoRusV2 shipper;

		@Element(name = "WBDate", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private String wbDate;

		/**
		 * XML names are case-sensitive, so WBNUMBER must appear in exactly that case to bind.
		 * WBNumber would be ignored as a different element.
		 */
		@Element(name = "WBRegId", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private String wbRegId;

		@Element(name = "WBNUMBER", required = false)
		@Namespace(reference = "http://fsrar.ru/WEGAIS/TTNInformF2Reg")
		private String wbnumber;

		public OrgInfoRusV2 getConsignee() {
			return consignee;
		}

    public String getEgaisFixDate() {
      return egaisFixDate;
    }

    public String getEgaisFixNumber() {
      return egaisFixNumber;
    }

    public String getIdentity() {
			return identity;
		}

		public OrgInfoRusV2 getShipper() {
			return shipper;
		}

		public String getWbDate() {
			return wbDate;
		}

		public String getWbRegId() {
			return wbRegId;
		}

		public String getWbnumber() {
			return wbnumber;
		}

		public void setConsignee(OrgInfoRusV2 value) {
			this.consignee = value;
		}

    public void setEgaisFixDate(String value) {
      this.egaisFixDate = value;
    }

    public void setEgaisFixNumber(String value) {
      this.egaisFixNumber = value;
    }

    public void setIdentity(String value) {
			this.identity = value;
		}

		public void setShipper(OrgInfoRusV2 value) {
			this.shipper = value;
		}

		public void setWbDate(String value) {
			this.wbDate = value;
		}

		public void setWbRegId(String value) {
			this.wbRegId = value;
		}

		public void setWbnumber(String value) {
			this.wbnumber = value;
		}
	}

	public Content getContent() {
		return content;
	}

	public Header getHeader() {
		return header;
	}

	public void setContent(Content value) {
		this.content = value;
	}

	public void setHeader(Header value) {
		this.header = value;
	}
}
