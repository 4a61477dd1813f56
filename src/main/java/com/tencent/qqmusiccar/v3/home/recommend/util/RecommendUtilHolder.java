/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.v3.home.recommend.util;

public final class RecommendUtilHolder {
}
