package com.lordaren.fireeye.trace.view

import com.lordaren.fireeye.trace.listener.ISceneFrameListener

/**
 * A scene frame listener that shows frame results on screen. Its results are collected by time:
 * one result each time [frameCount] ms have passed since the first counted frame.
 */
public abstract class FrameDecorator : ISceneFrameListener
