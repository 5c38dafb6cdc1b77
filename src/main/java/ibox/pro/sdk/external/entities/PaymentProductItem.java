package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/** Платежный продукт учетной записи */
public class PaymentProductItem extends AbstractEntity {

    public PaymentProductItem(JSONObject jsonObject) {
        // Holds the raw JSON only. No fields are read from it here.
        super(jsonObject);
    }
}
