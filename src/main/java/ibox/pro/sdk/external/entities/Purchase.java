package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/** Позиция покупки в данных платежа: цена, количество и, если задана, итоговая сумма. */
public class Purchase extends AbstractEntity {
    private static final long serialVersionUID = 1L;

    public Purchase(JSONObject jsonObject) {
        super(jsonObject);
    }

    public double getPrice() {
        // A missing Price or Quantity reads as 0.
        return getDouble("Price", 0d);
    }

    public double getQuantity() {
        return getDouble("Quantity", 0d);
    }

    /** Сумма позиции, если она задана явно; иначе null и сумма = цена × количество. */
    public Double getTitleAmount() {
        // An explicit JSON null counts as absent, so it gives null rather than 0.
        return getJSON().has("TitleAmount") && !getJSON().isNull("TitleAmount") ? getDouble("TitleAmount", 0d) : null;
    }
}
