package com.tencent.qqmusiccar.v2.report.exposure
