/*
 * Declares one permission name string constant for code to reference.
 */
package com.talmelio.newlovetimes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talmelio.newlovetimes.pushnotifications.permission.C2D_MESSAGE";
    }
}
