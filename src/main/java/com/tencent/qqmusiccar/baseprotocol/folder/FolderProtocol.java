/*
 * Empty class with no fields or methods.
 */
package com.tencent.qqmusiccar.baseprotocol.folder;

public class FolderProtocol {
}
