package com.tencent.qqmusic.openapisdk.playerui.viewmode

/**
 * 页面操作
 */
interface IPageActionViewModel {

}
