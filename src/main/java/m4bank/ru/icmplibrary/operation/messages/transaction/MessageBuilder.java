/*
 * Builds the request bytes sent to the terminal for each ICMP operation type. getMessageData picks
 * the fields for the operation and wraps each one as a PrimitiveElement of tag, length and value
 * in hex text. It collects them, in list order, inside one PackageElement under the REQUEST tag
 * and converts the resulting hex text to bytes with ParserMessageByte. The private helpers append
 * optional fields taken from the TransactionInputData given to the constructor, and skip them when
 * that data or the field is null. A null type, a type the switch does not handle, or an empty
 * package gives a null result.
 */
package m4bank.ru.icmplibrary.operation.messages.transaction;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m4bank.ru.icmplibrary.dto.TransactionInputData;
import m4bank.ru.icmplibrary.operation.ParserMessageByte;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.BaseMessageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PackageElement;
import m4bank.ru.icmplibrary.operation.messages.transaction.packages.PrimitiveElement;

public class MessageBuilder {

    /**
     * Source of the merchant id, operation number and unique transaction id. It stays null with
     * the no-argument constructor. TRANSACTION_STATUS_RESPONSE and PAYMENT read it directly, so
     * they need it set. Every other branch either ignores it or reads it only through the
     * null-checking helpers.
     */
    private TransactionInputData transactionInputData;
    private ParserMessageByte parserMessageByte = new ParserMessageByte();

    public MessageBuilder(TransactionInputData transactionInputData) {
        this.transactionInputData = transactionInputData;
    }

    public MessageBuilder() {

    }

    //подготовка данных
    private List addMerchantId(List list) {
        // Appends the merchant id as a REQUEST_MERCHANT_ID element whose value is the hex text of
        // the id's bytes in the platform default charset. Nothing is added when the data or the id
        // is null, so the field is then simply absent from the message. The same list is returned,
        // so reassigning the result at the call site does not change the list.
        if ((transactionInputData != null) && (transactionInputData.getMerchandId() != null)) {
            String hexMerchantId = HexUtil.toHexString(transactionInputData
                    .getMerchandId().getBytes());
            PrimitiveElement primitiveElementMerchantId = new PrimitiveElement
                    (IcmpTransactionTag.REQUEST_MERCHANT_ID.getCodeTag(),
                            hexMerchantId);
            list.add(primitiveElementMerchantId);
        }
        return list;
    }

    private List addTransactionNumber(List list) {
        // REFERENCE_TRANSACTION
        if ((transactionInputData != null) && (transactionInputData.getOperationNumber() != null)) {
            // Same pattern as addMerchantId, but the operation number goes under
            // REFERENCE_TRANSACTION. REFUND and REVERSAL call this before addMerchantId, and
            // because the package keeps list order, the reference comes before the merchant id in
            // the bytes.
            String hexReferenceTransaction = HexUtil.toHexString(transactionInputData
                    .getOperationNumber().getBytes());
            PrimitiveElement primitiveElementReference = new PrimitiveElement
                    (IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag(),
                            hexReferenceTransaction);
            list.add(primitiveElementReference);
        }
        return list;
    }

    //номер транзакции
    private String createUnicalIdfotrTransaction(String unicalNumber) {
        // Returns the unique id as hex text for the TRANSACTION_STATUS_BY_UNICAL_NUMBER element. A
        // negative number parses, but it is widened with its sign, so "-1" becomes
        // FFFFFFFFFFFFFFFF, which is 16 digits.
        String transactionUnicalId;
        try {
            if (unicalNumber != null && !unicalNumber.isEmpty()) {
                // The number is parsed as an int and widened to long, so "255" gives FF after
                // upper-casing. Input above the int range
                // throws and falls to the default.
                transactionUnicalId = Long.toHexString(Integer.parseInt(unicalNumber));
                transactionUnicalId = transactionUnicalId.toUpperCase();
            } else {
                //дефолтное значение
                Log.e("Infosik", "null");
                // The fallback 999 gives "3e7" in lowercase, since only the parsed path is
                // upper-cased. PrimitiveElement later pads it to "03e7".
                transactionUnicalId = Integer.toHexString(999);
            }
        } catch (NumberFormatException e) {
            //дефолтное значение
            transactionUnicalId = Integer.toHexString(999);
        }
        return transactionUnicalId;
    }

    public byte[] getMessageData(IcmpOperationType icmpOperationType) {
        String convertAdviceTxMessage;
        // Stays null unless a branch yields non-empty hex text, so callers must handle a null
        // return.
        byte[] byteData = null;
        if (icmpOperationType != null) {
            // Every handled branch starts its list with a REQUEST_TYPE element carrying the
            // operation's own code, so that field always comes first inside the package.
            switch (icmpOperationType) {
                case REFUND:
                    List listRefund = new ArrayList();

                    PrimitiveElement primitiveElementRequestType = new PrimitiveElement
                            (IcmpTransactionTag.REQUEST_TYPE.getCodeTag(),
                                    IcmpOperationType.REFUND.getCode());
                    listRefund.add(primitiveElementRequestType);

                    // REFUND field order is request type, then reference (the operation number),
                    // then merchant id; either optional field may be missing.
                    listRefund = addTransactionNumber(listRefund);
                    listRefund = addMerchantId(listRefund);

                    PackageElement packageElementRefund = new PackageElement(listRefund,
                            IcmpTransactionTag.REQUEST.getCodeTag());
                    // getData yields the REQUEST tag, the total byte count of the children, then
                    // the children in order. For example, children of 3, 5 and 6 bytes give 14
                    // bytes, so the length part is "0e".
                    convertAdviceTxMessage = packageElementRefund.getData();
                    break;

                case TRANSACTION_STATUS_RESPONSE:
                    List listTransactionResponse = new ArrayList();

                    PrimitiveElement primitiveElementTxStatusResponse = new PrimitiveElement
                            (IcmpTransactionTag.REQUEST_TYPE.getCodeTag(),
                                    IcmpOperationType.TRANSACTION_STATUS_RESPONSE.getCode());
                    listTransactionResponse.add(primitiveElementTxStatusResponse);
                    // transactionInputData must be set for this branch, because the unique id
                    // below is read from it directly. Here the merchant id precedes the unique id.
                    listTransactionResponse = addMerchantId(listTransactionResponse);
                    PrimitiveElement primitiveElementUnicalId = new PrimitiveElement
                            (IcmpTransactionTag.TRANSACTION_STATUS_BY_UNICAL_NUMBER.getCodeTag(),
                                    createUnicalIdfotrTransaction(transactionInputData.getTransactionUnicalId()));
                    listTransactionResponse.add(primitiveElementUnicalId);
                    PackageElement packageElementTransactionStatus = new PackageElement
                            (listTransactionResponse,
                                    IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementTransactionStatus.getData();
                    break;

                case RECONCILIATION_NOT_CLOSE_DAY:
                    // This case and each single-field case below carry only the request type, so
                    // the package is one primitive wrapped in the REQUEST tag and needs no input
                    // data.
                    List<BaseMessageElement> listReconciliationNotClose = new ArrayList<>();
                    PrimitiveElement primitiveElementReconciliationNotCloseDay =
                            new PrimitiveElement(IcmpTransactionTag.
                                    REQUEST_TYPE.getCodeTag(), IcmpOperationType
                                    .RECONCILIATION_NOT_CLOSE_DAY.getCode());
                    listReconciliationNotClose.add(primitiveElementReconciliationNotCloseDay);
                    PackageElement packageElementRecinciliation = new PackageElement(listReconciliationNotClose, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementRecinciliation.getData();
                    break;

                case RECONCILIATION:
                    List<BaseMessageElement> listReconciliation = new ArrayList<>();
                    PrimitiveElement primitiveElementReconciliation =
                            new PrimitiveElement(IcmpTransactionTag.
                                    REQUEST_TYPE.getCodeTag(), IcmpOperationType
                                    .RECONCILIATION.getCode());
                    listReconciliation.add(primitiveElementReconciliation);
                    PackageElement packageElementReconciliation = new PackageElement(listReconciliation, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementReconciliation.getData();
                    break;

                case PAYMENT:
                    List listPayment = new ArrayList();


                    PrimitiveElement primitiveElementRequestTypePayment = new PrimitiveElement
                            (IcmpTransactionTag.REQUEST_TYPE.getCodeTag(),
                                    IcmpOperationType.PAYMENT.getCode());
                    listPayment.add(primitiveElementRequestTypePayment);


                    listPayment = addMerchantId(listPayment);
                    // PAYMENT reuses the TRANSACTION_STATUS_BY_UNICAL_NUMBER tag for its unique id
                    // and places it after the merchant id. Like the status branch, it needs
                    // transactionInputData set.
                    PrimitiveElement primitiveElementUnicalNumber = new PrimitiveElement
                            (IcmpTransactionTag.TRANSACTION_STATUS_BY_UNICAL_NUMBER.getCodeTag(),
                                    createUnicalIdfotrTransaction(transactionInputData.getTransactionUnicalId()));
                    listPayment.add(primitiveElementUnicalNumber);


                    PackageElement packageElementPayment = new PackageElement(listPayment, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementPayment.getData();
                    Log.e("CODEAfterHex", "hexix = " + convertAdviceTxMessage);
                    break;

                case REVERSAL:
                    List listReversal = new ArrayList();

                    PrimitiveElement primitiveElementRequestTypeReversal =
                                    new PrimitiveElement(IcmpTransactionTag
                                            .REQUEST_TYPE.getCodeTag(), IcmpOperationType.REVERSAL.getCode());
                    listReversal.add(primitiveElementRequestTypeReversal);

                    // REVERSAL builds the same field list as REFUND and differs only in the
                    // request type code.
                    listReversal = addTransactionNumber(listReversal);
                    listReversal = addMerchantId(listReversal);

                    PackageElement packageElementReversal = new PackageElement(listReversal, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementReversal.getData();
                    break;

                case REVERSAL_LAST:
                    List<BaseMessageElement> listLast = new ArrayList<>();
                    PrimitiveElement primitiveElementReversal = new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REVERSAL_LAST.getCode());
                    listLast.add(primitiveElementReversal);
                    PackageElement packageElementLastReversal = new PackageElement(listLast, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementLastReversal.getData();
                    break;

                case REQUEST_LAST_TRANSACTION_INFORMATION:
                    List<BaseMessageElement> listLastTransactionInformation = new ArrayList<>();
                    PrimitiveElement primitiveElementTransactionInformation = new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION.getCode());
                    listLastTransactionInformation.add(primitiveElementTransactionInformation);
                    PackageElement packageElementLastTransactionInformation = new PackageElement(listLastTransactionInformation, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementLastTransactionInformation.getData();
                    break;

                case ENTER_SERVICE_MENU:
                    List<BaseMessageElement> listServiceMenu = new ArrayList<>();
                    PrimitiveElement primitiveElementServiceMenu = new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.ENTER_SERVICE_MENU.getCode());
                    listServiceMenu.add(primitiveElementServiceMenu);
                    PackageElement packageElementServiceMenu = new PackageElement(listServiceMenu, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementServiceMenu.getData();
                    break;

                case REQUEST_TERMINAL_ID_GROUP:
                    List<BaseMessageElement> listTerminalGroupId = new ArrayList<>();
                    PrimitiveElement primitiveTerminalGroupIdElement = new PrimitiveElement(IcmpTransactionTag.REQUEST_TYPE.getCodeTag(), IcmpOperationType.REQUEST_TERMINAL_ID_GROUP.getCode());
                    listTerminalGroupId.add(primitiveTerminalGroupIdElement);
                    PackageElement packageElementTerminalGroupId = new PackageElement(listTerminalGroupId, IcmpTransactionTag.REQUEST.getCodeTag());
                    convertAdviceTxMessage = packageElementTerminalGroupId.getData();
                    break;

                default:
                    // A null string here skips the conversion below, so the method returns null.
                    convertAdviceTxMessage = null;
            }

            // The conversion runs only on non-empty text. A package with no children returns ""
            // from getData, although every handled branch adds at least the request type.
            if (convertAdviceTxMessage != null && !convertAdviceTxMessage.isEmpty()) {
                byteData = parserMessageByte.convertHexStringToByteArray(convertAdviceTxMessage);
            }
            // Reached with byteData null for the default branch, which is then logged as
            // null.
            Log.e("CODE", "byteData ==   " + byteData);
        }
        // Arrays.toString prints "null" when no message was built.
        Log.e("TestData", Arrays.toString(byteData));
        return byteData;
    }
}
