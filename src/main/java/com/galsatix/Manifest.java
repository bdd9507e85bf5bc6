/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.galsatix;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galsatix.permission.C2D_MESSAGE";
  }
}
