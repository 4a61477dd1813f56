/*
 * Adds nothing to IPageActionViewModel, which itself declares no members.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

interface IPlayerViewModel : IPageActionViewModel {
}
