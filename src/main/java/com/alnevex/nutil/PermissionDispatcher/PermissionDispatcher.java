/*
 * Wraps the runtime-permission flow. hasPermissions checks the current state, and
 * requestPermissions asks the system, through a rationale dialog when needed. The activity's own
 * result callback must forward to onRequestPermissionsResult, which sorts the answer and calls
 * each PermissionCallbacks receiver. Nothing is stored between calls; the requestCode passed in is
 * the only link from a request to its answer. somePermissionPermanentlyDenied is meant for the
 * denied list that onPermissionsDenied delivers.
 */
package com.alnevex.nutil.PermissionDispatcher;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks and requests; the answer is handed to the receivers that implement
 * PermissionCallbacks.
 */
public class PermissionDispatcher {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Before Android 6 every permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            // One missing permission is enough to return false; an empty list returns true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The permissions must be granted and the app ops (AppOpsManager.OPSTR_*) allowed.
     */
    public static boolean hasPermissions(Context context, String[] perms, String[] appOps) {
        if (!hasPermissions(context, perms)) {
            return false;
        }
        // App ops are only checked from Android 6; below it, a passing permission check is the
        // whole answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String op : appOps) {
            // Any mode other than MODE_ALLOWED, including MODE_DEFAULT and MODE_IGNORED, counts as
            // not allowed.
            if (manager.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions. When the system says the user should first be told
     * why, the rationale is shown; OK goes on to ask, Cancel counts as a denial of all of them.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // The flags are OR-ed, so a single permission that needs explaining brings up the
            // dialog for the whole request.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            // The answer reaches the activity's onRequestPermissionsResult, not this class.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog can't be dismissed by back or by an outside touch, so one of the two buttons
        // always decides.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Cancel only the activity itself is told, with a fresh mutable list of
                        // every requested permission, and no system request is made.
                        if (activity instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode,
                                    new ArrayList<String>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    /**
     * Splits the answer into granted and denied permissions and tells each receiver that
     * implements PermissionCallbacks (granted first; a list that is empty is not reported).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // Pairs each permission with the result at the same index: [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] gives granted [CAMERA] and denied [RECORD_AUDIO]. An interrupted
        // request arrives with empty arrays and reports nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Objects that don't implement PermissionCallbacks are skipped, so a caller may pass
            // any mix of objects and only listeners hear the answer.
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                // Every receiver gets the same two list objects, so a change one receiver makes is
                // seen by the next.
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * After a denial: true when the system no longer asks for one of them ("don't ask again"), so
     * only the settings page can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // shouldShowRequestPermissionRationale is also false for a permission that was never
            // asked for, which is why this result only means something after a denial.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }
}
