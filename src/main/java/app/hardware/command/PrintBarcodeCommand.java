/*
 * Prints a barcode: the type goes out as one digit byte, then the content as an encoded field and
 * the height through addNumber, and the reply is parsed into a PrintBarcodeResponse.
 */
package app.hardware.command;

import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.FrameBuilder;
import app.hardware.frame.HexUtil2;
import fiscal.response.PrintBarcodeResponse;

public class PrintBarcodeCommand extends HardwareCommand {
    private String content;
    private int type;
    private Integer height;

    /**
     *
     * @param type номер типа штрихкода
     * @param content содержимое
     */
    public PrintBarcodeCommand(int type, String content) {
        super(Command.PRINT_BARCODE);
        this.type = type;
        this.content = content;
    }

    @Override
    protected byte[] buildPayload() {
        // Adding 0x30 maps types 0 to 9 to the characters '0' to '9', so type 3 becomes '3', and
        // larger types fall outside the digit range.
        return new FrameBuilder().addByte((byte)(type + 0x30)).addBytes(HexUtil2.encodeField(content))
                .addNumber(height)
                .build();
    }

    @Override
    public PrintBarcodeResponse parseResponse(byte[] frame) {
        PrintBarcodeResponse printBarcodeResponse = new PrintBarcodeResponse();
        printBarcodeResponse.parseFrame(frame);
        return printBarcodeResponse;
    }
}
