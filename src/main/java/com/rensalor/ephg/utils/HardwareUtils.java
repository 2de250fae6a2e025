package com.rensalor.ephg.utils;

import android.os.Build;

public class HardwareUtils {

    /**
     * True from Android 6.0 (API 23), where permissions are asked for at run time.
     */
    public static boolean hasMarshmellow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
