/*
 * Declares an empty final class with no members of its own.
 */
package com.tencent.qqmusiccar.v2.data.recentplay;

public final class RecentPlayHolder {
}
