package com.tencent.qqmusictv.ui.core.svg
