/*
 * Class with no members, so it holds no state and defines no behavior.
 */
package com.tencent.qqmusicsdk.player.playermanager;

public class StrictVkeyErrors {
}
