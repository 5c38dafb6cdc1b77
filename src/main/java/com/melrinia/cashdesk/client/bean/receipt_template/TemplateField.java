/*
 * Field annotation retained at run time, carrying one required string value that reflection can
 * read.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(
        RetentionPolicy.RUNTIME
)
@Target({ElementType.FIELD})
public @interface TemplateField {
    String value();
}
