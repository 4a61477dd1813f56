/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.tencent.qqmusicplayerprocess.service;

public final class PlaceholderHolder {
}
