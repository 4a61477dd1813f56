package com.tencent.qqmusic.openapisdk.playerui.magiccolor

//动态莫奈
class DynamicNormalMagicColor: IDefineMagicColor {
}
