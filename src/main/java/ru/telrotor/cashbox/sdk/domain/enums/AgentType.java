/*
 * Power-of-two ids let several agent kinds share one int mask, which can be read back either by
 * exact id or by decoding the set bits.
 */
package ru.telrotor.cashbox.sdk.domain.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Признаки агента
 */
public enum AgentType {
	NONE(0),
	BPA(1),
	BPSA(2),
	PA(4),
	PSA(8),
	TRUSTED(16),
	COMISSIONER(32),
	AGENT(64);

	private final Integer id;

	AgentType(Integer id) {
		this.id = id;
	}

	/**
	 * Returns null when no constant has exactly this id, so a combined mask such as 3 gives null.
	 */
	public static AgentType getById(int id) {
		for (AgentType item : values()) {
			if(item.id == id) return item;
		}

		return null;
	}




	/**
	 * Keeps each constant whose bit overlaps the mask, in declaration order; 5 gives BPA and PA.
	 * NONE never appears because 0 & anything is 0.
	 */
	public static List<AgentType> parse(int id) {
		List<AgentType> types = new ArrayList<>();
		for (AgentType item : values()) {
			if((item.getId() & id) != 0) types.add(item);
		}

		return types;
	}

	public Integer getId() {
		return id;
	}
}
