/*
 * Mutable definition of one organization-scoped property: its id, name, FeatureType, a list of
 * options, a visibility flag and created/changed values. FeatureLink refers to features by Long
 * ids of the same type as id. Nothing here checks that options fit the chosen type.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.List;

/**
 * Feature data transfer object
 */
public class Feature {

    /**
     * Idv
     */
    private Long id;

    /**
     * idv организации
     */
    private String organizationId;

    /**
     * Название
     */
    private String name;

    /**
     * Тип свойства
     */
    private FeatureType featureType;

    /**
     * Набор опций типа TAG
     */
    private List<String> options;

    /**
     * Видимость
     */
    private boolean visible;

    /**
     * Время создания
     */
    private Long created;

    /**
     * Время обновления
     */
    private Long changed;

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public FeatureType getFeatureType() {
        return featureType;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself; setOptions keeps the caller's list by reference, and nothing
     * ties a non-null list to the TAG type.
     */
    public List<String> getOptions() {
        return options;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * visible is a primitive boolean, so an unset feature reads false rather than null, unlike the
     * boxed fields.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setFeatureType(FeatureType featureType) {
        this.featureType = featureType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
