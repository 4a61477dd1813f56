package com.tencent.qqmusic.union.login.manager
