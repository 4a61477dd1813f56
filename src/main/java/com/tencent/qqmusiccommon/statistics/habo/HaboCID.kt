package com.tencent.qqmusiccommon.statistics.habo
