package com.tencent.qqmusic.youngmode
