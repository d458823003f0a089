package com.renronor.lotto;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Holds the name of the push-messaging permission, which is scoped to the application id rather
   * than the Java package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.renronor.lotto.fl.permission.C2D_MESSAGE";
  }
}
