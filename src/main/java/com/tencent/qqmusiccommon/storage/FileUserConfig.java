/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqmusiccommon.storage;

public class FileUserConfig
{
}
