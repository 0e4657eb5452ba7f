package com.velrotia.shivparvatilivewallpaper;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
