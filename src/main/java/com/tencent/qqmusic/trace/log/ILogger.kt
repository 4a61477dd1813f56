/*
 * Marker interface with no members; DefaultLogger implements it.
 */
package com.tencent.qqmusic.trace.log

interface ILogger
