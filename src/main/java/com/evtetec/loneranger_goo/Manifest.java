/*
 * Exposes the package's C2D_MESSAGE permission name as a constant.
 */
package com.evtetec.loneranger_goo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evtetec.loneranger_goo.permission.C2D_MESSAGE";
    }
}
