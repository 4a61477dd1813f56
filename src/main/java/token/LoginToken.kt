package token

/**
 * The user's login token that [com.tencent.qqmusic.manager.LoginManager] keeps in memory and
 * stores as JSON (Gson) in its data directory; a user counts as logged in while one is held.
 */
class LoginToken
