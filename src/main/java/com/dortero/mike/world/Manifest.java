package com.dortero.mike.world;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so code that uses it inlines this string.
         */
        public static final String C2D_MESSAGE = "com.example.blaze.monstermachines.permission.C2D_MESSAGE";
    }
}
