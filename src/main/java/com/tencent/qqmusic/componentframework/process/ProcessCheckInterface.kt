/*
 * Declares an empty marker interface, which ProcessInterface combines with the play-process one.
 */
package com.tencent.qqmusic.componentframework.process

interface ProcessCheckInterface
