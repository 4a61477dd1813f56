package com.tencent.qqmusiccar.v2.view
