package com.tencent.qqmusic.openapisdk.core.login
