/*
 * Lists tax systems with a display label and a numeric code; lookup by code goes through
 * EnumUtils, and getValueForKkt turns the code into a single-bit mask.
 */
package com.melrinia.cashdesk.client.bean;

public enum TaxSystemCodeDto implements EnumCodeDescription {
	COMMON("ОСН", 0),
	SIMPLIFIED("УСН доход", 1),
	SIMPLIFIED_WITH_EXPENSE("УСН доход-расход", 2),
	ENVD("ЕНВД", 3),
	COMMON_AGRICULTURAL("ЕСХН", 4),
	PATENT("ПСН", 5);

	private static final String ERR_MSG_TYPE = "системы налогообложения";
	private final String description;
	private final int code;

	TaxSystemCodeDto(String description, int code) {
		this.description = description;
		this.code = code;
	}

	public static TaxSystemCodeDto fromCode(Integer code) {
		return EnumUtils.fromCode(code, values(), ERR_MSG_TYPE);
	}

	/**
	 * Each code selects one bit: SIMPLIFIED_WITH_EXPENSE (2) gives 4 and PATENT (5) gives 32, so
	 * codes must stay distinct and below 31 to keep the masks separate and positive.
	 */
	public int getValueForKkt() {
		if (code == -1) {
			throw new IllegalArgumentException("Код системы налогообложения не определен");
		}
		return 1 << code;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
