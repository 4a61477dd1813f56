package com.tencent.qqmusiccar.v2.viewmodel.home

import com.tencent.config.NewFilePathConfig

// tips 文件目录路径的初始化
internal val TIPS_FILE_DIR_INITIALIZER: () -> String = { NewFilePathConfig.getTipsPath().directory }
