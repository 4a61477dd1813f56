/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusicplayerprocess.service;

public final class FromInfo {
}
