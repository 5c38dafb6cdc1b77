/*
 * Describes one workplace task by its id and its type, such as sending logs or restoring data.
 */
package com.melrinia.cashdesk.client.bean.workplace.task;

public class WorkplaceTask {
	private Long id;
	private WorkplaceTaskType type;

	public Long getId() {
		return this.id;
	}

	public WorkplaceTaskType getType() {
		return this.type;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setType(final WorkplaceTaskType type) {
		this.type = type;
	}
}
