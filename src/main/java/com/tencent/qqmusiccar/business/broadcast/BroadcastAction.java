/*
 * Empty final class with no fields, methods or constructor declared.
 */
package com.tencent.qqmusiccar.business.broadcast;

public final class BroadcastAction {
}
