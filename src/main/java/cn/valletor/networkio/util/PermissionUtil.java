/*
 * Checks a list of runtime permissions and asks for the missing ones. Before Android M, all
 * permissions count as granted. From M on, checkPermission collects those not granted, requests
 * them in one batch under the action code and returns false. The caller then learns the outcome
 * through the permission result callback carrying that action.
 */
package cn.valletor.networkio.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean checkPermission(Activity activity, List<String> permissions, int action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            List<String> missingPermissions = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(p);
                }
            }
            // An empty input list ends here with true.
            if (missingPermissions.size() <= 0) {
                return true;
            } else {
                requestPermission(activity, missingPermissions, action);
                return false;
            }
        }
    }

    public static void requestPermission(Activity activity, List<String> permissions, int action) {
        ActivityCompat.requestPermissions(activity,
                permissions.toArray(new String[permissions.size()]), action);
    }
}
