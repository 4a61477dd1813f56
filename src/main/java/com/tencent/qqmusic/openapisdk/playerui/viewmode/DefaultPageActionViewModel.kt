package com.tencent.qqmusic.openapisdk.playerui.viewmode

//默认实现，无操作
class DefaultPageActionViewModel : IPageActionViewModel
