/*
 * Groups in one object what belongs to one workplace: the workplace, the device account, its trade
 * object links, its template and the template's values as a string map. Each field is set and
 * returned as the same reference, with no copying or checks, and nothing ties the fields to each
 * other, so keeping ids consistent, such as templateId against the template, is up to the caller.
 */
package com.melrinia.cashdesk.client.bean.workplace;

import com.melrinia.cashdesk.client.bean.DeviceInfo;

import java.util.List;
import java.util.Map;

public class WorkplaceContainer {
	private DeviceInfo deviceAccount;
	private Workplace workplace;
	private List<Workplace2TradeObject> workplace2TradeObjectList;
	private WorkplaceTemplate workplaceTemplate;
	/**
	 * Separate from the workplace's own templateValueMap; setting one does not update the other.
	 */
	private Map<String, String> workplaceTemplateValueMap;

	public DeviceInfo getDeviceAccount() {
		return this.deviceAccount;
	}

	public Workplace getWorkplace() {
		return this.workplace;
	}

	public List<Workplace2TradeObject> getWorkplace2TradeObjectList() {
		return this.workplace2TradeObjectList;
	}

	public WorkplaceTemplate getWorkplaceTemplate() {
		return this.workplaceTemplate;
	}

	public Map<String, String> getWorkplaceTemplateValueMap() {
		return this.workplaceTemplateValueMap;
	}

	public void setDeviceAccount(final DeviceInfo deviceAccount) {
		this.deviceAccount = deviceAccount;
	}

	public void setWorkplace(final Workplace workplace) {
		this.workplace = workplace;
	}

	public void setWorkplace2TradeObjectList(
			final List<Workplace2TradeObject> workplace2TradeObjectList) {
		this.workplace2TradeObjectList = workplace2TradeObjectList;
	}

	public void setWorkplaceTemplate(final WorkplaceTemplate workplaceTemplate) {
		this.workplaceTemplate = workplaceTemplate;
	}

	public void setWorkplaceTemplateValueMap(final Map<String, String> workplaceTemplateValueMap) {
		this.workplaceTemplateValueMap = workplaceTemplateValueMap;
	}
}
