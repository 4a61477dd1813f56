/*
 * Declares an empty final class with no members or behavior.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

public final class DefinitionPlaceholder {
}
