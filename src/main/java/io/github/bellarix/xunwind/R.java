package io.github.bellarix.xunwind;

@SuppressWarnings("ALL")
public final class R
{
  private R() {}
}
