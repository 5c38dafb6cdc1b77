/*
 * Checks that a nomenclature item has both a name and a barcode before adding it to the register.
 * If either is blank, it throws an IllegalArgumentException with a Russian message.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;

import app.kkt.api.KkmDevice;
import app.util.StringUtils2;

public class NomenclatureValidateTask extends KktTask {

    private NomenclatureDto nomenclature;

    public NomenclatureValidateTask(NomenclatureDto nomenclature) {
        this.nomenclature = nomenclature;
    }

    @Override
    public Void process(KkmDevice device) {
        // The name is checked first, so an item missing both fields reports only the missing name.
        if (StringUtils2.isBlank(nomenclature.getName())) {
            throw new IllegalArgumentException("Имя товара отсутствует");

        } else if (StringUtils2.isBlank(nomenclature.getBarcode())) {
            throw new IllegalArgumentException("Штрихкод отсутствует");
        }

        device.addNomenclature(nomenclature);

        return null;
    }
}
