/*
 * Builds industry requisites from fixed id, date and number constants plus caller data, and
 * converts them into IndustryRequisite. Each of the three factories picks one set of constants and
 * takes its data either as a raw string or from an existing IndustryRequisite.
 * convertToIndustryRequisite then parses the string id and date into typed values.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import com.melrinia.cashdesk.client.bean.IndustryRequisite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IndustryRequisiteFp {
    /**
     * Константы для формирования отраслевого реквизита
     */
    private static final String FOIV_ID = "030";
    private static final String DATE = "21.11.2023";
    private static final String DOCUMENT_NUMBER = "1944";

    /**
     * Константы для формирования чека по рецепту
     */
    private static final String MEDICAMENT_ID = "020";
    private static final String MEDICAMENT_DATE = "14.12.2018";
    private static final String MEDICAL_NUMBER = "1556";

    private String id;
    private String date;
    private String number;
    private String data;

    /**
     * Byte.valueOf turns "030" into byte 30 and throws NumberFormatException for non-digits or
     * values outside -128..127; the date must match dd.MM.yyyy, and a new SimpleDateFormat is
     * created per call so no formatter is shared between threads.
     */
    public static IndustryRequisite convertToIndustryRequisite(IndustryRequisiteFp fiscalProcIndustryRequisite) {
        IndustryRequisite industryRequisite = new IndustryRequisite();
        industryRequisite.setId(Byte.valueOf(fiscalProcIndustryRequisite.id));
        try {
            Date date = new SimpleDateFormat("dd.MM.yyyy").parse(fiscalProcIndustryRequisite.date);
            industryRequisite.setDate(date);
        } catch (ParseException exception) {
            // The message speaks of a constant because each factory here fills the date from a
            // constant; a date set through setDate fails the same way.
            throw new RuntimeException("Некорректный формат даты в константе", exception);
        }
        industryRequisite.setNumber(fiscalProcIndustryRequisite.number);
        industryRequisite.setData(fiscalProcIndustryRequisite.getData());
        return industryRequisite;
    }

    public static IndustryRequisiteFp industryRequisite(String data) {
        var irq = new IndustryRequisiteFp();
        irq.setId(FOIV_ID);
        irq.setDate(DATE);
        irq.setNumber(DOCUMENT_NUMBER);
        irq.setData(data);
        return irq;
    }

    /**
     * Only the argument's data is copied; its own id, date and number are replaced by the
     * MEDICAMENT constants.
     */
    public static IndustryRequisiteFp prescriptionDrugRequisite(IndustryRequisite industryRequisite) {
        var irq = new IndustryRequisiteFp();
        irq.setId(MEDICAMENT_ID);
        irq.setDate(MEDICAMENT_DATE);
        irq.setNumber(MEDICAL_NUMBER);
        irq.setData(industryRequisite.getData());
        return irq;
    }

    /**
     * Produces the same fields as industryRequisite but takes its data from an IndustryRequisite
     * instead of a raw string.
     */
    public static IndustryRequisiteFp veterinaryPrescriptionDrugRequisite(IndustryRequisite industryRequisite) {
        var irq = new IndustryRequisiteFp();
        irq.setId(FOIV_ID);
        irq.setDate(DATE);
        irq.setNumber(DOCUMENT_NUMBER);
        irq.setData(industryRequisite.getData());
        return irq;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Only setData and setNumber return this for chaining; setDate and setId return void, so a
     * chain must end before either of them.
     */
    public IndustryRequisiteFp setData(String data) {
        this.data = data;
        return this;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IndustryRequisiteFp setNumber(String number) {
        this.number = number;
        return this;
    }
}
