/*
 * Generic interface typed by T that declares no methods.
 */
package com.tencent.component.xdb.model.orm;

public interface ObjectParser<T> {

}
