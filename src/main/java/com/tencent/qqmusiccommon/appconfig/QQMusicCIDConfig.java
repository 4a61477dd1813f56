/*
 * Declares a public class that carries no fields or methods.
 */
package com.tencent.qqmusiccommon.appconfig;

public class QQMusicCIDConfig {
}
