package com.tencent.qqmusicplayerprocess.url
