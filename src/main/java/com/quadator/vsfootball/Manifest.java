/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.quadator.vsfootball;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.quadator.vsfootball.permission.C2D_MESSAGE";
    }
}
