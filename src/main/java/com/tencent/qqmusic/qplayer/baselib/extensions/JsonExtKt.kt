package com.tencent.qqmusic.qplayer.baselib.extensions
