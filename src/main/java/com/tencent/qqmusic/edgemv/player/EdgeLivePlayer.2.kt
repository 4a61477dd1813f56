package com.tencent.qqmusic.edgemv.player
