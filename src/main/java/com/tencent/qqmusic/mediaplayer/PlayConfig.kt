package com.tencent.qqmusic.mediaplayer
