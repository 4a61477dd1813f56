/*
 * Declares a public class whose body has no members.
 */
package com.tencent.qqmusic.business.userdata.config;

public class CloudFolderProtocolConfig {
}
