// Stand-in for the iBox SDK's client of the iBox processing server (the server can't be had here):
// the calls PaymentController and its operations make, with the result types they read. With no
// server every call answers null, which the callers treat as a connection error.
package ibox.pro.sdk.external;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ibox.pro.sdk.external.entities.APIAuthResult;
import ibox.pro.sdk.external.entities.APICreateLinkedCardResult;
import ibox.pro.sdk.external.entities.APIGetHistoryResult;
import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.APIPrepareResult;
import ibox.pro.sdk.external.entities.APIReadLinkedCardsResult;
import ibox.pro.sdk.external.entities.APIResult;
import ibox.pro.sdk.external.entities.APITryGetPaymentStatusResult;
import ibox.pro.sdk.external.entities.AbstractEntity;
import ibox.pro.sdk.external.entities.ScheduleItem;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

public class APIClient {

    private static PaymentController.RequestType requestType;

    public static void setRequestType(PaymentController.RequestType type) {
        requestType = type;
    }

    /** Answer to a confirmation sent to the server (EMV result); may flag its error as not critical. */
    public static class APISendMessageResult extends APIPaymentActionResult {
        public APISendMessageResult(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }

        public Boolean isCritical() {
            return getJSON().has("Critical") ? getJSON().optBoolean("Critical") : null;
        }
    }

    /** A step of a payment schedule: when it is tried and for how much. */
    public static class ScheduleStep extends AbstractEntity {
        public ScheduleStep(JSONObject jsonObject) {
            super(jsonObject);
        }

        public Date getDateTry() {
            long time = getJSON().optLong("DateTry", -1);
            return time < 0 ? null : new Date(time);
        }

        public double getAmount() {
            return getJSON().optDouble("Amount", 0d);
        }
    }

    public static class APIScheduleStepResult extends APIResult {
        public APIScheduleStepResult(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }

        public ArrayList<ScheduleStep> getSteps() {
            ArrayList<ScheduleStep> steps = new ArrayList<>();
            org.json.JSONArray array = getJSON().optJSONArray("Steps");
            for (int i = 0; array != null && i < array.length(); i++) {
                steps.add(new ScheduleStep(array.optJSONObject(i)));
            }
            return steps;
        }

        public double getAmount() {
            return getJSON().optDouble("Amount", 0d);
        }
    }

    public static class APIScheduleSubmitResult extends APIPaymentActionResult {
        public APIScheduleSubmitResult(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }

        public ScheduleItem getSchedule() {
            JSONObject schedule = getJSON().optJSONObject("Schedule");
            return schedule == null ? null : new ScheduleItem(schedule);
        }
    }

    public static class Account {
        public static APIAuthResult AuthAccount(Context context, SessionData session) {
            return null;
        }
    }

    public static class Payment {
        public static APIPaymentActionResult submit(Context context, SessionData session, String transactionID,
                String currency, String description, double amount, double amountCashGot, String readerType,
                String readerData, Integer linkedCardID, PaymentController.PaymentInputType inputType,
                boolean allowSwipeOverChip, byte[] image, String productCode, HashMap<String, String> productTextData,
                HashMap<String, byte[]> productImageData, boolean singleStepEMV, JSONObject auxData, String acquirerCode,
                String receiptEmail, String receiptPhone, String extID, boolean suppressSignatureWaiting, boolean deferred) {
            return null;
        }

        public static APIPaymentActionResult reSubmitByRRN(Context context, SessionData session, String extOperationID,
                String productCode, HashMap<String, String> productTextData, HashMap<String, byte[]> productImageData,
                JSONObject auxData, byte[] image, String receiptEmail, String receiptPhone, String extID,
                boolean suppressSignatureWaiting) {
            return null;
        }

        public static APISendMessageResult emvConfirm(Context context, SessionData session, String transactionID,
                ReaderListener.TransactionResult result, String emvData) {
            return null;
        }

        public static APIResult adjust(Context context, SessionData session, String paymentID, String invoice,
                String scaledAmount, byte[] auxData) {
            return null;
        }

        public static APITryGetPaymentStatusResult fiscalize(Context context, SessionData session, String paymentID) {
            return null;
        }

        public static APITryGetPaymentStatusResult tryGetFiscalInfo(Context context, SessionData session, String paymentID) {
            return null;
        }

        public static APITryGetPaymentStatusResult tryGetPaymentStatus(Context context, SessionData session, String paymentID) {
            return null;
        }

        public static APIPrepareResult prepare(Context context, SessionData session, String productCode,
                Map<String, String> productOptions) {
            return null;
        }

        public static APIResult submitFiscal(Context context, SessionData session, String paymentID, String pDocID,
                int docNumber, int cifTax, int shiftNumber) {
            return null;
        }

        public static APIResult submitFiscal(Context context, SessionData session, String paymentID, String pDocID,
                int docNumber, int shiftNumber, String inn, String rnm, String terminalNumber, Date date) {
            return null;
        }
    }

    public static class Reverse {
        public static APIPaymentActionResult submit(Context context, SessionData session, String transactionID,
                String readerType, String readerData, boolean allowSwipeOverChip,
                PaymentController.PaymentInputType inputType, String action, boolean partial, Double amount,
                JSONObject auxData, String receiptEmail, String receiptPhone, String extID,
                boolean suppressSignatureWaiting) {
            return null;
        }

        public static APIPaymentActionResult submitCNP(Context context, SessionData session, String transactionID,
                boolean partial, Double amount, JSONObject auxData, String receiptEmail, String receiptPhone,
                String extID, boolean suppressSignatureWaiting) {
            return null;
        }

        public static APIPaymentActionResult submitOrphan(Context context, SessionData session, String readerType,
                String readerData, boolean allowSwipeOverChip, PaymentController.PaymentInputType inputType,
                PaymentController.ReverseAction action, Double amount, String acquirerCode, JSONObject auxData,
                String receiptEmail, String receiptPhone, String extID, boolean suppressSignatureWaiting) {
            return null;
        }

        public static APIResult adjust(Context context, SessionData session, String paymentID, String invoice,
                String scaledAmount, byte[] auxData) {
            return null;
        }
    }

    public static class Report {
        public static APIGetHistoryResult getHistory(Context context, SessionData session, int number, String filter) {
            return null;
        }

        public static APIGetHistoryResult getTransactionByID(Context context, SessionData session, String paymentID) {
            return null;
        }

        public static APIGetHistoryResult getTransactionByInvoice(Context context, SessionData session, String invoice) {
            return null;
        }

        public static APIGetHistoryResult getTransactionByRRN(Context context, SessionData session, String rrn) {
            return null;
        }
    }

    public static class Schedule {
        public static class Step {
            public static APIScheduleStepResult get(Context context, SessionData session,
                    PaymentController.RegularRepeatType repeatType, double amount, int month, int month2, int day,
                    int hour, int minute, Date startDate, Date endDate, int dayOfWeek, List<Date> arbitraryDays,
                    int repeatCount, PaymentController.RegularEndType endType) {
                return null;
            }
        }

        public static APIScheduleSubmitResult submit(Context context, SessionData session, double amount,
                String description, PaymentController.PaymentInputType inputType, String readerType, String readerData,
                String receiptEmail, String receiptPhone, byte[] image, PaymentController.RegularRepeatType repeatType,
                int month, int month2, int day, int hour, int minute, Date startDate, Date endDate, int dayOfWeek,
                List<Date> arbitraryDays, int repeatCount, PaymentController.RegularEndType endType, String productCode,
                HashMap<String, String> productTextData, HashMap<String, byte[]> productImageData, String extID) {
            return null;
        }

        public static APIResult adjust(Context context, SessionData session, int idSchedule, byte[] cancelParameters) {
            return null;
        }
    }

    public static class LinkedCard {
        public static APICreateLinkedCardResult Create(Context context, SessionData session, int accountID,
                String readerType, String readerData, PaymentController.PaymentInputType inputType, String acquirerCode) {
            return null;
        }

        public static APIReadLinkedCardsResult Read(Context context, SessionData session, int accountID) {
            return null;
        }

        public static APIResult Delete(Context context, SessionData session, int id) {
            return null;
        }
    }

    public static class Balance {
        public static APIPaymentActionResult inquiry(Context context, SessionData session, Integer accountID,
                String readerType, String readerData, PaymentController.PaymentInputType inputType, String acquirerCode) {
            return null;
        }
    }

    public static class Notification {
        public static APIResult sendEmail(Context context, SessionData session, String email, String subject,
                String text, Map<String, byte[]> parts) {
            return null;
        }
    }
}
