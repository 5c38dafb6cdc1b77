/*
 * Carries one tariff entry with its numeric id and two nullable flags, plus a helper that turns a
 * list of entries into a set of Tariff constants.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TariffDto {

	/**
	 * Ids with no Tariff constant are dropped and repeated ids collapse into one element; a null
	 * list or a null tariffId throws NullPointerException, and the HashSet keeps no order.
	 */
	public static Set<Tariff> toTariffTypes(List<TariffDto> orderTariffs) {
		final Set<Tariff> result = new HashSet<>();
		for (TariffDto tariff : orderTariffs) {
			Tariff tariffEnum = Tariff.fromId(tariff.getTariffId());
			if (tariffEnum != null) {
				result.add(tariffEnum);
			}
		}
		return result;
	}

	public Boolean getActive() {
		return active;
	}

	public Boolean getEnded() {
		return ended;
	}

	public Long getTariffId() {
		return tariffId;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setEnded(Boolean ended) {
		this.ended = ended;
	}

	public void setTariffId(Long tariffId) {
		this.tariffId = tariffId;
	}

	Long tariffId;
	Boolean active;
	Boolean ended;
}
