/*
 * Encodes a WRITE_TABLE request as table number, FS, row number, FS, then the text field, and
 * wraps the device reply in a WriteTableResponse.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

import encoding.FieldEncoder;
import app.error.KktException2;
import pridanix.response.WriteTableResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WriteTableCommand extends BaseCommand {

    /**
     * The constructor stores table, row and text unchanged, and encodeBody reads them each time it
     * runs.
     */
    private int table;
    private int row;
    private String text;

    public WriteTableCommand(int table, int row, String text) {
        super(Command.WRITE_TABLE);
        this.table = table;
        this.row = row;
        this.text = text;
    }

    @Override
    protected byte[] encodeBody() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            out.write(FieldEncoder.encodeNumber(table)); // номер таблицы
            out.write(0x1c); // <FS>
            out.write(FieldEncoder.encodeNumber(row)); // номер строки
            out.write(0x1c); // <FS>
            // The text is the last field and, unlike the two numbers, gets no FS after it.
            out.write(FieldEncoder.encodeString(text)); // содержимое поля

            return out.toByteArray();
        } catch (IOException e) {
            throw new KktException2(e);
        }
    }

    @Override
    public WriteTableResponse parseResponse(byte[] data) {
        final WriteTableResponse result = new WriteTableResponse();
        result.parseResponse(data);
        return result;
    }

}
