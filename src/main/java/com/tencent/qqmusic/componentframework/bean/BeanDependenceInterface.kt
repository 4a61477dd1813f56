package com.tencent.qqmusic.componentframework.bean

/**
 *【组件化】Bean 依赖接口
 */
interface BeanDependenceInterface : FolderInfoDependenceInterface
