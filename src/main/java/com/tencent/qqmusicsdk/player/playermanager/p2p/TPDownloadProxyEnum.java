/*
 * Declares an empty class with no fields or methods, usable only as a type name.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p;

public class TPDownloadProxyEnum {
}
