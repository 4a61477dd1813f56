/*
 * Package-private subclass of BaseFolderManager with only an empty constructor, so it inherits
 * everything.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

class FolderManager$1 extends BaseFolderManager {
    FolderManager$1() {
    }
}
