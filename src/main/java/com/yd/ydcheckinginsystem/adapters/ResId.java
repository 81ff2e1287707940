/*
 * Lists row layout ids on a list adapter class, indexed by view type and read at runtime by
 * reflection.
 */
package com.yd.ydcheckinginsystem.adapters;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResId {
    int[] value() default {};
}
