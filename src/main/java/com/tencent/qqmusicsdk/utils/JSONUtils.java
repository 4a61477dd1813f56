/*
 * A final class with no members; it offers nothing to call.
 */
package com.tencent.qqmusicsdk.utils;

public final class JSONUtils {}
