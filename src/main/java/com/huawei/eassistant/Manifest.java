package com.huawei.eassistant;

/**
 * The value of startReciver equals Constant.PERMISSION.PERMISSION_STARTRECIVER, so keep the two
 * identical.
 */
public final class Manifest {
    static public final class permission {
        public static final String readPermission = "com.huawei.eassistant.contentprovider.readPermission";
        public static final String writePermission = "com.huawei.eassistant.contentprovider.writePermission";
        public static final String startReciver = "com.huawei.eassitant.permission.startReciver";
        public static final String startService = "com.huawei.eassitant.permission.startService";
    }
}
