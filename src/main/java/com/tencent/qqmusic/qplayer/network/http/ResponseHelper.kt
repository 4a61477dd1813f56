package com.tencent.qqmusic.qplayer.network.http
