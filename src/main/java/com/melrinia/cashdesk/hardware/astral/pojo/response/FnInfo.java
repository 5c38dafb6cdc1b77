package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Info about FN.
 */
public class FnInfo {
    /**
     * Info about last fiscal operation.
     */
    private LastDoc lastDoc;

    /**
     * FN state.
     */
    private Integer status;

    /**
     * Info about unsigned fiscal operations.
     */
    private UnsignedDocs unsignedDocs;

    /**
     * Getter.
     *
     * @return lastDoc
     */
    public LastDoc getLastDoc() {
        // This nested object can be null, so check it before calling its getters.
        return lastDoc;
    }

    /**
     * Getter.
     *
     * @return status
     */
    public Integer getStatus() {
        // This can be null; check it before unboxing.
        return status;
    }

    /**
     * Getter.
     *
     * @return unsignedDocs
     */
    public UnsignedDocs getUnsignedDocs() {
        // This nested object can be null, so check it before reading its count or first entry.
        return unsignedDocs;
    }
}
