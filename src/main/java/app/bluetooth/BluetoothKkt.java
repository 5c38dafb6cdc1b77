/*
 * Drives a fiscal register through the KkmDevice interface by sending port protocol commands over
 * a Bluetooth RFCOMM socket or a TCP socket, chosen from the profile's settings. Every command
 * passes through the synchronized execute, which opens the link on first use, starts its OFD
 * worker and then sends one command at a time; close drops the link, so the next command
 * reconnects. Printing wraps text in nonfiscal documents, and cash operations print their header
 * and footer before the deposit or payout. A receipt is opened, then its lines are registered, a
 * contact is written, payments are totalled and the receipt is closed, with a cancel on failure.
 * Operations the register lacks either throw NOT_SUPPORTED or do nothing and return null.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.port.common.CheckDataType;
import com.melrinia.cashdesk.hardware.port.common.CheckType;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import app.hardware.command.CancelFiscalCheckCommand;
import app.hardware.command.CheckStatusCommand;
import app.hardware.command.CloseFiscalCheckCommand;
import app.hardware.command.CloseNonfiscalCheckCommand;
import app.hardware.command.DepositCommand;
import app.hardware.command.DiagnosticInfoCommand;
import app.hardware.command.GetFnInfoCommand;
import app.hardware.command.HardwareCommand;
import app.hardware.command.OfdOperationsReadCommand;
import app.hardware.command.OpenFiscalCheckCommand;
import app.hardware.command.OpenNonfiscalCheckCommand;
import app.hardware.command.PayoutCommand;
import app.hardware.command.PrintNonfiscalTextCommand;
import app.hardware.command.ReadInnCommand;
import app.hardware.command.ReportDetailsCommand;
import app.hardware.command.ReportStatusCommand;
import app.hardware.command.SaleRegistrationCommand;
import app.hardware.command.TotalCommand;
import app.hardware.command.WriteFiscalCheckDataCommand;
import app.kkt.api.KkmDevice;
import app.log2.PortLogger;
import app.slip.SlipPrinter;
import fiscal.response.CheckStatusResponse;
import fiscal.response.CloseFiscalCheckResponse;
import fiscal.response.DepositAndPayoutDetailResponse;
import fiscal.response.DepositAndPayoutResponse;
import fiscal.response.DiagnosticInfoResponse;
import fiscal.response.GetFnInfoResponse;
import fiscal.response.OfdOperationsResponse;
import fiscal.response.PortResponse;
import fiscal.response.ReadInnResponse;
import ofd.sync.OfdChannel;
import ofd.sync.StreamChannel;
import ofd.sync.TraceListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Register of the port protocol (PORT and ARS types), reached over TCP/IP (SocketDevice) or by
 * Bluetooth (serial port profile). Each operation is a sequence of app.hardware.command frames;
 * once connected, the register's OFD documents are relayed by the channel's OFD worker.
 */
public class BluetoothKkt implements KkmDevice {

    /**
     * Message of the RuntimeException thrown by each operation this register lacks:
     * setOfdSettings, setTrailingInfo, printCorrectionReceipt, sendCommand, register and
     * reRegister.
     */
    private static final String NOT_SUPPORTED = "Операция не поддерживается";
    /**
     * Characters per printed line: slips are laid out to this width and getDocumentNumber reports
     * it.
     */
    private static final int LINE_WIDTH = 32;

    /**
     * Parsed once by Gson from the profile's JSON; it fixes the link type and its Bluetooth
     * address or host and port for the life of this object.
     */
    private final PortConnectionSettings settings;
    /**
     * Null until the first execute opens a link, and null again after close; it is only touched
     * inside synchronized methods, so a transaction and close never interleave.
     */
    private Connection connection;
    /**
     * Set by setOperator and used as the cashier by closeShift, and by printClosedReceipt when the
     * receipt has no name; starts empty.
     */
    private String cashier = "";

    public BluetoothKkt(KktProfile profile) {
        settings = new Gson().fromJson(profile.getSettings(), PortConnectionSettings.class);
    }

    /**
     * The link is opened lazily and stored only after open succeeds, so a failed open leaves
     * connection null and the next call tries again from scratch.
     */
    private synchronized PortResponse execute(HardwareCommand command) {
        try {
            if (connection == null) {
                Connection c = settings.getConnectionType() == PortConnectionType.BLUETOOTH
                        ? new RfcommDevice(settings.getDevice())
                        : new SocketDevice(settings.getHost(), settings.getPort());
                // An IOException from open or connect is wrapped by the catch below, so callers of
                // the KkmDevice methods only see unchecked errors.
                c.open();
                // Assigned before reset, so the OFD worker starts once per new link; later calls
                // find connection set and go straight to transact.
                connection = c;
                // the register's fiscal documents go on to the OFD through this link
                connection.reset();
            }
            // Each caller casts the answer to its command's response type; per Connection, a
            // command that expects no answer gives null.
            return connection.transact(command);
        } catch (IOException e) {
            throw new RuntimeException("Невозможно подключиться к ККТ", e);
        }
    }

    @Override
    public String getVersion() {
        // Returns the model string from the diagnostic answer, the same value getKktInfo stores as
        // the model.
        return ((DiagnosticInfoResponse) execute(new DiagnosticInfoCommand())).getDeviceModel();
    }

    @Override
    public KktInfo getKktInfo() {
        // Two round trips: the diagnostic command gives the model and ReadInnCommand gives the
        // INN; the other KktInfo fields keep their defaults.
        KktInfo info = new KktInfo();
        info.setModel(((DiagnosticInfoResponse) execute(new DiagnosticInfoCommand())).getDeviceModel());
        info.setInn(((ReadInnResponse) execute(new ReadInnCommand())).getInnValue());
        return info;
    }

    @Override
    public String getSerialNumber() {
        // No command here reads a serial number, so callers get null.
        return null;
    }

    @Override
    public FnInfo getFnInfo() {
        GetFnInfoResponse fn = (GetFnInfoResponse) execute(new GetFnInfoCommand());
        FnInfo info = new FnInfo();
        // The date is the phone's current time, not a value read from the fiscal drive.
        info.setDateTime(new Date());
        // A null count from the drive is reported as 0.
        info.setLastFdNumber(fn.getFnOfdCount() == null ? 0 : fn.getFnOfdCount());
        // Costs another round trip, a CheckStatusCommand.
        info.setOpen(isShiftOpen());
        return info;
    }

    @Override
    public OfdSettings getOfdSettings() {
        OfdOperationsResponse ofd = (OfdOperationsResponse) execute(new OfdOperationsReadCommand());
        // Only the operation text and count come from the register; the first two OfdSettings
        // arguments are left null.
        return new OfdSettings(null, null, ofd.getOperationText(), ofd.getOperationCount());
    }

    /** The printable line width. */
    @Override
    public Integer getDocumentNumber() {
        return LINE_WIDTH;
    }

    @Override
    public synchronized void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public void resetDevice() {
        // Cancels whatever fiscal check is open on the register.
        execute(new CancelFiscalCheckCommand());
    }

    @Override
    public KkmConnectionTypeDto getConnectionType() {
        // BLUETOOTH maps to BLUETOOTH and every other PortConnectionType maps to SOCKET, the same
        // split execute uses when it builds the link.
        return settings.getConnectionType() == PortConnectionType.BLUETOOTH ? KkmConnectionTypeDto.BLUETOOTH : KkmConnectionTypeDto.SOCKET;
    }

    @Override
    public AdditionalRequisites getAdditionalRequisites() {
        return null;
    }

    @Override
    public void setOperator(String name, String inn) {
        // The INN is ignored; a null name becomes an empty string, so documents never carry a null
        // cashier.
        cashier = name == null ? "" : name;
    }

    @Override
    public void setOfdSettings(OfdSettings ofdSettings) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    @Override
    public void setTrailingInfo(TrailingInfo trailingInfo) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    @Override
    public AdditionalRequisites applyRequisites(AdditionalRequisites additionalRequisites) {
        // Requisites are returned unchanged and nothing is sent to the register.
        return additionalRequisites;
    }

    @Override
    public void addNomenclature(NomenclatureDto nomenclatureDto) {
    }

    @Override
    public TrailingInfo getTrailingInfo() {
        return null;
    }

    /** The fiscal drive's state, with its exchange with the OFD, as the other drivers' openShift. */
    @Override
    public void openShift() {
        // The answer is discarded; only the command's effect on the register matters.
        execute(new GetFnInfoCommand());
    }

    private boolean isShiftOpen() {
        // Any shift state other than 0 counts as open.
        return ((CheckStatusResponse) execute(new CheckStatusCommand())).getShiftState() != 0;
    }

    @Override
    public ShiftState getShiftState() {
        // Session and document numbers are not read and stay null.
        return new ShiftState(isShiftOpen(), null, null);
    }

    /** Opens the shift, as the other drivers' closeShift: a document of the shift opening type. */
    @Override
    public void closeShift() {
        // The document is opened and closed with nothing between, signed with the cashier from
        // setOperator.
        execute(new OpenFiscalCheckCommand(cashier, CheckType.SHIFT_OPEN));
        execute(new CloseFiscalCheckCommand());
    }

    @Override
    public void printLines(List<String> lines) {
        // Each call gives one nonfiscal document with one text command per line; an empty list
        // still opens and closes an empty document.
        execute(new OpenNonfiscalCheckCommand(false));
        for (String line : lines) {
            execute(new PrintNonfiscalTextCommand(line));
        }
        execute(new CloseNonfiscalCheckCommand());
    }

    @Override
    public void printItems(List<String> printables) {
        printLines(printables);
    }

    @Override
    public void printText(String text) throws RemoteException {
        // The text becomes its own one-line nonfiscal document.
        printLines(Collections.singletonList(text));
    }

    @Override
    public void printSlip(Slip slip, boolean wide, long repcount) {
        // The wide flag is ignored; the slip is formatted once at LINE_WIDTH and the same lines
        // are reprinted.
        List<String> lines = SlipPrinter.format(slip, LINE_WIDTH, false);
        // A repcount of 0 or below still prints once; a repcount of 3 prints three separate
        // documents.
        for (long i = 0; i < Math.max(1, repcount); i++) {
            printLines(lines);
        }
    }

    @Override
    public void printXReport() {
        execute(new ReportStatusCommand());
    }

    @Override
    public void sendReceipt(ReceiptDto receipt) {
    }

    /** Cash withdrawal, with its header and footer lines. */
    @Override
    public ClosedReceiptInfo printRefund(String header, String footer, BigDecimal amount) {
        // The header and the footer are both printed before the cash operation, each as its own
        // nonfiscal document.
        printHeaderFooter(header, footer);
        DepositAndPayoutDetailResponse payout = (DepositAndPayoutDetailResponse) execute(new PayoutCommand(amount));
        // Document and shift numbers come from the payout answer; the check number and the change
        // are left null.
        return new ClosedReceiptInfo((long) payout.getDocumentNumber(), null, (long) payout.getShiftNumber(), null);
    }

    /** Cash deposit, with its header and footer lines. */
    @Override
    public ClosedReceiptInfo printPayment(String header, String footer, BigDecimal amount) {
        printHeaderFooter(header, footer);
        // The deposit answer has its own response type, separate from the payout's detail type, so
        // the two casts cannot be swapped.
        DepositAndPayoutResponse deposit = (DepositAndPayoutResponse) execute(new DepositCommand(amount));
        return new ClosedReceiptInfo((long) deposit.getDocumentNumber(), null, (long) deposit.getShiftNumber(), null);
    }

    private void printHeaderFooter(String header, String footer) {
        // A null or empty header or footer is skipped, so no empty document is printed for it.
        if (header != null && !header.isEmpty()) {
            printLines(Collections.singletonList(header));
        }
        if (footer != null && !footer.isEmpty()) {
            printLines(Collections.singletonList(footer));
        }
    }

    private static CheckType checkTypeOf(ReceiptDtoType type) {
        // Sale and any type not listed here become SALES; a null type fails in the switch with a
        // NullPointerException.
        switch (type) {
            case SALE_RETURN:
                return CheckType.RETURN_SALES;
            case PURCHASE:
                return CheckType.PURCHASES;
            case PURCHASE_RETURN:
                return CheckType.RETURN_PURCHASES;
            case CORRECTION_SALE:
                return CheckType.SALES_CORRECTION;
            case CORRECTION_PURCHASE:
                return CheckType.PURCHASES_CORRECTION;
            default:
                return CheckType.SALES;
        }
    }

    /**
     * Opens the check, registers each line, sends the customer's e-mail or phone, pays each
     * payment type (its code is the payment type digit) and closes the check.
     */
    @Override
    public ClosedReceiptInfo printClosedReceipt(List<ReceiptItemDto> items, ReceiptDto receipt) {
        // The receipt's own cashier name wins; the one from setOperator is used only when it is
        // null.
        String name = receipt.getCashierName() == null ? cashier : receipt.getCashierName();
        // Opening happens outside the try, so a failed open is not followed by a cancel, because
        // no check was opened.
        execute(new OpenFiscalCheckCommand(name, checkTypeOf(receipt.getReceiptType())));
        try {
            for (ReceiptItemDto item : items) {
                SaleRegistrationCommand line = new SaleRegistrationCommand();
                line.setName(item.getDescription());
                // The price is already discounted, so the discount is sent as zero and the sum is
                // the discounted line total; for example, 2 × 45.00 sends price 45.00 and sum
                // 90.00.
                line.setPrice(item.getPriceDiscounted());
                line.setQuantity(item.getQuantity());
                line.setDiscount(BigDecimal.ZERO);
                line.setSum(item.getPriceForAllDiscounted());
                // Each line carries no cash; payment is sent later by TotalCommand.
                line.setCash(BigDecimal.ZERO);
                // Only the integer part of the item's VAT value is sent, so 20.00 becomes 20; a
                // null value sends 0.
                line.setVat(item.getVatValue() == null ? 0 : item.getVatValue().intValue());
                // Every line goes to department 1.
                line.setDepartment(1);
                execute(line);
            }
            // At most one contact is written: an e-mail address wins over a phone number, and with
            // neither nothing is sent.
            if (receipt.getEmailNotificationAddress() != null) {
                execute(new WriteFiscalCheckDataCommand(CheckDataType.EMAIL, receipt.getEmailNotificationAddress()));
            } else if (receipt.getPhoneNotificationAddress() != null) {
                execute(new WriteFiscalCheckDataCommand(CheckDataType.GSM_NUMBER, receipt.getPhoneNotificationAddress()));
            }
            if (receipt.getPaymentAmountsInfo() != null) {
                for (Map.Entry<String, BigDecimal> payment : receipt.getPaymentAmountsInfo().entrySet()) {
                    // Null, zero and negative amounts are skipped, so only the payment types
                    // actually used reach the register; the map key is the payment type's
                    // description, which is turned into its code.
                    if (payment.getValue() != null && payment.getValue().signum() > 0) {
                        execute(new TotalCommand(PaymentType.fromDescription(payment.getKey()).getCode(), payment.getValue()));
                    }
                }
            }
            CloseFiscalCheckResponse closed = (CloseFiscalCheckResponse) execute(new CloseFiscalCheckCommand());
            // The change comes from the receipt's calculated value, not from the register; the
            // fiscal sign is converted to Long, and the time is the phone's clock when the method
            // returns.
            return new ClosedReceiptInfo((long) closed.getCheckNumber(), receipt.getCalculatedChance(), (long) closed.getShiftNumber(),
                    (long) closed.getDocumentNumber(), null, Long.valueOf(closed.getFiscalSign()), Calendar.getInstance());
        } catch (RuntimeException e) {
            // Any runtime failure after opening cancels the check before rethrowing, so no
            // document is left open; if the cancel itself fails, its exception replaces the
            // original one.
            execute(new CancelFiscalCheckCommand());
            throw e;
        }
    }

    @Override
    public ClosedReceiptInfo printCorrectionReceipt(BigDecimal cash, ReceiptDtoType receiptType, CorrectionPaymentType paymentType, EnumVat vat,
                                                    CorrectionReason reason, String docName, long docNumber, String dateStr, TaxSystemCodeDto taxSystem) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    /** The Z report, which closes the shift, as the other drivers' cancelReceipt. */
    @Override
    public void cancelReceipt() {
        execute(new ReportDetailsCommand());
    }

    @Override
    public void sendCommand(String commandName) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    @Override
    public void reRegister(KktRegistrationInfo registrationInfo) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    @Override
    public void register(KktRegistrationInfo registrationInfo) {
        throw new RuntimeException(NOT_SUPPORTED);
    }

    @Override
    public boolean setKktDate(Date date, boolean csma) {
        // The date is not set, and false reports that.
        return false;
    }

    @Override
    public void selectMode(int mode) {
    }

    @Override
    public KktParametersInfo getParameters() {
        return null;
    }

    @Override
    public KktParametersInfo setParameters(KktParametersInfo params) {
        return null;
    }

    /** The register over Bluetooth's serial port profile. */
    private static class RfcommDevice implements Connection {
        /**
         * Service record UUID that the RFCOMM socket is created for.
         */
        private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        private final String address;
        private BluetoothSocket socket;
        /**
         * Created in open over the socket's streams; it carries the commands and runs the OFD
         * worker.
         */
        private OfdChannel channel;

        RfcommDevice(String address) {
            this.address = address;
        }

        @Override
        public void open() throws IOException {
            // The default adapter finds the remote device by its stored address; connect blocks
            // until the link is up or throws an IOException, which execute wraps.
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            // Each chunk of bytes in and out is logged as hex pairs, with "<< " for received and
            // ">> " for sent, along with the channel's own messages.
            channel = new StreamChannel(socket.getInputStream(), socket.getOutputStream(), new TraceListener() {
                public void traceInput(byte[] bytes) {
                    PortLogger.instance.log("<< " + app.hardware.frame.HexUtil2.bytesToString(bytes));
                }

                public void traceOutput(byte[] bytes) {
                    PortLogger.instance.log(">> " + app.hardware.frame.HexUtil2.bytesToString(bytes));
                }

                public void trace(String message) {
                    PortLogger.instance.log(message);
                }
            });
        }

        @Override
        public PortResponse transact(HardwareCommand command) {
            // Needs open to have run first, because the channel is created there.
            return channel.execute(command);
        }

        @Override
        public void reset() {
            // Starts the channel's OFD worker; execute calls this straight after open.
            channel.startWorker();
        }

        @Override
        public void close() {
            // The channel is closed before the socket; the null checks let close run after a
            // failed open, and an IOException is only logged, so close never throws it.
            try {
                if (channel != null) channel.close();
                if (socket != null) socket.close();
            } catch (IOException e) {
                Log.e("KKT", "Ошибка при закрытии устройства", e);
            }
        }
    }
}
