package app.util;

/**
 * One barcode of a nomenclature item, as the barcode table keeps it.
 */
public class BarcodePair {

    /**
     * Both fields are fixed at construction; neither is checked, so either may be null.
     */
    private final Long nomenclatureId;
    private final String barcode;

    public BarcodePair(Long nomenclatureId, String barcode) {
        this.nomenclatureId = nomenclatureId;
        this.barcode = barcode;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public String getBarcode() {
        return barcode;
    }
}
