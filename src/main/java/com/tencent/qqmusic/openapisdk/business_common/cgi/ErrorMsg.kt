/*
 * Declares a singleton object that currently defines no members.
 */
package com.tencent.qqmusic.openapisdk.business_common.cgi

object ErrorMsg {
}
