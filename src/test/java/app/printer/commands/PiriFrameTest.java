/*
 * Checks the PIRI frames of the printer commands: the bytes each command encodes and how an answer
 * frame is parsed, including an answer that carries an error code. The helper frame builds the
 * expected bytes independently: STX, an ASCII header, the body, ETX, then an XOR checksum over
 * every byte after STX written as two uppercase hex digits. Text in command bodies is encoded in
 * cp866, with fields separated by the ASCII File Separator character.
 */
package app.printer.commands;

import app.error.KktException2;
import com.melrinia.cashdesk.hardware.pridanix.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.pridanix.common.Vat;
import pridanix.response.ReceiptDataResponse;
import pridanix.response.StateResponse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The PIRI frames of the printer commands (DreamkasKkt's register): the command frame with its
 * XOR checksum, the answer's fields, and an error code in the answer as the driver's error.
 */
public class PiriFrameTest {

    /**
     * Expected frames are built here rather than copied in as bytes, so the checksum is computed
     * the same way for every test.
     */
    private static byte[] frame(String start, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(start.getBytes("US-ASCII"));
        out.write(body);
        out.write(3);
        int crc = 0;
        byte[] bytes = out.toByteArray();
        // Starts at 1, so STX stays out of the checksum while the header, the body and ETX are all
        // XORed in.
        for (int i = 1; i < bytes.length; i++) {
            crc ^= bytes[i] & 0xFF;
        }
        // %02X keeps a leading zero, so a checksum of 0x0A is written as the two characters "0A".
        out.write(String.format("%02X", crc).getBytes("US-ASCII"));
        return out.toByteArray();
    }

    @Test
    public void shiftOpenFrame() throws Exception {
        // Name and INN are joined by '&' in the body and encoded in cp866, the code page the
        // register reads.
        byte[] expected = frame("PIRI@23", "Иванов&7700000001".getBytes(Charset.forName("cp866")));
        assertArrayEquals(expected, new ShiftOpenCommand("Иванов", "7700000001").encode());
    }

    @Test
    public void itemLineWithNoUnitKeepsItsFieldPlaces() throws Exception {
        // an empty unit field: department, calculation method and subject type stay in their places
        byte[] expected = frame("PIRI@42", "Хлеб\u001c\u001c1\u001c50.00\u001c0\u001c\u001c0\u001c\u001c\u001c\u001c4\u001c1".getBytes(Charset.forName("cp866")));
        assertArrayEquals(expected, new AddNomenclatureCommand("Хлеб", "", new BigDecimal("1"), new BigDecimal("50.00"),
                Vat._20, null, 0, CalculationMethod.FULL_PAYMENT, 1).encode());
    }

    @Test
    public void stateAnswerAndRefusal() throws Exception {
        // The body's first field is read as the status, and its value is what becomes the warning
        // flag and the text checked below.
        StateResponse state = new StateCommand().parseResponse(frame("@0000", "33\u001c4\u001c0\u001c".getBytes("US-ASCII")));
        assertTrue(state.getWarning());
        assertTrue(state.toString().startsWith("100001: Неверная контрольная сумма NVR, ККТ не авторизован"));

        try {
            // An answer whose header ends in a non-zero code fails even with an empty body; the
            // message of the thrown KktException2 comes from that code.
            new StateCommand().parseResponse(frame("@0001", new byte[0]));
            fail("an error code in the answer must fail the command");
        } catch (KktException2 e) {
            assertEquals("Функция невыполнима при данном статусе ККТ", e.getMessage());
        }
    }

    @Test
    public void receiptDataWithNineFields() throws Exception {
        // The nine fields are parsed in order: the fourth, 5, becomes the receipt number and the
        // fifth, 17, the document number.
        ReceiptDataResponse data = new ReceiptDataCommand().parseResponse(frame("@0300",
                "2\u001c2\u001c00000012\u001c5\u001c17\u001c100.00\u001c3\u001c1\u001ct=20240315T1200&s=100.00&fn=9999078900001234&i=17&fp=1234567890&n=1\u001c".getBytes("US-ASCII")));
        assertEquals(17, data.getDocumentNumber());
        assertEquals(5, data.getReceiptNumber());
    }
}
