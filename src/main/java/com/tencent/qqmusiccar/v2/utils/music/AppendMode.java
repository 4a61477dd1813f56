/*
 * Declares AppendMode, an empty marker annotation with default class retention.
 */
package com.tencent.qqmusiccar.v2.utils.music;

public @interface AppendMode {
}
