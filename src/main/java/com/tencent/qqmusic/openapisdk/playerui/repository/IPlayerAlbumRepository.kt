/*
 * Declares an album repository interface that currently requires no members.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

interface IPlayerAlbumRepository {
}
