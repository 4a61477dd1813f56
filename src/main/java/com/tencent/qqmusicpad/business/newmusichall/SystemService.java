package com.tencent.qqmusicpad.business.newmusichall;

/**
 * The system services under the music hall's name: the fields are the app's
 * {@link com.tencent.qqmusiccar.service.SystemService}'s, which the start fills.
 */
public class SystemService extends com.tencent.qqmusiccar.service.SystemService {
}
