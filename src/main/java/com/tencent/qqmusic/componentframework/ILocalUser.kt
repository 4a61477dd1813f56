package com.tencent.qqmusic.componentframework

/**
 * A locally logged-in user, as handed around by the login layer (see UserHelper.localUser).
 */
interface ILocalUser
