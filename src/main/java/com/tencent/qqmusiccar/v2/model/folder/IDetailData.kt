/*
 * A marker interface with no members and no behaviour.
 */
package com.tencent.qqmusiccar.v2.model.folder

interface IDetailData
