/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for use in code.
 */
package com.jaldanex.torlak;

public final class Manifest {
  public static final class permission {
    /**
     * Permission Group: <b>UNKNOWN</b><br>Permission: <b>com.jaldanex.torlak.permission.C2D_MESSAGE</b><br>
     */
    public static final String C2D_MESSAGE = "com.jaldanex.torlak.permission.C2D_MESSAGE";
  }
}
