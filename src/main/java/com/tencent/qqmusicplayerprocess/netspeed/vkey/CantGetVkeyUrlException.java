/*
 * Checked exception that adds no fields or behaviour to Exception.
 */
package com.tencent.qqmusicplayerprocess.netspeed.vkey;

public class CantGetVkeyUrlException extends Exception {
}
