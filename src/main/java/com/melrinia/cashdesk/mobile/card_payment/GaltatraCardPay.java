/*
 * Runs card operations on a payment terminal through PosExchange. Each public operation fills an
 * SAParam with the terminal id and an operation code, and startOperation opens an exchange over
 * Wi-Fi, Bluetooth or USB with this object as handler. The mapping is: onStart asks for the long
 * report, onStop for the short one, reconcile for the Z report, cancel for a connection check,
 * checkStatus for an emergency cancellation and refund for a cancel. OnDone turns a finished
 * response into the callback the caller waits for, and sends failures through handleError. The
 * operationCode and posExchange fields describe one exchange, so starting a second request before
 * the first ends overwrites both.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import app.util.StringUtils2;
import app.util.DecimalUtils;

import android.app.Activity;
import android.content.Context;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.lib.SAParam;

/**
 * Drives an Galtatra terminal through PosExchange; every request ends in OnDone, which routes the
 * result to the notify callback that matches the operation code.
 */
public class GaltatraCardPay extends CardPaymentBase implements PosExchange.IAsynHandler {

    /**
     * Parsed once in the constructor from the pay system's JSON. It supplies the terminal id and
     * the connection type, address, port or Bluetooth name.
     */
    private GaltatraSettings settings;
    /**
     * Code of the last request started. Error results carry no response, so handleError relies on
     * this field to know which callback to answer.
     */
    private int operationCode;
    /**
     * The current exchange, or null before the first operation. OnDone reads the response from it
     * and release cancels it.
     */
    private PosExchange posExchange;

    public GaltatraCardPay(CardPaySystem cardPaySystem) {
        this.settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
    }

    /**
     * Answers each operation with its failure form: false for emergency cancellation and
     * connection check, a null action for payment and cancel, and a null list for both report
     * kinds. A code matching none of these gets only the message, which every path reports last.
     */
    private void handleError(int operationCode, String errorMessage) {
        if (operationCode == GaltatraSettings.Operation.EMERGENCY_CANCELLATION.getCode()) {
            notifyResult(false);
        } else if (operationCode == GaltatraSettings.Operation.CANCEL.getCode()) {
            notifyAction(null);
        } else if (operationCode == GaltatraSettings.Operation.PAYMENT.getCode()) {
            notifyAction(null);
        } else if (operationCode == GaltatraSettings.Operation.CHECK_CONNECTION.getCode()) {
            notifyStatus(false);
        } else if (operationCode == GaltatraSettings.Operation.Z_REPORT.getCode()) {
            notifyList(null);
        } else if (operationCode == GaltatraSettings.Operation.CUSTOM_OPERATION.getCode()) {
            notifyList(null);
        }
        reportFailure(errorMessage);
    }

    /**
     * Expects a successful payment or cancel response that holds the PAN, amount, authorization
     * code and RRN.
     */
    private Slip buildSlip(SAParam saParam) {
        Slip slip = new Slip();

        slip.setDate(saParam.getString(SAParam.ID.SAF_TRX_ORG_DATE_TIME));
        // The operation code from the response is looked up in Operation, and its name value is
        // used as a string resource id on the activity.
        slip.setActionName(activityRef.get().getString(GaltatraSettings.Operation.findByCode(
                saParam.getInteger(SAParam.ID.SAF_OPER_ID)).getName()));
        slip.setTerminal(saParam.getString(SAParam.ID.SAF_TERMINAL_ID));

        String card = saParam.getString(SAParam.ID.SAF_PAN);
        // Keeps the last four characters, for example "************1234" gives "1234". A PAN
        // shorter than four characters throws.
        slip.setCard(card.substring(card.length() - 4, card.length()));
        // The terminal sends the amount in minor units. For example "15050" divided by 100 gives
        // 150.5, stored as a float.
        slip.setAmount(new BigDecimal(saParam.getString(SAParam.ID.SAF_TRX_AMOUNT)).
                divide(new BigDecimal("100")).floatValue());
        slip.setApprovalNumber(saParam.getString(SAParam.ID.SAF_AUTH_CODE));
        slip.setRrn(saParam.getString(SAParam.ID.SAF_RRN));
        // Joins approval number and RRN as "approval:rrn". refund later splits this id on ':' to
        // rebuild the cancel request.
        slip.setId(String.format("%s:%s", slip.getApprovalNumber(), slip.getRrn()));
        // When receipt data is absent the receipt content stays null, and OnDone then marks the
        // slip as printed on the pin pad. The extracted text has tildes removed and one fixed word
        // replaced by seven spaces.
        if (!StringUtils2.isEmpty(saParam.getString(SAParam.ID.SAF_RECEIPT_DATA))) {
            // receipt text lies between the 0xDF^^ and 0xDA^^ markers
            slip.setReceiptContent(saParam.getString(SAParam.ID.SAF_RECEIPT_DATA).
                    split("0xDF\\^\\^")[1].split("0xDA\\^\\^")[0].
                    replace("~", "").replace("КЛИЕНТА","       "));
        }
        return slip;
    }

    /**
     * Splits the report on newlines and drops the first and last lines when there are more than
     * two. For example "H\nA\nB\nF" gives [A, B], while two lines or fewer are returned as they
     * are. Absent data gives null, which callers pass straight to notifyList.
     */
    private List extractReceiptLines(SAParam saParam) {
        String reportContent = saParam.getString(SAParam.ID.SAF_RECEIPT_DATA);
        List<String> reportLines = null;
        if (reportContent != null) {
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
            // the removals below would throw on it.
            reportLines = new ArrayList<>(Arrays.asList(reportContent.split("\n")));
        }
        if (reportLines != null && reportLines.size() > 2) {
            reportLines.remove(0);
            reportLines.remove(reportLines.size()-1);
        }
        return reportLines;
    }

    /**
     * Stores the operation code before opening the exchange, so any error callback can be routed.
     * The static PosExchange parameters (calling context, debug logging, connect timeout 10, ACK
     * count 3) are set again on every call.
     */
    private void startOperation(SAParam param) {
        operationCode = param.getInteger(SAParam.ID.SAF_OPER_ID);
        PosExchange.SetParameter( PosExchange.ParameterId.CALLING_CONTEXT,
                activityRef.get() );
        PosExchange.SetParameter( PosExchange.ParameterId.LOG_MODE,
                PosExchange.LogMode.DEBUG);
        PosExchange.SetParameter( PosExchange.ParameterId.CONNECT_TIMEOUT, 10);
        PosExchange.SetParameter( PosExchange.ParameterId.ACK_COUNT, 3);

        switch (settings.getConnectionType()) {
            case WI_FI:
                // The port setting is parsed here. A non-numeric port throws NumberFormatException
                // and no exchange is created.
                posExchange = new PosExchange(settings.getIp(), Integer.parseInt(settings.getPort()), param, this);
                break;
            case BLUETOOTH:
                posExchange = new PosExchange(settings.getBluetoothName(), param, this);
                break;
            case USB:
                // The USB connection uses the activity itself as the Android context.
                posExchange = new PosExchange((Context) activityRef.get(), param, this);
                break;
        }

    }

    @Override
    public void pay(BigDecimal amount, String cardNumber) {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        saParam.putString(SAParam.ID.SAF_TRX_AMOUNT, String.valueOf(DecimalUtils.toMinorUnits(amount)));
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.PAYMENT.getCode());

        startOperation(saParam);
    }

    @Override
    public void checkStatus(CardPayAction actionToCheck) {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings
                .Operation.EMERGENCY_CANCELLATION.getCode());

        startOperation(saParam);
    }

    @Override
    public void onStart() {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CUSTOM_OPERATION.getCode());
        saParam.putInteger(SAParam.ID.SAF_CMD_MODE2,GaltatraSettings.Operation.LONG_REPORT.getCode());

        startOperation(saParam);
    }

    @Override
    public void onStop() {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CUSTOM_OPERATION.getCode());
        saParam.putInteger(SAParam.ID.SAF_CMD_MODE2,GaltatraSettings.Operation.SHORT_REPORT.getCode());

        startOperation(saParam);
    }

    @Override
    public void reconcile() {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.Z_REPORT.getCode());

        startOperation(saParam);
    }

    @Override
    public String buildReceipt(Slip slip) {
        StringBuilder sb = new StringBuilder();
        if (slip != null) {
            sb.append("Операция: ");
            sb.append(slip.getActionName());
            sb.append("\n");

            if (slip.getDate() != null) {
                sb.append("Дата операции: ");
                sb.append(slip.getDate());
                sb.append("\n");
            }

            sb.append("Терминал: ");
            sb.append(slip.getTerminal());
            sb.append("\n");

            sb.append("Карта: ");
            sb.append(slip.getCard());
            sb.append("\n");

            sb.append("Сумма: ");
            sb.append(slip.getAmount());
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    public void refund(CardPayAction actionToRefund) {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putString(SAParam.ID.SAF_TRX_CURRENCY_CODE, "643");
        BigDecimal amount = new BigDecimal(actionToRefund.getSlip().getAmount());
        saParam.putString(SAParam.ID.SAF_TRX_AMOUNT, String.valueOf(DecimalUtils.toMinorUnits(amount)));
        saParam.putInteger(SAParam.ID.SAF_OPER_ID, GaltatraSettings.Operation.CANCEL.getCode());
        String[] ids = actionToRefund.getTransactionId().split(":");
        saParam.putString(SAParam.ID.SAF_AUTH_CODE, ids[0]);
        saParam.putString(SAParam.ID.SAF_RRN, ids[1]);

        startOperation(saParam);
    }

    @Override
    public void cancel() {
        SAParam saParam = new SAParam();

        saParam.putString(SAParam.ID.SAF_TERMINAL_ID, settings.getTerminalId());
        saParam.putInteger(SAParam.ID.SAF_OPER_ID,GaltatraSettings.Operation.CHECK_CONNECTION.getCode());

        startOperation(saParam);
    }

    @Override
    public void release() {
        if (posExchange != null) {
            posExchange.cancel(true);
        }
    }

    public CardProviderDtoType getProviderType() {
        return CardProviderDtoType.GALTATRA;
    }

    @Override
    public void OnDone(PosExchange.Result result) {
        if (activityRef.get() == null) {
            return;
        }
        switch (result) {
            // Intermediate state: it is only shown as a message and triggers no callback.
            case PROCESSING :
                reportFailure("Обработка");
                break;
            case DONE : {
                SAParam saParam = posExchange.GetResponse();
                // This local shadows the field and takes the code from the response. The field is
                // used only in the error branches below.
                int operationCode = saParam.getInteger(SAParam.ID.SAF_OPER_ID);
                Integer transactionStatus = saParam.getInteger(SAParam.ID.SAF_TRX_STATUS);
                boolean success;
                // Only a status of 1 counts as success. A missing status is treated as a failure.
                if (transactionStatus != null) {
                    success = transactionStatus == 1;
                } else {
                    success = false;
                }

                if (operationCode == GaltatraSettings.Operation.CHECK_CONNECTION.getCode()) {
                    notifyStatus(success);
                }
                if (operationCode == GaltatraSettings.Operation.Z_REPORT.getCode()) {
                    notifyList(success ? extractReceiptLines(saParam) : null);
                }
                // A successful custom operation whose SAF_CMD_MODE2 is neither short nor long
                // report produces no callback. A failed custom operation gets a null list.
                if (operationCode == GaltatraSettings.Operation.CUSTOM_OPERATION.getCode() &&
                        success) {
                    int reportCode = saParam.getInteger(SAParam.ID.SAF_CMD_MODE2);
                    if (reportCode == GaltatraSettings.Operation.SHORT_REPORT.getCode() ||
                            reportCode == GaltatraSettings.Operation.LONG_REPORT.getCode()) {
                        notifyList(extractReceiptLines(saParam));
                    }
                } else if (operationCode == GaltatraSettings.Operation.CUSTOM_OPERATION.getCode()) {
                    notifyList(null);
                }
                if (operationCode == GaltatraSettings.Operation.EMERGENCY_CANCELLATION.getCode()) {
                    notifyResult(success);
                }
                if (operationCode == GaltatraSettings.Operation.PAYMENT.getCode() ||
                        operationCode == GaltatraSettings.Operation.CANCEL.getCode()) {
                    if (success) {
                        CardPayAction cardPayAction = new CardPayAction();
                        // Reads the response again from posExchange; it is the same exchange that
                        // produced saParam.
                        Slip slip = buildSlip(posExchange.GetResponse());
                        cardPayAction.setSlip(slip);
                        cardPayAction.setTransactionId(slip.getId());
                        cardPayAction.setProvider(getProviderType());
                        // The slip counts as printed on the pin pad exactly when no receipt text
                        // came back from the terminal.
                        cardPayAction.setSlipPrintedOnPinPad(StringUtils2.isEmpty(slip.getReceiptContent()));
                        notifyAction(cardPayAction);
                    } else {
                        notifyAction(null);
                    }
                }
                break;
            }
            // Every transport or protocol failure goes through handleError, using the
            // operationCode field saved by startOperation.
            case ERROR :
                handleError(operationCode, "Процесс обмена данными с терминалом завершён с ошибкой");
                break;
            case BT_ADAPTER_NOT_FOUND:
                handleError(operationCode, "Адаптер bluetooth отсутствует");
                break;
            case BT_ADAPTER_DISABLED:
                handleError(operationCode, "Адаптер bluetooth не включен");
                break;
            case BT_NOT_PAIRED_DEVICES:
                handleError(operationCode, "Нет сопряжённых bluetooth устройств");
                break;
            case BT_DEVICE_NOT_FOUND:
                handleError(operationCode, "Не найден bluetooth терминал");
                break;
            case DEVICE_CONNECT_ERROR:
                handleError(operationCode, "Не удалось установить соединение с терминалом");
                break;
            case SEND_ERROR:
                handleError(operationCode, "Ошибка передачи данных");
                break;
            case READ_ERROR:
                handleError(operationCode, "Ошибка чтения данных");
                break;
            case NAK_ERROR:
                handleError(operationCode, "При передачи данных превышено максимальное количество негативных подтверждений");
                break;
            case CRC_ERROR:
                handleError(operationCode, "Bluetooth не поддерживается");
                break;
            case PACKET_ERROR:
                handleError(operationCode, "При разборе пакета возникли ошибки");
                break;
            case USB_DEVICE_NOT_FOUND:
                handleError(operationCode, "Отсутствует подключение по USB");
                break;
            case USB_DEVICE_ERROR:
                handleError(operationCode, "Ошибка USB устройства");
                break;
        }
    }

    @Override
    public void OnProgress(PosExchange.Progress progress) {
        if (activityRef.get() == null) {
            return;
        }
        int id = activityRef.get().getResources().getIdentifier(
                String.format("galtatra.progress.%s", progress.name().toLowerCase()), "string",
                activityRef.get().getPackageName());
        String message = activityRef.get().getString(id);
        // The text for the two disconnect stages is looked up but not shown. Every other stage is
        // passed to reportFailure.
        if (progress != PosExchange.Progress.DISCONNECTING && progress != PosExchange.Progress.DISCONNECTED) {
            reportFailure(message);
        }
    }
}
