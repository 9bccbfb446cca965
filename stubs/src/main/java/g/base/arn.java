// Stand-in for the SDK core's preference helper: flags in one shared-preferences file.
package g.base;

import android.content.Context;

public class arn {
    private static final String FILE = "gsdk_sp";

    public static void a(String key, boolean value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean b(String key, boolean defaultValue, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
