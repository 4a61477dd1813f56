/*
 * Empty interface that CommonConfigManager implements; it declares no members.
 */
package com.tencent.qqmusic.openapisdk.business_common.config

interface IConfigHandler {

}
