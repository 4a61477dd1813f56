/*
 * Application lifecycle phases: starting up, running in the foreground, running in the background.
 */
package com.tencent.blackkey.backend.frameworks.application

enum class AppState {
    Initiating,
    ForegroundRunning,
    BackgroundRunning
}
