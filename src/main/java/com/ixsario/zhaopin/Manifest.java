/*
 * Holds one custom permission name as a constant string for reuse.
 */
package com.ixsario.zhaopin;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ixsario.zhaopin.permission.JPUSH_MESSAGE";
    }
}
