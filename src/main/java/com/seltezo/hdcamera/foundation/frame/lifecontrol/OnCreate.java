/*
 * Marker annotation for methods that carries no values and is kept at runtime so reflection can
 * find the methods tagged OnCreate.
 */
package com.seltezo.hdcamera.foundation.frame.lifecontrol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnCreate {
}
