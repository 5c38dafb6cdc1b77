/*
 * Covers amounts in both directions. Gettags, given a transaction with an amount, builds a
 * response in which the test looks for the 9F02 tag with its six-byte value. Settags, parsing a
 * SETTAGS: command that carries a 9F02 tag, writes the amount into the out transaction as a
 * decimal string. Both cases use RUB, whose two fraction digits decide where the dot goes.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ru.ingenico.android.arcus2.Transaction;
import com.ru.ingenico.android.arcus2.internal.tlv.PrimitiveTag;
import com.ru.ingenico.android.arcus2.internal.tlv.TlvBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Currency;

import org.junit.Test;

/** Amounts go to the terminal as 6 BCD bytes of minor units and come back with the dot put in. */
public class AmountEncodingTest {

    @Test
    public void amountIsSentAsBcdMinorUnits() {
        Transaction in = new Transaction();
        in.setCurrency(Currency.getInstance("RUB"));
        in.setAmount("1234.5");
        Gettags gettags = new Gettags();
        gettags.setTransactionIn(in);

        byte[] response = gettags.getResponse();
        // 1234.5 with two fraction digits is 123450 minor units; its twelve decimal digits, packed
        // two per byte, give the last six bytes. 0x9F needs the cast because it is above 127.
        byte[] amountTag = {(byte) 0x9F, 0x02, 0x06, 0x00, 0x00, 0x00, 0x12, 0x34, 0x50};
        assertEquals(0, indexOf(response, amountTag));
    }

    @Test
    public void amountFromTerminalGetsTheCurrencyDecimalDot() throws Exception {
        PrimitiveTag amount = new PrimitiveTag("9F02");
        amount.setRawData(new byte[]{0x00, 0x00, 0x00, 0x01, 0x23, 0x45});
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        command.write("SETTAGS:".getBytes());
        command.write(new TlvBuilder().addTag(amount).asByteArray());
        Transaction out = new Transaction();
        out.setCurrency(Currency.getInstance("RUB"));
        Settags settags = new Settags();
        settags.setTransactionOut(out);

        settags.parseCommandData(command.toByteArray());
        // 12345 minor units with two fraction digits reads back as 123.45.
        assertEquals("123.45", out.getAmount());
    }

    /**
     * When no match is found, assertArrayEquals fails with both arrays in the message.
     */
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) return i;
        }
        assertArrayEquals(part, data);
        return -1;
    }
}
