/*
 * Maps a URL to a numeric cid; by default every URL maps to null.
 */
package com.lordaren.cyclone.builder.controller

interface CidController
{
    fun resolveCid(url: String): Long? = null
}
