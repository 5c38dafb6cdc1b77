/*
 * Wraps a CompositeGood together with a nomenclature name, unit code and picture value; the only
 * constructor takes all four, so there is no no-argument way to build it, though each field can
 * still be replaced by its setter.
 */
package com.melrinia.cashdesk.client.bean;

public class CompositeGoodContainer {
    private CompositeGood compositeGood;
    private String nomenclatureName;
    private Long nomenclatureUnitCode;
    /**
     * Picture is held as a Long value, not as image data.
     */
    private Long picture;

    /**
     * Stores the arguments as given; any of them may be null, as nothing here checks them.
     */
    public CompositeGoodContainer(CompositeGood compositeGood, String nomenclatureName, Long nomenclatureUnitCode, Long picture) {
        this.compositeGood = compositeGood;
        this.nomenclatureName = nomenclatureName;
        this.nomenclatureUnitCode = nomenclatureUnitCode;
        this.picture = picture;
    }

    public CompositeGood getCompositeGood() {
        return compositeGood;
    }

    public String getNomenclatureName() {
        return nomenclatureName;
    }

    public Long getNomenclatureUnitCode() {
        return nomenclatureUnitCode;
    }

    public Long getPicture() {
        return picture;
    }

    public void setCompositeGood(CompositeGood compositeGood) {
        this.compositeGood = compositeGood;
    }

    public void setNomenclatureName(String nomenclatureName) {
        this.nomenclatureName = nomenclatureName;
    }

    public void setNomenclatureUnitCode(Long nomenclatureUnitCode) {
        this.nomenclatureUnitCode = nomenclatureUnitCode;
    }

    public void setPicture(Long picture) {
        this.picture = picture;
    }
}
