/*
 * Base of every fiscal parameter. A subclass hands one Parameter constant to the protected
 * constructor, whose tag and length back getTag and getLength, and then implements toBytes for
 * writing and parse for reading the value from a stream.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;

import java.io.ByteArrayInputStream;

/**
 * Параметр Инкотекс.
 *
 */
public abstract class FiscalParameter {

    public int getLength() {
        return parameter.length;
    }

    public int getTag() {
        return parameter.tag;
    }

    private Parameter parameter;

    protected FiscalParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public  abstract byte[] toBytes();

    /**
     * Разобрать поток.
     * @param stream - поток.
     */
    public abstract void parse(long length, ByteArrayInputStream stream);
}
