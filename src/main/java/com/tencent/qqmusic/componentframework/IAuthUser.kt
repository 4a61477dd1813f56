package com.tencent.qqmusic.componentframework

/**
 * An authorised (logged-in) account as handed around by the login layer (see UserHelper.authUser).
 */
interface IAuthUser
