/*
 * Carries the four identifiers of a card operation and converts them to and from a colon-separated
 * string, so ids read from a response message can be kept as text and restored later through the
 * string constructor.
 */
package com.melrinia.cashdesk.hardware.sberbank;

/**
 * Идентификаторы операции
 */
class OperationIds {
    private String ecrNumber;
    private String ern;
    private String authorizationId;
    private String invoiceNumber;

    /**
     * Only ern and ecrNumber get random values here; authorizationId and invoiceNumber stay null,
     * and toString renders them as the text null.
     */
    OperationIds() {
        this.ern = String.valueOf(TlvCodec.randomId());
        this.ecrNumber = String.valueOf(TlvCodec.randomId());
    }

    OperationIds(TlvMessage tlv) {
        this(
                extractField(tlv, ParamType.ECR_NUMBER_R),
                extractField(tlv, ParamType.ERN_R),
                extractField(tlv, ParamType.AUTHORIZATION_ID_R),
                extractField(tlv, ParamType.INVOICE_NUMBER_R));
    }

    OperationIds(String ecrNumber, String ern, String authorizationId, String invoiceNumber) {
        this.ecrNumber = ecrNumber;
        this.ern = ern;
        this.authorizationId = authorizationId;
        this.invoiceNumber = invoiceNumber;
    }

    OperationIds(String formatted) {
        // The limit of -1 keeps trailing empty fields, so 1:2:: still yields four elements; fewer
        // than three colons throws when indexing.
        String[] strings = formatted.split(":", -1);
        this.ecrNumber = strings[0];
        this.ern = strings[1];
        this.authorizationId = strings[2];
        this.invoiceNumber = strings[3];
    }

    String getAuthorizationId() {
        return authorizationId;
    }

    String getEcrNumber() {
        return ecrNumber;
    }

    String getErn() {
        return ern;
    }

    String getInvoiceNumber() {
        return invoiceNumber;
    }

    @Override
    public String toString() {
        return String.format("%s:%s:%s:%s", ecrNumber, ern, authorizationId, invoiceNumber);
    }

    private static String extractField(TlvMessage tlv, ParamType paramType) {
        // An absent parameter becomes an empty string rather than null.
        return tlv.findParam(paramType) != null ? tlv.findParam(paramType).getStringValue() : "";
    }
}
