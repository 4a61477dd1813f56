/*
 * Empty public class with no fields, methods or state.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

public class SongActionIcon {

}
