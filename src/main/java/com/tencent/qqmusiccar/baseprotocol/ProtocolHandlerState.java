/*
 * Empty class with no fields or methods.
 */
package com.tencent.qqmusiccar.baseprotocol;

public class ProtocolHandlerState {
}
