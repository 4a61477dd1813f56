package com.tencent.qqmusic.openapisdk.playerui.visualizer
