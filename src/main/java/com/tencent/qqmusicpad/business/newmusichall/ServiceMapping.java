/*
 * Package-private annotation for fields, kept at runtime so reflection can read its required
 * serviceName string.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface ServiceMapping{
    public String serviceName();
}
