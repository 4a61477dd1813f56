/*
 * Empty marker interface, implemented by DownloadTask_Song.
 */
package com.tencent.qqmusiccar.business.musicdownload;

public abstract interface IDownloadedFiledProcessor
{
}
