/*
 * Reuses the same-named receiver center from the sibling package, unchanged.
 */
package com.tencent.qqmusicpad.app.reciver;

public class BroadcastReceiverCenterForThird extends com.tencent.qqmusiccar.app.reciver.BroadcastReceiverCenterForThird{
}
