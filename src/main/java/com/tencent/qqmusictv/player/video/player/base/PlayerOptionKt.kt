package com.tencent.qqmusictv.player.video.player.base
