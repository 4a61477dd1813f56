/*
 * Subclasses the car-package API service without adding or overriding anything.
 */
package com.tencent.qqmusicpad.third.api

class QQMusicApiService : com.tencent.qqmusiccar.third.api.QQMusicApiService()
