package com.tencent.qqmusic.qplayer.core.player
