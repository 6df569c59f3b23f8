package game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AndroidUtils {
    static {
        // The Random instance is created and then thrown away; creating it has no lasting effect.
        new Random();
    }

    /**
     * Get the meta data information from AndroidManifest file.
     *
     * @param context The context whose package is read. (MainActivity)
     * @param name The name of the meta data value.
     * @return String The meta data value, or an empty string if there is no meta data.
     */
    public static String getMetaDataString(Context context, String name) {
        try {
            // GET_META_DATA is needed or metaData would always be null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData != null) {
                // A key that is missing returns null from the Bundle, not an empty string.
                return appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the app has no meta data or its own package cannot be
        // found.
        return "";
    }
    /**
     * Run a task on the main thread. This will use the {@code MainActivity} as it's
     * execution context.
     *
     * @param activity A reference to the activity to use in the case that we need to run the task
     * on the UI thread.
     * @param task The task to run.
     */
    public static void runOnMainThread(MainActivity activity, Runnable task) {
        // If already on the main thread the task runs at once, before this method returns;
        // otherwise it is queued on the UI thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        }
        else {
            activity.runOnUiThread(task);
        }
    }
    /**
     * @param context A {@link Context} for use when obtaining resources.
     * @param name The name of the asset.
     * @return The asset id.
     */
    public static int getDrawableId(Context context, String name) {
        // Returns 0 if no drawable with that name exists.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    /**
     * @param context The {@link Context} to get the package information from.
     * @return An {@link ArrayList} containing all the user's installed package names.
     */
    public static ArrayList getInstalledPackageNames(Context context) {
        // The list returned covers only the packages the system allows this app to see.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<String> packageNames = new ArrayList<String>();

        for (int i = 0; i < packages.size(); ++i) {
            packageNames.add(packages.get(i).packageName);
        }

        return packageNames;
    }
    /**
     * @param context The context to check for validation
     * @return True if application is installed from play store or the installer is unknown.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        
        // A null installer, for example after a sideload or a debug install, is counted as a Play
        // Store install.
        if (packageName == null) {
            return true;
        }
        else if (packageName.equals("com.android.vending")) {
            return true;
        }
        else {
            return false;
        }
    }
}
