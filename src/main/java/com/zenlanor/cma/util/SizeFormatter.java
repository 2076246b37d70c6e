package com.zenlanor.cma.util;

import android.util.Log;

import com.zenlanor.cma.clauncher.LauncherApplication;

import java.io.File;
import java.util.Locale;

/** Byte sizes as text, and the folder for the launcher's own image files. */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    /** 512 gives "512B", 1536 "1.5KB", 12.3 MiB "12.3MB", 2 GiB "2.0GB". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** files/images of the app, created when missing. */
    public static File getImageDir() {
        File dir = new File(LauncherApplication.getInstance().getFilesDir(), "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("SizeFormatter", "cannot create " + dir);
        }
        return dir;
    }

    /** Deletes a temporary file; tag names the caller in the log when that fails. */
    public static void cleanupFile(File file, String tag) {
        if (file != null && file.exists() && !file.delete()) {
            Log.w(tag, "cannot delete " + file);
        }
    }
}
