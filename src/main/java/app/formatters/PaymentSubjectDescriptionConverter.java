/*
 * Renders a payment subject DTO as its description text; convert delegates to toDisplayString,
 * which returns getDescription() unchanged.
 */
package app.formatters;

import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;

public class PaymentSubjectDescriptionConverter implements Converter2<PaymentSubjectDto> {

    @Override
    public String convert(PaymentSubjectDto paymentSubjectDto) {
        return toDisplayString(paymentSubjectDto);
    }

    public String toDisplayString(PaymentSubjectDto object) {
        return object.getDescription();
    }
}
