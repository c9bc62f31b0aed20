/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.miui.barcodescanner;

public final class Manifest {

    
        public static final class permission {
        public static final String RECEIVER="com.miui.barcodescanner.receiver.RECEIVER";//$NON-NLS-1$
        }
}
