package com.classic.music.tchaikovsky.tchaikovsky_music;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
