package com.tencent.qqmusiccar.ad.ams

/**
 * Handed to the ad manager when a splash ad is loaded, so the starting screen is told when the
 * load is over. It declares no callbacks of its own; an ad manager that reports results adds them
 * with default bodies.
 */
interface LoadAdResultListener
