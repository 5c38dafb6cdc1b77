/*
 * Base type holding the Document whose code each subclass writes first in toBytes; length()
 * reports the body size after that header.
 */
package fiscal;

import com.melrinia.cashdesk.hardware.prinetec.enums.Document;

public abstract class FiscalDocument {

    protected Document documentType;

    public int getDocumentCode() {
        return documentType.code;
    }


    public abstract byte[] toBytes();

    public abstract int length();


    public FiscalDocument(Document documentType) {
        this.documentType = documentType;
    }
}
