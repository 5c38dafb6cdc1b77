/*
 * Formats any object: a DescribedItem gives its description, everything else its toString().
 */
package app.formatters;

import app.intervals.DescribedItem;

public class ObjectDescriptionConverter implements Converter2<Object> {

    @Override
    public String convert(Object object) {
        if (object instanceof DescribedItem)
            return ((DescribedItem)object).getDescription();

        // A null argument fails the instanceof test and throws NullPointerException here.
        return object.toString();
    }
}
