/*
 * Leaf element holding one tag and one value as hex text. The constructor pads both to even length
 * and precomputes the byte length, so getData is a plain concatenation.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

public class PrimitiveElement extends BaseMessageElement {

    private String tag;

    private String lengthValue;

    private String value;

    private BaseMessageElement baseMessageElement = this;

    public PrimitiveElement(String tag, String value) {
        this.value = appendZero(value);
        this.tag = appendZero(tag);
        // Example: value "5" becomes "05", which is one byte, so the length is "01". An empty
        // value gives the length "00".
        this.lengthValue = Integer.toHexString(this.value.length() / 2);
        lengthValue = appendZero(lengthValue);
    }


    @Override
    public String getData() {
        return tag + lengthValue + value;
    }

    @Override
    void add(BaseMessageElement baseMessageElement) {
        this.baseMessageElement = baseMessageElement;
    }
}
