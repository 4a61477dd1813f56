package com.tencent.qqmusiccar.network.response.model.body;

/**
 * 空的标记类
 */
public final class BodyPlaceholderA {
}
