/*
 * An Error subclass with no message or fields of its own.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

public class SongNullError extends Error {
}
