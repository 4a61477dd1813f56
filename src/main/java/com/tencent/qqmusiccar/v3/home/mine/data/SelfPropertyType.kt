package com.tencent.qqmusiccar.v3.home.mine.data
