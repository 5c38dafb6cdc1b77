/*
 * Renders a discount-or-increase type as its description for display; convert only forwards to
 * toDisplayString, which returns getDescription().
 */
package app.formatters;

import com.melrinia.cashdesk.mobile.enums.DiscountOrIncreaseType;

public class DiscountTypeDescriptionConverter implements Converter2<DiscountOrIncreaseType> {
    @Override
    public String convert(DiscountOrIncreaseType discountOrIncreaseType) {
        return toDisplayString(discountOrIncreaseType);
    }

    public String toDisplayString(DiscountOrIncreaseType object) {
        return object.getDescription();
    }
}
