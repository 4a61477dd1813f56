/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.tencent.qqmusiccar.v2.business.userdata.config;

public class CloudFolderProtocolConfig {

}
