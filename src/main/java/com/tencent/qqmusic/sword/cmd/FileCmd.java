/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package com.tencent.qqmusic.sword.cmd;

/**
 * It cannot be used for anything beyond being referred to by name.
 */
public final class FileCmd {
}
