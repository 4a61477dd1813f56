/*
 * Empty marker interface whose instances NFTPayManager holds in a weak set.
 */
package com.lordaren.nftsdk.pay.wechat

interface WechatPayCallback
