package com.lanmenex.gamefirstsdk;

/**
 * Permission name for C2D messages. Keep it identical to the other Manifest classes of this
 * program.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evrara.minidk.permission.C2D_MESSAGE";
    }
}
