package com.tencent.qqmusiccommon.statistics;

/**
 * A report builder with type 0 and no fields of its own. Its constructor is protected, so it is
 * created only from this package or from subclasses.
 */
public class DownloadInfoStatics extends StaticsXmlBuilder {

    protected DownloadInfoStatics() {
        super(0);
    }
}
