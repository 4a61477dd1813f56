/*
 * Declares an empty PointTag type nested inside LogPoint; neither class holds any members.
 */
package com.tencent.qqmusic.innovation.common.util;

public class LogPoint {

    public static class PointTag {
    }
}
