/*
 * Runtime-retained annotation for fields that carries a service name, readable through reflection.
 */
package com.tencent.qqmusiccar.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * qqmusic car service mapping annotation
 */
@Inherited
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@interface ServiceMapping {
    // Required on every use, since it has no default value.
    String serviceName();
}
