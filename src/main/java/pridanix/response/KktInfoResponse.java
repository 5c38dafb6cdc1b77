/*
 * Holds one piece of device information from a KKT_INFO reply. The request type passed to the
 * constructor decides whether the value becomes a model description and how toString labels it;
 * for any other type toString returns null.
 */
package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.pridanix.common.KktModel;

public class KktInfoResponse extends PridanixResponse {
    private String info;
    private KktInfoRequestType requestType;

    public KktInfoResponse(KktInfoRequestType requestType) {
        super(Command.KKT_INFO);
        this.requestType = requestType;
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        Структура ответа:
        Поле 1: данные
        */
        if (data.length > 1) {
            // Only the second field is used; with fewer than two fields, info stays null.
            info = data[1];
            // For DEVICE_MODEL the value is a numeric code, which is replaced by the description
            // of the matching KktModel.
            if (requestType == KktInfoRequestType.DEVICE_MODEL) {
                info = KktModel.findByCode(Integer.parseInt(info)).getDescription();
            }
        }
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        switch (requestType) {
            case FACTORY_NUMBER: return "Заводской номер: " + info;
            case REGISTRATION_NUMBER: return "Регистрационный номер: " + info;
            // info уже содержит описание модели
            case DEVICE_MODEL: return "Модель устройства: " + info;
            default: return null;
        }
    }
}
