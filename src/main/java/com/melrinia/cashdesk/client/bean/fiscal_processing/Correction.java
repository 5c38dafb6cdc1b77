/*
 * Mutable bean holding a correction's description, document date and document number as plain
 * strings, together with a CorrectionType.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class Correction {

    private String description;
    /**
     * Stored as free text with no format check, so any parsing of the date is left to the code
     * that reads it.
     */
    private String documentDate;
    private String documentNumber;
    private CorrectionType type;

    public String getDescription() {
        return description;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public CorrectionType getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setType(CorrectionType type) {
        this.type = type;
    }
}
