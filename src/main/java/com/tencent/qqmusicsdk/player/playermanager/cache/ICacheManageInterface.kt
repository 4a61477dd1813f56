/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache

interface ICacheManageInterface
