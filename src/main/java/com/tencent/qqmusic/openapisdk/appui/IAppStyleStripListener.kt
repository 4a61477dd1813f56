/*
 * Declares an empty marker interface for app style strip listeners.
 */
package com.tencent.qqmusic.openapisdk.appui

interface IAppStyleStripListener
