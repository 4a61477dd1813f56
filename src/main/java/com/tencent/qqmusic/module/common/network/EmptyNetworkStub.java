/*
 * Declares an empty final class in the network package with no members or behavior.
 */
package com.tencent.qqmusic.module.common.network;

public final class EmptyNetworkStub {
}
