/*
 * Defines the agent roles a user can act in, each with its own power-of-two code and a Russian
 * description. concat folds several roles into one numeric mask, and findByCodes turns a list of
 * single codes back into constants through fromCode.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

public enum PaymentAgentMode {

	BANK_PAY_AGENT(1,"Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным агентом"),

	BANK_PAY_SUB_AGENT(2,"Оказание услуг покупателю (клиенту) пользователем, являющимся банковским платежным субагентом"),

	PAY_AGENT(4,"Оказание услуг покупателю (клиенту) пользователем, являющимся платежным агентом"),

	PAY_SUB_AGENT(8,"Оказание услуг покупателю (клиенту) пользователем, являющимся платежным субагентом"),

	ATTORNEY(16,"Осуществление расчета с покупателем (клиентом) пользователем, являющимся поверенным"),

	COMMISSION_AGENT(32,"Осуществление расчета с покупателем (клиентом) пользователем, являющимся комиссионером"),

	OTHER(64,"Осуществление расчета с покупателем (клиентом) пользователем, являющимся агентом и не являющимся банковским платежным агентом (субагентом), платежным агентом (субагентом), поверенным, комиссионером");

	private long code;

	private String description;

	PaymentAgentMode(long code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Each code is a separate bit, so the sum equals a bitwise OR: PAY_AGENT plus ATTORNEY gives 4
	 * + 16 = 20. A null or empty argument yields 0.
	 */
	public static long concat(PaymentAgentMode... modes){
		long result = 0;

		if (modes != null) {
			for (PaymentAgentMode pamode : modes) {
				result += pamode.getCode();
			}
		}

		return result;

	}

	/**
	 * The codes array must not be null. Results keep the same order as the input, and a code with
	 * no match leaves null in its slot.
	 */
	public static PaymentAgentMode[] findByCodes(long[] codes){

		PaymentAgentMode[] modes = new PaymentAgentMode[codes.length];

		for (int i=0; i < codes.length; i++) {
			modes[i] = fromCode((int) codes[i]);
		}

		return modes;
	}

	public static PaymentAgentMode fromCode(int code) {

		for (PaymentAgentMode mode : values()) {
			if (mode.code == code)
				return mode;
		}

		return null;
	}

	public long getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
