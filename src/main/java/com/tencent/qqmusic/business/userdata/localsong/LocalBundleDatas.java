/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.tencent.qqmusic.business.userdata.localsong;

public final class LocalBundleDatas {
}
