/*
 * Models a marking block made of a Type string followed by a Ranges element. Ranges lists Range
 * entries, and each entry holds Identity, Rank, Start and Last strings. On read, Simple XML fills
 * the outer class, then Ranges, then its list. On write, @Order fixes the child order at each
 * level.
 */
package com.melrinia.cashdesk.egais.simplexml.productref_v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Type is written before Ranges, although the fields are declared the other way round.
 */
@Order(elements = { "Type", "Ranges" })
@Root
public class MarkInfoType {
	// The field carries no @Namespace; Ranges gets ProductRef_v2 from its class-level annotation.
	@Element(name = "Ranges", required = false)
	private Ranges ranges;

	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Element(name = "Type", required = false)
	private String type;

	public Ranges getRanges() {
		return this.ranges;
	}

	public String getType() {
		return this.type;
	}

	public void setRanges(Ranges ranges) {
		this.ranges = ranges;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
	@Root(name = "Ranges")
	public static class Ranges {
		/**
		 * Inline, so each Range element sits directly under Ranges with no extra wrapper element.
		 */
		@ElementList(entry = "Range", inline = true)
		private List<Ranges.Range> range;

		public List<Ranges.Range> getRange() {
			// Creates an empty list on first access, so callers can add entries without a null
			// check. A null passed to setRange is replaced on the next call.
			if (this.range == null) {
				this.range = new ArrayList<Ranges.Range>();
			}
			return this.range;
		}

		public void setRange(List<Ranges.Range> range) {
			this.range = range;
		}

		@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
		@Order(elements = { "Identity", "Rank", "Start", "Last" })
		@Root(name = "Range")
		public static class Range {
			@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
			@Element(name = "Identity", required = false)
			private String identity;

			@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
			@Element(name = "Last", required = false)
			private String last;

			@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
			@Element(name = "Rank", required = false)
			private String rank;

			@Namespace(reference = "http://fsrar.ru/WEGAIS/ProductRef_v2")
			@Element(name = "Start", required = false)
			private String start;

			public String getIdentity() {
				return this.identity;
			}

			public String getLast() {
				return this.last;
			}

			public String getRank() {
				return this.rank;
			}

			public String getStart() {
				return this.start;
			}

			public void setIdentity(String value) {
				this.identity = value;
			}

			public void setLast(String value) {
				this.last = value;
			}

			public void setRank(String value) {
				this.rank = value;
			}

			public void setStart(String value) {
				this.start = value;
			}
		}
	}
}
