/*
 * Declares a public class with no fields or methods.
 */
package com.tencent.qqmusic.mediaplayer;

public class Constants {
}
