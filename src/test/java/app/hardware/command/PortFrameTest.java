/*
 * Checks the port-protocol frame in both directions. saleLineFrame takes a sale line built by
 * SaleRegistrationCommand apart byte by byte. answerToAnotherCommandRefused feeds
 * CloseFiscalCheckCommand an answer carrying a command code that is not its own, and expects the
 * command to refuse it. The answer helper builds its reply with the same layout that saleLineFrame
 * checks: SOH, four length bytes, body, ENQ, four checksum characters, ETX.
 */
package app.hardware.command;

import app.exception2.AppException;
import app.hardware.frame.HexUtil2;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The port protocol frame: what a command sends, and an answer that is not to it.
 */
public class PortFrameTest {

    /** An answer as the register frames it: SOH, LEN, number, code, fields, error flags, ENQ, checksum, ETX. */
    static byte[] answer(String code, byte[] errorFlags, String... fields) throws IOException {
        // The body is everything between the length and the checksum: the 0x21 number byte, the
        // code, the fields, the error flags and the closing ENQ (5).
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x21);
        HexUtil2.writeCommandCode(code, body);
        for (String field : fields) {
            body.write(HexUtil2.encodeField(field));
        }
        body.write(errorFlags);
        body.write(5);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(1);
        // The count 4 + body size matches what saleLineFrame reads back as n - 6, with 0x20 added
        // on top before writeLength encodes it.
        HexUtil2.writeLength(4 + body.size() + 0x20, frame);
        frame.write(body.toByteArray());
        // The checksum covers every byte written so far, from SOH through ENQ, and it goes in
        // before ETX. saleLineFrame checks the same range.
        HexUtil2.writeChecksum(frame.toByteArray(), frame);
        frame.write(3);
        return frame.toByteArray();
    }

    @Test
    public void saleLineFrame() {
        SaleRegistrationCommand command = new SaleRegistrationCommand();
        command.setName("Хлеб");
        command.setPrice(new BigDecimal("45.5"));
        command.setQuantity(new BigDecimal("2"));
        command.setDiscount(BigDecimal.ZERO);
        command.setSum(new BigDecimal("91"));
        command.setCash(BigDecimal.ZERO);

        byte[] frame = command.buildFrame(0x25);
        // Offsets follow from the layout: 0 is SOH, 1 to 4 the length, 5 the number, 6 to 9 the
        // code and 10 the first field. At the end, n - 6 is ENQ, n - 5 to n - 2 the checksum and n
        // - 1 ETX.
        int n = frame.length;

        assertEquals(1, frame[0]);
        assertEquals(n - 6, HexUtil2.decodeLength(Arrays.copyOfRange(frame, 1, 5)));
        assertEquals(0x25, frame[5]);
        assertEquals("0031", HexUtil2.decodeCommand(Arrays.copyOfRange(frame, 6, 10)));
        // The command writes its fields in cp866 and ends each with a tab. It pads price 45.5 to
        // 045.50 and gives quantity 2 as 2.000.
        byte[] name = "Хлеб\t045.50\t2.000\t".getBytes(Charset.forName("cp866"));
        assertArrayEquals(name, Arrays.copyOfRange(frame, 10, 10 + name.length));
        assertEquals(5, frame[n - 6]);
        // The checksum is four uppercase hex characters computed over bytes 0 to n - 6, which
        // includes the ENQ.
        assertEquals(String.format("%04X", HexUtil2.checksum(Arrays.copyOfRange(frame, 0, n - 5))),
                new String(Arrays.copyOfRange(frame, n - 5, n - 1)));
        assertEquals(3, frame[n - 1]);
    }

    @Test
    public void answerToAnotherCommandRefused() throws IOException {
        try {
            new CloseFiscalCheckCommand().parseResponse(answer("0035", new byte[8], "17", "12", "1", "205", "3"));
            fail("an answer to another command must be refused");
        } catch (AppException e) {
            assertEquals("Неправильная команда", e.getMessage());
        }
    }
}
