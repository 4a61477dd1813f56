/*
 * Placeholder that AppScene.current() returns when no scene is active.
 */
package com.tencent.qqmusiccar.app.scene

class EmptyAppScene : AppScene()
