package com.lordaren.fd_core;

public final class BuildConfig {}
