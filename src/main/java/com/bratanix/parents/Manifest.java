package com.bratanix.parents;

/**
 * 描述：声明闪光灯权限
 */
public final class Manifest {
    public static final class permission {
        /**
         * 闪光灯权限
         */
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
