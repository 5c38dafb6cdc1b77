/*
 * Builds the parameter block of the add-nomenclature command: name, code, price, quantity and tax
 * rate are written in that order, each closed by separator byte 28. The base class toBytes wraps
 * this block in STX, the prefix, byte 64, the command code, ETX and a checksum, and the reply
 * bytes are parsed by AddNomenclatureResponse.
 */
package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.AddNomenclatureResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class AddNomenclatureRequest extends FiscalRequest {

    private final String name;

    private final String code;

    private final BigDecimal price;

    private final BigDecimal quantity;

    private final int taxRate;

    public AddNomenclatureRequest(String name, String code, BigDecimal price, BigDecimal quantity, int taxRate) {
        super(Command.ADD_NOMENCLATURE);
        this.name = name;
        this.code = code;
        this.price = price;
        this.quantity = quantity;
        this.taxRate = taxRate;
    }

    @Override
    protected byte[] encodeParams() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(BytesUtils.toCp866Bytes(name));
            os.write(28);
            os.write(BytesUtils.toCp866Bytes(code));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(price));
            os.write(28);
            os.write(BytesUtils.decimalToBytes(quantity));
            os.write(28);
            os.write(BytesUtils.integerToBytes(taxRate));
            // These two extra separators after the tax rate close two empty trailing fields, so
            // the block ends with three 28 bytes in a row and carries seven separators in all;
            // removing them changes the number of fields sent.
            os.write(28);
            os.write(28);
            os.write(28);
            return os.toByteArray();
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    @Override
    public AddNomenclatureResponse parseResponse(byte[] data) {
        AddNomenclatureResponse response = new AddNomenclatureResponse();
        response.parse(data);
        return response;
    }
}
