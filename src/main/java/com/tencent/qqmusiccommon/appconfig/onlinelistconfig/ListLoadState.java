/*
 * Declares another empty public class, with no fields or methods.
 */
package com.tencent.qqmusiccommon.appconfig.onlinelistconfig;

public class ListLoadState {
}
