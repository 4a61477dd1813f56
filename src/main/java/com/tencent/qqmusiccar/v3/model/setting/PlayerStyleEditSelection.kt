package com.tencent.qqmusiccar.v3.model.setting

/**
 * A collapsed player-style DIY selection: its [id] and [title] with its [options]; the record
 * speed selection carries its values in [speed] instead.
 */
data class PlayerStyleEditSelection(
    val id: String,
    val title: String,
    val options: List<PlayerStyleEditOption>,
    val speed: PlayerStyleSpeedOption? = null
)
