package com.tencent.qqmusiccar.business.userdata.config;

/**
 * Declares no members.
 */
public class SpecialFolderConfig {
}
