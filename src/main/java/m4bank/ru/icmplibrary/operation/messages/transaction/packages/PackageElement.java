/*
 * Composite element that wraps child elements under one tag and emits the tag, the children's byte
 * length, then their concatenated hex.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction.packages;

import java.util.ArrayList;
import java.util.List;

public class PackageElement extends BaseMessageElement {

    private String tag;

    private String lengthValue;

    private List<BaseMessageElement> arrayPackageElement;

    public PackageElement() {
        arrayPackageElement = new ArrayList<>();
    }

    public PackageElement(List<BaseMessageElement> list, String tag) {
        arrayPackageElement = list;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // up in getData.
        this.tag = appendZero(tag);
    }

    @Override
    void add(BaseMessageElement baseMessageElement) {
        arrayPackageElement.add(baseMessageElement);
    }

    @Override
    public String getData() {
        String dataValue = "";
        // With no children, or with children that all render empty, the result is "" with no tag
        // or length. Example: a child "010105" is 3 bytes, so the length is "03", and tag "02"
        // gives "0203010105"; 256 bytes would give "100", padded to "0100".
        if (arrayPackageElement != null && !arrayPackageElement.isEmpty()) {
            for (BaseMessageElement baseMessageElement : arrayPackageElement) {
                dataValue += baseMessageElement.getData();
            }
            if (dataValue != null && !dataValue.isEmpty()) {
                lengthValue = Integer.toHexString(dataValue.length() / 2);
                lengthValue = appendZero(lengthValue);
                dataValue = tag + lengthValue + dataValue;
            }
        }
        return dataValue;
    }
}
