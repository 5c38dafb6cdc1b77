/*
 * Registers one sale line. Setters fill the fields after construction, buildPayload writes them as
 * encoded fields and digit bytes in a fixed order, and parseResponse returns a
 * SaleRegistrationResponse. Every formatted value must be set before HardwareCommand.buildFrame
 * runs, because only mode, kind, vat and department start at zero.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.SaleRegistrationResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.Locale;

public class SaleRegistrationCommand extends HardwareCommand {
    private String name;
    private int mode;
    private int kind = 0;
    private BigDecimal discount;
    private BigDecimal sum;
    private BigDecimal cash;
    private int vat;
    private int department;
    /**
     * multiplier is an Integer, so it stays null until setMultiplier is called and is passed to
     * addNumber in that state.
     */
    private Integer multiplier;
    private String unit;
    private BigDecimal quantity;
    private BigDecimal price;
    private String code;

    public SaleRegistrationCommand() {
        super(Command.SALE_REGISTRATION);
    }

    @Override
    protected byte[] buildPayload() {
        // Quantity uses three decimals with a dot, so 1.5 becomes "1.500" and 2 becomes "2.000",
        // and a null quantity makes format throw IllegalArgumentException.
        Format quantityFormat = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
        // The field order is name, mode digit, price, quantity, kind digit, discount, the fixed
        // bytes 0x30 and 0x31, sum, cash, vat, department, multiplier, unit, code. mode and kind
        // become one byte each by adding 0x30, so 0 to 9 give '0' to '9', while vat and department
        // go out as decimal text, so vat 20 becomes "20".
        return new FrameBuilder()
                .addBytes(HexUtil2.encodeField(name))
                .addByte((byte) (mode + 0x30))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(price)))
                .addBytes(HexUtil2.encodeField(quantityFormat.format(quantity)))
                .addByte((byte) (kind + 0x30))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(discount)))
                .addByte((byte) 0x30)
                .addByte((byte) 0x31)
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(sum)))
                .addBytes(HexUtil2.encodeField(HexUtil2.formatAmount(cash)))
                .addBytes(HexUtil2.encodeField(Integer.toString(vat)))
                .addBytes(HexUtil2.encodeField(Integer.toString(department)))
                .addNumber(multiplier)
                .addString(unit)
                .addString(code)
                .build();
    }

    @Override
    public SaleRegistrationResponse parseResponse(byte[] frame) {
        SaleRegistrationResponse saleRegistrationResponse = new SaleRegistrationResponse();
        saleRegistrationResponse.parseFrame(frame);
        return saleRegistrationResponse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
