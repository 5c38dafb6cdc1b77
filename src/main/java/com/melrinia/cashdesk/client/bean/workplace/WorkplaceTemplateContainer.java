/*
 * Groups a workplace template with its values as a list of WorkplaceTemplateValue entries, each
 * carrying a name, a value and a template id; the container does not check that those ids match
 * the template.
 */
package com.melrinia.cashdesk.client.bean.workplace;

import java.util.List;

public class WorkplaceTemplateContainer {
	private WorkplaceTemplate workplaceTemplate;
	private List<WorkplaceTemplateValue> workplaceTemplateValueList;

	public WorkplaceTemplate getWorkplaceTemplate() {
		return this.workplaceTemplate;
	}

	public List<WorkplaceTemplateValue> getWorkplaceTemplateValueList() {
		return this.workplaceTemplateValueList;
	}

	public void setWorkplaceTemplate(final WorkplaceTemplate workplaceTemplate) {
		this.workplaceTemplate = workplaceTemplate;
	}

	public void setWorkplaceTemplateValueList(
			final List<WorkplaceTemplateValue> workplaceTemplateValueList) {
		this.workplaceTemplateValueList = workplaceTemplateValueList;
	}
}
