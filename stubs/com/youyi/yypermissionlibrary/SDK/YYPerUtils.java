// Stand-in for the maker's permission library (no registry serves it): overlay, image and storage
// permissions through Android's own calls.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

public class YYPerUtils {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    public static boolean hasOp() {
        return Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + sContext.getPackageName()));
        sContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void image(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, listener, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        request(activity, reason, listener,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void request(Activity activity, String reason, OnPerListener listener, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
                activity.requestPermissions(permissions, 1);
                listener.result(false, reason);
                return;
            }
        }
        listener.result(true, "");
    }
}
