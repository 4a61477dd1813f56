package com.tencent.qqmusiccar.v2.utils.view
