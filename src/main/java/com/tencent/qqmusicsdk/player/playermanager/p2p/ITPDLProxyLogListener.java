/*
 * Declares an empty interface with no methods in the p2p package.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p;

public interface ITPDLProxyLogListener {
}
