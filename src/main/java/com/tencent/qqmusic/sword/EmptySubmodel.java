/*
 * Declares an empty final class with no members or behaviour.
 */
package com.tencent.qqmusic.sword;

public final class EmptySubmodel {
}
