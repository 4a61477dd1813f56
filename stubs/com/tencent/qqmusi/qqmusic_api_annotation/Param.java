package com.tencent.qqmusi.qqmusic_api_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the app maker's API annotation library: marks a parameter of a third-party API
 * method (in contract.Methods) that is read from the call's params Bundle under its own name.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface Param {
}
