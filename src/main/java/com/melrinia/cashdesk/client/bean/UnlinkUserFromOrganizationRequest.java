/*
 * Request bean that names a user by login and the organization that user should be unlinked from.
 */
package com.melrinia.cashdesk.client.bean;

public class UnlinkUserFromOrganizationRequest {

	public String getLogin() {
		return login;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	private String organizationId;
	private String login;
}
