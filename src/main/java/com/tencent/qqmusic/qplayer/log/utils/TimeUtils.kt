package com.tencent.qqmusic.qplayer.log.utils
