/*
 * A marker service type that adds no members beyond IService.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IWXWrapperService : IService
