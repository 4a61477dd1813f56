package com.lordaren.cyclone.builder.config

/**
 * 网络重试配置类
 */
class RetryConfig
{
}
