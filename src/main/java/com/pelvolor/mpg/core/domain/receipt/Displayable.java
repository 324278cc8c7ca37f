/*
 * Marks fields with a display position, kept at runtime for reflection; order defaults to 0 when
 * omitted.
 */
package com.pelvolor.mpg.core.domain.receipt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Displayable {
    int order() default 0;
}
