/*
 * Runtime-retained method annotation that carries a required string value and an access type,
 * which defaults to AUTOMATIC when omitted.
 */
package com.midevel.qLib.nbtapi.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NBTTarget {

    enum Type{
        AUTOMATIC,
        GET,
        SET,
        HAS
    }

    Type type() default Type.AUTOMATIC;

    String value();
}
