/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.rallevik.throwhero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rallevik.throwhero.permission.C2D_MESSAGE";
    }
}
