/*
 * Adapts the IcmpController's callbacks to the CardReader contract. getNewInstance wires a
 * controller to the new instance. connect leads to onDeviceList, then to viewDeviceOfList, and
 * from there to selectedReader, which links the chosen terminal. Each operation builds its request
 * through operation(), which also stores the running TransactionType; the completion callbacks
 * convert the terminal's answer with that stored type and pass it to the inherited response
 * handler. Only one operation is tracked at a time, because starting another overwrites the stored
 * type.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import java.util.List;

import m4bank.ru.icmplibrary.ExternalIcmpCallbackReceiver;
import m4bank.ru.icmplibrary.IcmpController;
import m4bank.ru.icmplibrary.dto.InformationResultData;
import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.dto.TransactionResultData;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TerminalIdResultDataConv;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoIcmp;
import ru.fenvavo.cardreaderlib.readers.host.HostReaderTransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.host.TransactionCompletionData;
import ru.fenvavo.cardreaderlib.readers.host.icmp.IcmpTransactionCompletionDataConverter;

/**
 * Взаимодействие с терминалом ICMP (UPOS) через библиотеку m4bank.ru.icmplibrary: the terminals
 * paired over Bluetooth are offered as "address - name", the one picked is linked through the PCL
 * service, and each operation goes to the terminal as an ICMP request.
 */
public class CardReaderIcmp extends CardReader implements ExternalIcmpCallbackReceiver {

    /**
     * Assigned only in getNewInstance; the constructor is private, so every instance comes from
     * that factory and has a controller.
     */
    private IcmpController controller;
    /**
     * Remembered when an operation starts, so its completion is reported for the right type.
     */
    private TransactionType transactionType;
    /**
     * Set only by getCardReaderInformation, and the device-information callbacks dereference it
     * unchecked, so that call must come before those callbacks.
     */
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;

    private CardReaderIcmp(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
    }

    /**
     * The controller needs the finished instance as its callback receiver.
     */
    public static CardReaderIcmp getNewInstance(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReaderIcmp cardReaderIcmp = new CardReaderIcmp(context, cardReaderConnectionHandler);
        // The instance is built before init, because init takes it as the callback receiver.
        cardReaderIcmp.controller = new IcmpController();
        cardReaderIcmp.controller.init(context, cardReaderIcmp);
        return cardReaderIcmp;
    }

    @Override
    public void connect() {
        super.connect();
        // The paired terminals arrive in onDeviceList; the link starts when one is selected.
        controller.connect();
    }

    @Override
    public void disconnect() {
        // Unlike connect, this does not call the superclass method.
        controller.disconnect();
    }

    @Override
    public void selectedReader(String device) {
        // The first " - " splits the address from the name, e.g. "00:11:22:33:44:55 - Terminal"
        // gives "00:11:22:33:44:55"; text without the separator is passed whole, and a null device
        // throws.
        int separator = device.indexOf(" - ");
        controller.selectDeviceFromList(separator < 0 ? device : device.substring(0, separator));
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        this.readerInfoStatusTransactionHandler = readerInfoStatusTransactionHandler;
        controller.getInformation();
    }

    @Override
    public void getMerchantIdGroupExTask(GetMerchantIdGroupHandler getMerchantIdGroupHandler) {
        super.getMerchantIdGroupExTask(getMerchantIdGroupHandler);
        controller.getMerchantIdGroup();
    }

    @Override
    public void readCard(TransactionComponents c, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.readCard(c, cardReaderResponseExternalHandler);
        // operation() runs before the setters and records c's type, so the completion is later
        // converted with that type.
        TransactionInputData data = operation(c.getTransactionType());
        data.setAmount(c.getAmount());
        data.setCurrencyCode(c.getCurrency());
        data.setMerchandId(c.getMerchantId());
        // The RRN fills the same operation-number field that reversalOperation uses to name the
        // operation to cancel.
        data.setOperationNumber(c.getRrn());
        data.setTransactionUnicalId(c.getTransactionUnicalId());
        controller.makeTransaction(data);
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliation(cardReaderResponseExternalHandler);
        controller.makeTransaction(operation(TransactionType.RECONCILIATION));
    }

    @Override
    public void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliationNotCloseDay(cardReaderResponseExternalHandler);
        controller.makeTransaction(operation(TransactionType.RECONCILIATION_NOT_CLOSE_DAY));
    }

    /**
     * Cancels the operation with the given number (its RRN).
     */
    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler,
                                  ReversalTransactionComponents reversalTransactionComponents) {
        super.reversalOperation(cardReaderResponseExternalHandler, reversalTransactionComponents);
        // CANCEL maps to IcmpOperationType.REVERSAL; only the number and merchant id are set, no
        // amount.
        TransactionInputData data = operation(TransactionType.CANCEL);
        data.setOperationNumber(reversalTransactionComponents.getOperationNumber());
        data.setMerchandId(reversalTransactionComponents.getMerchantId());
        controller.makeTransaction(data);
    }

    @Override
    public void revertLastOperation() {
        // This overload gives the base class no handler, so its result reaches only a handler that
        // is already in the field.
        controller.makeTransaction(operation(TransactionType.REVERSAL_OF_LAST));
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.revertLastOperation(cardReaderResponseExternalHandler);
        // The base class receives the handler first; the request is then the same as in the
        // no-argument form.
        revertLastOperation();
    }

    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.enterServiceMenu(cardReaderResponseExternalHandler);
        controller.makeTransaction(operation(TransactionType.ENTER_SERVICE_MENU));
    }

    /**
     * The terminal's request for an operation of this type, remembered as the running one.
     */
    private TransactionInputData operation(TransactionType type) {
        // Stored before the mapping, so every request built here updates the type used by convert.
        transactionType = type;
        IcmpOperationType icmpOperationType;
        // CANCEL becomes REVERSAL and REVERSAL_OF_LAST becomes REVERSAL_LAST; the default branch
        // covers ENTER_SERVICE_MENU and any other type, and a null type throws.
        switch (type) {
            case PAYMENT:
                icmpOperationType = IcmpOperationType.PAYMENT;
                break;
            case REFUND:
                icmpOperationType = IcmpOperationType.REFUND;
                break;
            case CANCEL:
                icmpOperationType = IcmpOperationType.REVERSAL;
                break;
            case REVERSAL_OF_LAST:
                icmpOperationType = IcmpOperationType.REVERSAL_LAST;
                break;
            case RECONCILIATION:
                icmpOperationType = IcmpOperationType.RECONCILIATION;
                break;
            case RECONCILIATION_NOT_CLOSE_DAY:
                icmpOperationType = IcmpOperationType.RECONCILIATION_NOT_CLOSE_DAY;
                break;
            default:
                icmpOperationType = IcmpOperationType.ENTER_SERVICE_MENU;
                break;
        }
        TransactionInputData data = new TransactionInputData();
        data.setIcmpOperationType(icmpOperationType);
        return data;
    }

    @Override
    public void onConnected() {
        // Each controller event is forwarded to the matching base-class notification without extra
        // handling.
        onReaderConnected();
    }

    @Override
    public void onConnectionError(String error) {
        onReaderError();
    }

    @Override
    public void onDeviceList(List<String> devices) {
        // The list goes to viewDeviceOfList unchanged; selectedReader later receives one of its
        // entries.
        viewDeviceOfList(devices);
    }

    @Override
    public void onDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onTransactionCompleted(TransactionResultData transactionResultData) {
        // The no-argument revertLastOperation, with no earlier operation, leaves no one to tell.
        if (cardReaderResponseExternalHandler != null)
            cardReaderResponseExternalHandler.onTransactionWithHostCompleted(convert(transactionResultData));
    }

    /**
     * A declined operation is reported with its own result code; one the terminal application
     * failed although the answer's code says success is reported as failed (-1).
     */
    @Override
    public void onTransactionDecline(TransactionResultData transactionResultData) {
        TransactionCompletionData data = convert(transactionResultData);
        // A decline whose converted code is 0 is rebuilt with only code -1, the raw error message
        // and the host transaction type, and every other converted field is dropped; a non-zero
        // code such as 5 is passed on as converted.
        if (data.getResultCode() == 0) {
            data = new TransactionCompletionData.Builder()
                    .resultCode(-1)
                    .errorMessage(transactionResultData.getErrorMessage())
                    .transactionTypeD200(data.getTransactionTypeHostReader())
                    .build();
        }
        if (cardReaderResponseExternalHandler != null)
            cardReaderResponseExternalHandler.onTransactionWithHostCompleted(data);
    }

    private TransactionCompletionData convert(TransactionResultData transactionResultData) {
        // The terminal's answer is paired with the type recorded by the last operation(), after
        // HostReaderTransactionTypeConverter maps it to the host reader's type.
        return new IcmpTransactionCompletionDataConverter().convert(transactionResultData,
                new HostReaderTransactionTypeConverter().convert(transactionType));
    }

    @Override
    public void onDeviceInformationReceived(InformationResultData informationResultData) {
        // A fresh ReaderInfoIcmp takes its version data from the terminal's answer before it goes
        // to the handler.
        ReaderInfo readerInfoIcmp = new ReaderInfoIcmp();
        readerInfoIcmp.createReaderVersion(informationResultData);
        readerInfoStatusTransactionHandler.success(readerInfoIcmp);
    }

    @Override
    public void onDeviceInformationError() {
        // An information failure is reported as an unsupported method, not as an error.
        readerInfoStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void onMerchantIdGroupCompleted(MerchantIdResultData merchantIdResultData) {
        // getMerchantIdGroupHandler is inherited and never set in this class; the merchant id list
        // and the result code are wrapped together.
        getMerchantIdGroupHandler.success(new TerminalIdResultDataConv(
                merchantIdResultData.getMerchantIdDataList(), merchantIdResultData.getResultCode()));
    }

    @Override
    public void onMerchantIdGroupError() {
        // Reports a plain error, with no code or message from the controller.
        getMerchantIdGroupHandler.error();
    }
}
