package com.tencent.qqmusiccar.patchbase

/**
 * Description:PatchCleaner需要实现的接口
 */
interface IPatchCleanerInterface {
}
