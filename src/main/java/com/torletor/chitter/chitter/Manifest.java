/*
 * Holds the C2D_MESSAGE permission name as a compile-time constant.
 */
package com.torletor.chitter.chitter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.torletor.chitter.chitter.permission.C2D_MESSAGE";
    }
}
