/*
 * A memberless marker that the service interfaces extend; the providers extend IProvider instead.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IService
