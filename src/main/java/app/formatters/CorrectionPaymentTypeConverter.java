/*
 * Shows a correction payment type as the string its getType() returns; convert simply forwards to
 * toDisplayString.
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;

public class CorrectionPaymentTypeConverter implements Converter2<CorrectionPaymentType>{

    @Override
    public String convert(CorrectionPaymentType correctionPaymentType) {
        return toDisplayString(correctionPaymentType);
    }

    public String toDisplayString(CorrectionPaymentType object) {
        return object.getType();
    }
}
