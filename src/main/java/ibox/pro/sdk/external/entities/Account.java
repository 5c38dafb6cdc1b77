package ibox.pro.sdk.external.entities;

import ibox.pro.sdk.external.PaymentController;

import java.util.List;

import org.json.JSONObject;

/** Учетная запись мерчанта из ответа на вход: номер, ИНН и доступные способы оплаты. */
public class Account extends AbstractEntity {
    private static final long serialVersionUID = 1L;

    /** Способ оплаты эквайера: его код и способ ввода карты. */
    public static class PaymentOption extends AbstractEntity {
        private static final long serialVersionUID = 1L;

        public PaymentOption(JSONObject jsonObject) {
            super(jsonObject);
        }

        public String getCode() {
            // Returns null when the option has no "Code".
            return getString("Code", null);
        }

        public PaymentController.PaymentInputType getInputType() {
            int value = getInt("InputType", -1);
            // A missing InputType reads as -1 and gives null without calling fromValue.
            return value < 0 ? null : PaymentController.PaymentInputType.fromValue(value);
        }
    }

    public Account(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getID() {
        // Returns 0 when the response has no "ID".
        return getInt("ID", 0);
    }

    public String getTaxID() {
        return getString("TaxID", null);
    }

    public List<PaymentOption> getPaymentOptions() {
        return getEntityList("PaymentOptions", PaymentOption.class);
    }
}
