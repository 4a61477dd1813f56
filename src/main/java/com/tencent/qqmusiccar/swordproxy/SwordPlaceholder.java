/*
 * Declares an empty final class that has no fields, constructors or methods of its own.
 */
package com.tencent.qqmusiccar.swordproxy;

public final class SwordPlaceholder {
}
