/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.tencent.qqmusiccar.business.userdata.localdata.config;

public class FolderConfig {
}
