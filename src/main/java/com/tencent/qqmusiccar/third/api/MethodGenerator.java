package com.tencent.qqmusiccar.third.api;

import com.tencent.qqmusi.qqmusic_api_annotation.ApiMethodDispatcher;
import com.tencent.qqmusic.third.api.contract.Methods;

/***
 * 通过该接口自动生成MethodDispatcherImpl
 */
@ApiMethodDispatcher(className = "MethodDispatcherImpl", packageName = "com.tencent.qqmusic.third.api")
public interface MethodGenerator extends Methods {

}
