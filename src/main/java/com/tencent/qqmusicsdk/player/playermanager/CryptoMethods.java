/*
 * Marks ints that carry the codes getCryptoMethod returns and moveFileTo accepts.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public @interface CryptoMethods {
}
