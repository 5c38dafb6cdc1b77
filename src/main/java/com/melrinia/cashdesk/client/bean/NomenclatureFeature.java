/*
 * Records one feature value attached to a nomenclature item: nomenclatureId and featureId identify
 * the two sides, and value holds the text. It implements Serializable, so all six fields go
 * through default Java serialization.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;

public class NomenclatureFeature implements Serializable {

    public NomenclatureFeature() {
    }

    public Long getCreated() {
        return created;
    }

    public Long getFeatureId() {
        return featureId;
    }

    public Long getId() {
        return id;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setFeatureId(Long featureId) {
        this.featureId = featureId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private Long id;
    private Long featureId;
    private String value;
    private Long nomenclatureId;
    private Long created;
    /**
     * Primitive, so a new instance starts false until setVisible(true) is called.
     */
    private boolean visible;
}
