/*
 * Groups tagged fields under one outer tag. addField appends in order, length() totals the fields
 * plus the block's own 4-byte header, and writeTo writes the tag, the inner length and then each
 * field.
 */
package fiscal;

import codec.BinaryUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagBlock {
    public List fields;
    public int tag;

    public void addField(TlvField field) {
        fields.add(field);
    }

    public void writeTo(ByteArrayOutputStream out) {
        out.write(BinaryUtils.toLittleEndianBytes(tag, 2), 0, 2);
        // The length written leaves out the block's own header. Fields with 3-byte and 5-byte
        // values count 7 + 9 = 16, so length() returns 20 and 16 is written.
        out.write(BinaryUtils.toLittleEndianBytes(length() - 4, 2), 0, 2);
        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            TlvField field = (TlvField) iter.next();
            BinaryUtils.writeTaggedField(field.tag, field.value, out);
        }
    }

    public int length() {
        int result = 0;
        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            TlvField field = (TlvField) iter.next();
            result += field.length();
        }
        result += 4;
        return result;
    }

    public TagBlock(int tag) {
        this.fields = new ArrayList();
        this.tag = tag;
    }
}
