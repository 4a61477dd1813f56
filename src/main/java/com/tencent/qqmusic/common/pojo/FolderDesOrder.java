/*
 * Declares a serializable folder order type with no fields or methods.
 */
package com.tencent.qqmusic.common.pojo;

import java.io.Serializable;

public class FolderDesOrder implements Serializable {}
