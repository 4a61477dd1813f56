/*
 * A shared singleton holding the player UI's state, inheriting all behaviour from
 * PlayerRepository.
 */
package com.tencent.qqmusiccar.v2.fragment.player.repository

import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerRepository

object PlayerRootRepository : PlayerRepository()
