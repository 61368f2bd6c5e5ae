package com.veltaren.android.service;

import android.content.Context;

import java.io.File;

public class DownloadManager {
    /** Each downloaded asset has its own folder in here, named by the asset id. */
    public static File getDownloadFolder(Context context) {
        return new File(context.getFilesDir(), "downloads");
    }

    public static String[] getDownloadFolders(Context context) {
        File[] folders = getDownloadFolder(context).listFiles();
        if (folders == null) {
            return new String[0];
        }
        String[] names = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            names[i] = folders[i].getName();
        }
        return names;
    }
}
