/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusicsdk.player.listener;

public final class EmptySubmodel {
}
