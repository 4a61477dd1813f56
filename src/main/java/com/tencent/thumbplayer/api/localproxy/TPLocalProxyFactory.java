/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.thumbplayer.api.localproxy;

public class TPLocalProxyFactory {

}
