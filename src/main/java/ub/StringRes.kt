package ub

/**
 * The framework's user-facing texts, each the name of a string resource of the app.
 */
enum class StringRes {
    do_after_login,
    network_timeout,
    network_broken,
}
