/*
 * Four constant view kinds for the mine screen, with no data or behaviour attached.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

enum class MineViewType {
    PERSONAL_INFORMATION,
    RECENTLY_PLAYED,
    MY_MUSIC,
    MORE_ACTIONS,
}
