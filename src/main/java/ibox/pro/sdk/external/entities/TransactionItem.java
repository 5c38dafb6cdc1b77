package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Транзакция, как ее отдает сервер (платеж, отмена, возврат). */
public class TransactionItem extends AbstractEntity {
    private static final long serialVersionUID = 1L;

    private static class Consts {
        private static final String ID = "ID";
        private static final String RRN = "RRN";
        private static final String Operation = "Operation";
        private static final String Description = "Description";
        private static final String Date = "Date";
        private static final String Amount = "Amount";
        private static final String AmountEff = "AmountEff";
        private static final String InputType = "InputType";
        private static final String Card = "Card";
        private static final String CardholderName = "CardholderName";
        private static final String ApprovalCode = "ApprovalCode";
        private static final String TerminalName = "TerminalName";
        private static final String SignatureRequired = "SignatureRequired";
        private static final String EMVData = "EMVData";
        private static final String ReverseCPInputTypes = "ReverseCPInputTypes";
        private static final String CanCancelCNP = "CanCancelCNP";
        private static final String CanCancelCNPPartial = "CanCancelCNPPartial";
    }

    /** Карта транзакции: маскированный номер и IIN. */
    public static class Card extends AbstractEntity {
        private static final long serialVersionUID = 1L;

        public Card(JSONObject jsonObject) {
            super(jsonObject);
        }

        public String getPanMasked() {
            return getString("PANMasked", null);
        }

        public String getIin() {
            return getString("IIN", null);
        }
    }

    public TransactionItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getID() {
        return getString(Consts.ID, null);
    }

    public String getRRN() {
        return getString(Consts.RRN, null);
    }

    public String getOperation() {
        return getString(Consts.Operation, null);
    }

    public String getDescription() {
        return getString(Consts.Description, null);
    }

    /** Дата в виде "yyyy-MM-dd'T'HH:mm:ss"; null, если ее нет или она не разбирается. */
    public Date getDate() {
        String date = getString(Consts.Date, null);
        try {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe. No
            // offset is parsed, so the device's default time zone applies. Locale.US keeps the
            // parsing independent of the device locale.
            return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public double getAmount() {
        return getDouble(Consts.Amount, 0d);
    }

    /** Сумма, которую еще можно отменить или вернуть; без нее вся сумма. */
    public double getAmountEff() {
        // Falls back to Amount. For example, with Amount 100 and no AmountEff, the result is 100.
        return getDouble(Consts.AmountEff, getAmount());
    }

    public PaymentController.PaymentInputType getInputType() {
        // -1 marks a missing InputType and maps to null.
        int value = getInt(Consts.InputType, -1);
        return value < 0 ? null : PaymentController.PaymentInputType.fromValue(value);
    }

    public Card getCard() {
        try {
            // A missing or non-object "Card" gives null.
            return new Card(getJSON().getJSONObject(Consts.Card));
        } catch (Exception e) {
            return null;
        }
    }

    public String getCardholderName() {
        return getString(Consts.CardholderName, null);
    }

    public String getApprovalCode() {
        return getString(Consts.ApprovalCode, null);
    }

    public String getTerminalName() {
        return getString(Consts.TerminalName, null);
    }

    /**
     * A missing flag reads as false.
     */
    public boolean getSignatureRequired() {
        return getBoolean(Consts.SignatureRequired, false);
    }

    /** EMV-теги транзакции (тег → значение); null, если их нет. */
    public HashMap<String, String> getEMVData() {
        try {
            // An explicit JSON null is treated the same as a missing field.
            if (!getJSON().has(Consts.EMVData) || getJSON().isNull(Consts.EMVData))
                return null;
            JSONObject tags = getJSON().getJSONObject(Consts.EMVData);
            HashMap<String, String> data = new HashMap<>();
            Iterator<String> keys = tags.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Any failure while reading a tag discards the whole map, and the method returns
                // null instead of a partial map.
                data.put(key, tags.getString(key));
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** Способы ввода карты, которыми можно отменить или вернуть транзакцию; null, если не указаны. */
    public List<PaymentController.PaymentInputType> getCancelReturnTypes() {
        try {
            if (!getJSON().has(Consts.ReverseCPInputTypes) || getJSON().isNull(Consts.ReverseCPInputTypes))
                return null;
            JSONArray array = getJSON().getJSONArray(Consts.ReverseCPInputTypes);
            List<PaymentController.PaymentInputType> types = new ArrayList<>(array.length());
            // One unreadable entry makes the whole list null, not a shorter list.
            for (int i = 0; i < array.length(); i++) {
                types.add(PaymentController.PaymentInputType.fromValue(array.getInt(i)));
            }
            return types;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean canCancelCNP() {
        // A missing flag reads as false, so cancelling requires an explicit true.
        return getBoolean(Consts.CanCancelCNP, false);
    }

    public boolean canCancelCNPPartial() {
        // A missing flag reads as false, so partial cancelling requires an explicit true.
        return getBoolean(Consts.CanCancelCNPPartial, false);
    }
}
