/*
 * Declares an empty public class with no fields or methods, so instances carry no state.
 */
package com.tencent.qqmusic.common.pojo;

public class FolderSubInfo {
}
