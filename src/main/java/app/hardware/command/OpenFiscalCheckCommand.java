/*
 * Opens a fiscal check. The constructors store the cashier, the check type and, optionally, the
 * tax system, shift number and client details, and buildPayload writes them in a fixed field
 * order. parseResponse then wraps the answer in an OpenFiscalCheckResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.CheckType;
import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.OpenFiscalCheckResponse;

public class OpenFiscalCheckCommand extends HardwareCommand {
    private String cashier;
    private CheckType checkType;
    private String taxSystem;
    private Integer shift;
    private String clientContact;
    private String clientName;

    /**
     * This constructor sets only cashier and checkType, so taxSystem, shift, clientContact and
     * clientName stay null and are still passed to the builder.
     */
    public OpenFiscalCheckCommand(String cashier, CheckType checkType) {
        super(Command.OPEN_FISCAL_CHECK);
        this.cashier = cashier;
        this.checkType = checkType;
    }

    /**
     * Открытие фискального чека
     * @param cashier ИТН/имя кассира
     * @param checkType тип фискальной операции
     */
    public OpenFiscalCheckCommand(String cashier, CheckType checkType, String taxSystem, int shiftNumber,
                                  String clientContact, String clientName) {
        super(Command.OPEN_FISCAL_CHECK);
        this.cashier = cashier;
        this.checkType = checkType;
        this.taxSystem = taxSystem;
        this.shift = shiftNumber;
        this.clientContact = clientContact;
        this.clientName = clientName;
    }

    @Override
    protected byte[] buildPayload() {
        // The same cashier string fills the first two fields. Next come the fixed byte 0x31, the
        // check type's text, the tax system, the shift through addNumber, and the two client
        // strings through addString.
        return new FrameBuilder()
                .addBytes(HexUtil2.encodeField(cashier))
                .addBytes(HexUtil2.encodeField(cashier))
                .addByte((byte)(0x30 + 1))
                .addBytes(HexUtil2.encodeField(checkType.type))
                .addBytes(HexUtil2.encodeField(taxSystem))
                .addNumber(shift) // номер смены
                .addString(clientContact)
                .addString(clientName)
                .build();
    }

    @Override
    public OpenFiscalCheckResponse parseResponse(byte[] frame) {
        OpenFiscalCheckResponse response = new OpenFiscalCheckResponse();
        response.parseFrame(frame);
        return response;
    }
}
