/*
 * Interface with no members, so it acts only as a marker type.
 */
package com.tencent.qqmusic.business.pay.block;

public interface IBlockAction {

}
