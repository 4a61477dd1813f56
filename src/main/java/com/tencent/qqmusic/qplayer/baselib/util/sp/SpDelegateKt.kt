package com.tencent.qqmusic.qplayer.baselib.util.sp
