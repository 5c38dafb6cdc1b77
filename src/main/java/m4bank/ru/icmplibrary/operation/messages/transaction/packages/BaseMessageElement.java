/*
 * Common base for message elements that render themselves as hex text through getData. appendZero
 * left-pads odd-length hex with one zero, so "abc" becomes "0abc", while null and empty strings
 * pass through unchanged.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

import m4bank.ru.icmplibrary.operation.ParserMessageByte;

public abstract class BaseMessageElement {

    protected ParserMessageByte parserMessageByte = new ParserMessageByte();


    abstract void add(BaseMessageElement baseMessageElement);

    public abstract String getData();

    protected String appendZero(String hexValue) {
        if (hexValue != null && !hexValue.isEmpty()) {
            if (hexValue.length() > 0 && hexValue.length() % 2 == 1)
                hexValue = "0" + hexValue;
        }

        return hexValue;
    }
}
