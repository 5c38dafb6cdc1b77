/*
 * Tests CardReaderIcmp against a fake PclService whose binder Robolectric hands to the reader's
 * bindService. Each test connects the reader and sets the fake's answer, then starts an operation.
 * The fake keeps the TLV request bytes and the TransactionIn. It prints one receipt line through
 * the registered callback and copies the prepared answer into the output buffer. answer builds
 * that answer from ICMP response tags. await spins the main looper until the handler has a result,
 * and requestTag reads single tags back out of the recorded request. The last test skips the
 * reader and feeds answers straight through TransactionResultBuilder and the converter.
 */
package ru.fenvavo.cardreaderlib.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alnolix.pclservice.IPclServiceCallback;
import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;
import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.builder.TransactionResultBuilder;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.BaseMessageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PackageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PrimitiveElement;
import m4bank.ru.icmplibrary.service.PclServiceReceiptCallbacks;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.TransactionTypeHostReader;
import ru.fenvavo.cardreaderlib.readers.host.icmp.IcmpTransactionCompletionDataConverter;

/** Operations of the ICMP terminal: the request as the terminal gets it, its answer as the app gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardReaderIcmpTest {

    /** A terminal behind the PCL service: keeps each request and answers it with the answer it is given (none: the call fails). */
    public static class Terminal extends PclService {
        /**
         * Only the latest request is kept; each doTransactionEx call overwrites it, which the
         * reversal test relies on when it reads the request before starting a payment.
         */
        byte[] request;
        TransactionIn transactionIn;
        /**
         * Hex text of the answer to return; while it is null every transaction call fails.
         */
        String answer;
        /**
         * doTransactionEx dereferences this whenever an answer is set, so registerCallback must
         * have been called before the first transaction.
         */
        IPclServiceCallback callback;

        @Override
        public void registerCallback(IPclServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean serverStatus(byte[] status) {
            // Writes a status byte into the first slot of the caller's buffer and reports success.
            status[0] = 0x10;
            return true;
        }

        @Override
        public boolean doTransactionEx(TransactionIn in, TransactionOut out, int app, byte[] inData, long inLength,
                                       byte[] outData, long[] outLength) {
            transactionIn = in;
            // inData may be longer than the request, so only the first inLength bytes are kept;
            // the long is cast to int for the copy.
            request = Arrays.copyOf(inData, (int) inLength);
            // Returning false leaves the output buffers untouched; failedTerminalCallIsDeclined
            // expects this to end as result code 99.
            if (answer == null) return false;
            // The printed line reaches the app's result as that text plus a newline, as
            // paymentApproved checks.
            callback.shouldPrintText("ОПЛАТА 150.50", (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            byte[] bytes = HexUtil.parseHex(answer);
            // The answer goes to the start of outData, so the caller's buffer must hold at least
            // bytes.length or arraycopy throws; its real length is returned through outLength[0].
            System.arraycopy(bytes, 0, outData, 0, bytes.length);
            outLength[0] = bytes.length;
            out.setC3Error(TransactionOut.ErrorCode.SUCCESS.toString());
            return true;
        }
    }

    /**
     * JUnit creates a new test object for each test, so every test gets a fresh fake terminal and
     * result list.
     */
    private final Terminal terminal = new Terminal();
    private final List<TransactionCompletionData> results = new ArrayList<>();
    private CardReaderIcmp reader;

    /**
     * Builds the hex of a RESPONSE package. The status, BIN, CVM result, date and time are given
     * as raw hex, and the text fields go through text first. With date 240131 and time 235959,
     * paymentApproved reads year 2024 and second 59 back from the operation date.
     */
    private static String answer(String status, String rrn) {
        List<BaseMessageElement> tags = new ArrayList<>();
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_STATUS_CODE.getCodeTag(), status));
        // A null rrn leaves the reference tag out, which the decline and the failing-approval
        // cases use.
        if (rrn != null)
            tags.add(new PrimitiveElement(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag(), text(rrn)));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_CARD_BIN.getCodeTag(), "427600"));
        // The masked PAN tag has twelve stars before 1234; the expected card number starts with
        // 427600, so the result combines this tag with the BIN tag.
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_MASKED_PAN.getCodeTag(), text("******") + text("******1234")));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_CVM_RESULT.getCodeTag(), "420300"));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_TERMINAL_ID.getCodeTag(), text("10290044")));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_AUTHORIZED_CODE.getCodeTag(), text("A1B2C3")));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_TRANSACTION_DATE.getCodeTag(), "240131"));
        tags.add(new PrimitiveElement(IcmpTransactionTag.RESPONSE_TRANSACTION_TIME.getCodeTag(), "235959"));
        return new PackageElement(tags, IcmpTransactionTag.RESPONSE.getCodeTag()).getData();
    }

    /**
     * Hex of the ASCII bytes, e.g. "A1" gives 41 and 31, i.e. "4131".
     */
    private static String text(String value) {
        return HexUtil.toHexString(value.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Currency is always 643 here; the amount string reaches the terminal unchanged, as
     * paymentApproved checks with "15050".
     */
    private static TransactionComponents operation(TransactionType type, String amount, String rrn) {
        TransactionComponents c = new TransactionComponents();
        c.setTransactionType(type);
        c.setAmount(amount);
        c.setCurrency("643");
        c.setRrn(rrn);
        return c;
    }

    /**
     * Runs the main looper so posted callbacks are delivered, for at most 500 rounds of about 10
     * ms; if nothing arrived, get(0) throws and the test fails.
     */
    private TransactionCompletionData await() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(0);
    }

    /**
     * Parses the last recorded request, finds the REQUEST package in it and then the wanted tag
     * inside that package. It returns the value as hex, or null when the tag is absent.
     */
    private String requestTag(IcmpTransactionTag tag) {
        BerTlv request = new BerTlvParser().parse(terminal.request).find(new BerTag(IcmpTransactionTag.REQUEST.getByteTag()));
        BerTlv value = request.find(new BerTag(tag.getByteTag()));
        return value == null ? null : value.getHexValue();
    }

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        // The fake's binder is registered for the PclService component before connect, so the
        // reader's bindService gets it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PclService.class), terminal.onBind(null));
        reader = CardReaderIcmp.getNewInstance(app, new CardReaderConnectionHandler() {
            public void onReaderConnected() { }
            public void onReaderDisconnected() { }
            public void onReaderDisconnectedWithOutCallbacks() { }
            public void onReaderError() { }
            public void viewDeviceOfList(List<String> list) { }
        });
        reader.connect();
        // The reader is chosen by an "address - name" string; the looper is then idled so the
        // service connection is delivered before isConnected is checked.
        reader.selectedReader("00:11:22:33:44:55 - iPP320");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isConnected());
    }

    /**
     * Results are collected for await; unsupported operations are ignored.
     */
    private final CardReaderResponseExternalHandler handler = new CardReaderResponseExternalHandler() {
        public void onTransactionWithHostCompleted(TransactionCompletionData data) { results.add(data); }
        public void unsupportedMethod() { }
    };

    @Test
    public void paymentApproved() throws Exception {
        terminal.answer = answer("00", "401234567890");
        reader.readCard(operation(TransactionType.PAYMENT, "15050", null), handler);
        TransactionCompletionData data = await();

        assertEquals(IcmpOperationType.PAYMENT.getCode(), requestTag(IcmpTransactionTag.REQUEST_TYPE));
        assertEquals("15050", terminal.transactionIn.getAmount());
        assertEquals(0, data.getResultCode());
        assertEquals(TransactionTypeHostReader.PAYMENT, data.getTransactionTypeHostReader());
        assertEquals("401234567890", data.getRrn());
        assertEquals("427600******1234", data.getMaskedCardNumber());
        assertEquals("VISA", data.getPaymentSystemName());
        assertEquals("10290044", data.getTerminalNumber());
        assertEquals("A1B2C3", data.getAuthorizationCode());
        assertTrue(data.isPinEntered());
        assertFalse(data.isSign());
        // The single line printed by the fake terminal is the whole receipt.
        assertEquals("ОПЛАТА 150.50\n", data.getReceipt());
        Calendar date = Calendar.getInstance();
        date.setTime(data.getOperationDateTime());
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(59, date.get(Calendar.SECOND));
    }

    @Test
    public void refundDeclinedNamesThePayment() throws Exception {
        // Status 05 with no rrn comes back as result code 5, and the refund request must carry the
        // original rrn as ASCII hex in the reference tag.
        terminal.answer = answer("05", null);
        reader.readCard(operation(TransactionType.REFUND, "15050", "401234567890"), handler);
        TransactionCompletionData data = await();

        assertEquals(IcmpOperationType.REFUND.getCode(), requestTag(IcmpTransactionTag.REQUEST_TYPE));
        // requestTag returns hex, so the expected rrn is converted with text before comparing.
        assertEquals(text("401234567890"), requestTag(IcmpTransactionTag.REFERENCE_TRANSACTION));
        assertEquals(5, data.getResultCode());
        assertEquals(TransactionTypeHostReader.REFUND, data.getTransactionTypeHostReader());
    }

    @Test
    public void reversalOfLastWithoutHandlerLeavesTheReaderWorking() throws Exception {
        terminal.answer = answer("00", "401234567890");
        // No handler is given, so there is no result to await; the looper is idled for about half
        // a second to let the reversal reach the terminal.
        reader.revertLastOperation();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(IcmpOperationType.REVERSAL_LAST.getCode(), requestTag(IcmpTransactionTag.REQUEST_TYPE));

        // A payment after the handlerless reversal must still produce a result, showing the reader
        // was not left blocked.
        reader.readCard(operation(TransactionType.PAYMENT, "15050", null), handler);
        assertEquals(TransactionTypeHostReader.PAYMENT, await().getTransactionTypeHostReader());
    }

    @Test
    public void failedTerminalCallIsDeclined() throws Exception {
        // No answer is set, so the terminal call fails and the reader reports result code 99.
        reader.readCard(operation(TransactionType.PAYMENT, "15050", null), handler);
        assertEquals(99, await().getResultCode());
    }

    @Test
    public void approvalWithoutRrnOrStatusFails() {
        PclServiceReceiptCallbacks receipts = new PclServiceReceiptCallbacks();
        IcmpTransactionCompletionDataConverter converter = new IcmpTransactionCompletionDataConverter();
        // The first answer approves without an rrn, and the second has an rrn but no status. The
        // explicit type argument makes the list hold BaseMessageElement rather than
        // PrimitiveElement.
        for (String answer : new String[]{answer("00", null),
                new PackageElement(Arrays.<BaseMessageElement>asList(new PrimitiveElement(
                        IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag(), text("401234567890"))),
                        IcmpTransactionTag.RESPONSE.getCodeTag()).getData()}) {
            byte[] bytes = HexUtil.parseHex(answer);
            TransactionResultData result = new TransactionResultBuilder()
                    .build(IcmpOperationType.PAYMENT, bytes, new long[]{bytes.length}, receipts).build();
            // Both answers must turn into result code 99 and carry a non-empty error message.
            assertEquals(99, converter.convert(result, TransactionTypeHostReader.PAYMENT).getResultCode());
            assertFalse(result.getErrorMessage().isEmpty());
        }
    }
}
