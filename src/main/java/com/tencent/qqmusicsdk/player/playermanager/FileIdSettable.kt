/*
 * Lets an implementer receive a file id string through one setter.
 */
package com.tencent.qqmusicsdk.player.playermanager

public interface FileIdSettable {
    public fun setFileId(fileId: String)
}
