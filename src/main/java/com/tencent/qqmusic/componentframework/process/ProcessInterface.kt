/*
 * Joins the process-check and play-process interfaces into one type, adding no members.
 */
package com.tencent.qqmusic.componentframework.process

interface ProcessInterface : ProcessCheckInterface, IPlayProcessInterface
