/*
 * Method annotation retained at run time with no elements, so only its presence can be checked by
 * reflection.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(
        RetentionPolicy.RUNTIME
)
@Target({ElementType.METHOD})
public @interface TemplateMethod {
}
