/*
 * Holds one workplace's record as plain fields, each with a getter and a setter that store and
 * return values as given, with no checks or copying. Ids and timestamps are boxed Long values, so
 * any of them may be null, while group and visible are primitive booleans. The template is
 * referred to by templateId, and its values can be carried in templateValueMap.
 */
package com.melrinia.cashdesk.client.bean.workplace;

import java.util.Map;

public class Workplace {
	private Long accessTime;
	private WorkplaceApplicationType applicationType;
	private String applicationVersion;
	private Long changed;
	private Long created;
	private String deviceIdentifier;
	@Deprecated
	private String deviceToken;
	/**
	 * Primitive, so it is false until set and can never be null, unlike the Long fields.
	 */
	private boolean group;
	private Long id;
	private String name;
	private String organizationId;
	private String osName;
	private String osVersion;
	/**
	 * Boxed like id, so a null parent id can be stored and returned.
	 */
	private Long parentId;
	private Long sequenceId;
	private Long templateId;
	// transient: not serialized with the workplace
	private transient Map<String, String> templateValueMap;
	private boolean visible;

	/**
	 * Returns the boxed value, so it is null while accessTime is unset.
	 */
	public Long getAccessTime() {
		return this.accessTime;
	}

	public WorkplaceApplicationType getApplicationType() {
		return this.applicationType;
	}

	public String getApplicationVersion() {
		return this.applicationVersion;
	}

	/**
	 * Returns the boxed value, so like getAccessTime it can return null.
	 */
	public Long getChanged() {
		return this.changed;
	}

	/**
	 * Boxed as well, so it returns null until a value is set.
	 */
	public Long getCreated() {
		return this.created;
	}

	public String getDeviceIdentifier() {
		return this.deviceIdentifier;
	}

	public String getDeviceToken() {
		return this.deviceToken;
	}

	public Long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getOrganizationId() {
		return this.organizationId;
	}

	public String getOsName() {
		return this.osName;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public Long getParentId() {
		return this.parentId;
	}

	public Long getSequenceId() {
		return this.sequenceId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	/**
	 * Returns the stored map itself, so changes made through it change this workplace's map.
	 */
	public Map<String, String> getTemplateValueMap() {
		return this.templateValueMap;
	}

	public boolean isGroup() {
		return this.group;
	}

	/**
	 * Returns false for a workplace whose visibility was never set.
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Takes a Long, as the getter returns it, so null may be stored here.
	 */
	public void setAccessTime(final Long accessTime) {
		this.accessTime = accessTime;
	}

	public void setApplicationType(final WorkplaceApplicationType applicationType) {
		this.applicationType = applicationType;
	}

	public void setApplicationVersion(final String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setChanged(final Long changed) {
		this.changed = changed;
	}

	public void setCreated(final Long created) {
		this.created = created;
	}

	public void setDeviceIdentifier(final String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public void setDeviceToken(final String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setGroup(final boolean group) {
		this.group = group;
	}

	/**
	 * Accepts null, as no check is made on the id.
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setOrganizationId(final String organizationId) {
		this.organizationId = organizationId;
	}

	public void setOsName(final String osName) {
		this.osName = osName;
	}

	public void setOsVersion(final String osVersion) {
		this.osVersion = osVersion;
	}

	public void setParentId(final Long parentId) {
		this.parentId = parentId;
	}

	public void setSequenceId(final Long sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setTemplateId(final Long templateId) {
		this.templateId = templateId;
	}

	/**
	 * Stores the caller's map reference, so later changes to that map show through
	 * getTemplateValueMap.
	 */
	public void setTemplateValueMap(final Map<String, String> templateValueMap) {
		this.templateValueMap = templateValueMap;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

}
