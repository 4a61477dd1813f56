/*
 * Empty marker interface; it declares no members for implementers.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

interface IBaseLayer {

}
