package com.tencent.qqmusiccommon.statistics;

/**
 * Adds nothing to StaticsXmlBuilder; it only gives the report its own type.
 */
public class ShareStatics extends StaticsXmlBuilder {

}
