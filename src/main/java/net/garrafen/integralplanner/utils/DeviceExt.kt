/*
 * Checks whether one fixed package is installed on the device by asking PackageManager for its
 * info.
 */
package net.garrafen.integralplanner.utils

import android.content.Context
import android.content.pm.PackageManager

object DeviceExt {
    // 런처 앱이 설치되어 있는지 확인
    @JvmStatic
    fun Context.isAppOnLauncherApp(): Boolean {
        var isLauncherAppInstalled = false
        try {
            // getPackageInfo throws NameNotFoundException if the package is not found, which
            // leaves the flag false.
            packageManager.getPackageInfo("com.awesomeit.garrafen_high_home",
                PackageManager.GET_ACTIVITIES
            )
            isLauncherAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return isLauncherAppInstalled
    }
}
