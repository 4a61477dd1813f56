/*
 * Singleton that forwards each image-loading call to the loader passed to setProxyLoader; until
 * one is set, loads silently do nothing, listeners never fire, and useLocalFileAlbumCoverFirst
 * returns false.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import android.widget.ImageView

/**
 * 图片加载
 *
 */
object ImageLoader: IImageLoader {
    private var proxyLoader:  IImageLoader? = null
    /**
     * 设置具体的图片加载器
     * @param proxyLoader IImageLoader
     * @return Unit
     */
    fun setProxyLoader(proxyLoader: IImageLoader){
        // A later call replaces the earlier loader.
        this.proxyLoader = proxyLoader
    }

    override fun loadImage(url: String, listener: ImageLoaderListener?) {
        proxyLoader?.loadImage(url, listener)
    }

    override fun useLocalFileAlbumCoverFirst(): Boolean {
        return proxyLoader?.useLocalFileAlbumCoverFirst() ?: false
    }

    override fun loadImage(imageView: ImageView,url: String,  listener: ImageLoaderListener?) {
        proxyLoader?.loadImage(imageView,url,  listener)
    }
}
