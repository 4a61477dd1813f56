/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.v2.viewmodel;

public final class ViewModelFactoryHolder {
}
