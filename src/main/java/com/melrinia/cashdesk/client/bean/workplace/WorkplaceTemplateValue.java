/*
 * Holds one named value of a workplace template and the id of the template it belongs to; all
 * three fields may be null and are stored as given.
 */
package com.melrinia.cashdesk.client.bean.workplace;

public class WorkplaceTemplateValue {
	private String name;
	private String templateValue;
	private Long workplaceTemplateId;


	public String getName() {
		return this.name;
	}

	public String getTemplateValue() {
		return this.templateValue;
	}

	public Long getWorkplaceTemplateId() {
		return this.workplaceTemplateId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setTemplateValue(final String templateValue) {
		this.templateValue = templateValue;
	}

	public void setWorkplaceTemplateId(final Long workplaceTemplateId) {
		this.workplaceTemplateId = workplaceTemplateId;
	}
}
