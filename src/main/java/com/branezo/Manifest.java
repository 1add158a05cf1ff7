/*
 * Holds one custom permission name as a string constant.
 */
package com.branezo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.branezo.permission.JPUSH_MESSAGE";
  }
}
