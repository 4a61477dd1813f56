/*
 * Marker annotation with no elements, placed on PhoneModelUtil parameters that take a model
 * string.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

public @interface PhoneModel {}
