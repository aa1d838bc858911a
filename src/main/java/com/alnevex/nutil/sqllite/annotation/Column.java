/*
 * Runtime-retained field annotation carrying column metadata: a length, a primary-key flag, a
 * column name and an index that defaults to -1.
 */
package com.alnevex.nutil.sqllite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column{
    int length() default 0;

    boolean primaryKey() default false;

    String columnName() default "";

    byte index() default -1;
}
