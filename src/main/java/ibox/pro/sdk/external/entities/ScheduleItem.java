package ibox.pro.sdk.external.entities;

import org.json.JSONObject;

/** Расписание регулярного платежа */
public class ScheduleItem extends AbstractEntity {

    public ScheduleItem(JSONObject jsonObject) {
        // Holds the raw JSON only. No fields are read from it here.
        super(jsonObject);
    }
}
