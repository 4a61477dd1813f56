package com.tencent.qqmusiccommon.room
