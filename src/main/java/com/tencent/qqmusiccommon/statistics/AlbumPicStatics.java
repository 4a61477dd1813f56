package com.tencent.qqmusiccommon.statistics;

/**
 *  专辑封面图
 */
public class AlbumPicStatics extends StaticsXmlBuilder {
}
