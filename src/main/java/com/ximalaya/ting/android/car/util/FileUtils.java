/*
 * Provides file helpers for storage state, recursive folder size, recursive delete, file copying,
 * and fetching an image through Glide into a path. downloadImage passes Glide's file to copyFile
 * and returns copyFile's result. downloadImage and copyFile log errors under the "c" tag and
 * return false instead of throwing. getFolderSize reports an unreadable or missing path as 0.
 */
package com.ximalaya.ting.android.car.util;

import android.os.Environment;
import android.util.Log;

import com.ximalaya.ting.android.car.base.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class FileUtils {
    private static final String TAG = "c";

    //文件是否可读可写
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    //获取指定目录的大小，要考虑子目录的大小
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files == null) {
            String msg = null;
            if (!file.exists()) {
                msg = file + " does not exist";
            } else if (!file.isDirectory()) {
                msg = file + " is not a directory";
            }
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getFolderSize(files[i]);
            } else {
                size += files[i].length();
            }
        }
        return size;
    }


    //删除整个文件夹
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
            for (File file2 : files) {
                deleteFile(file2);
            }

            if (file != null && !file.getPath().contains("download")) {
                file.delete();
            }
        } else {
            if (file != null && !file.getPath().contains("download"))
                file.delete();
        }
        return true;
    }

    public static boolean downloadImage(String srcUrl, String destPath) {
        try {
            // get() blocks until Glide delivers the file, so call this off the main thread.
            File srcFile = (File) com.bumptech.glide.Glide.with(AppContext.getContext()).asFile().load(srcUrl).submit().get();
            File destFile = new File(destPath);
            return FileUtils.copyFile(srcFile, destFile);
        } catch (ExecutionException e) {
            Log.i(TAG, "FileUtils,downloadImage:ExecutionException error " + e.getMessage());
        } catch (InterruptedException e) {
            Log.i(TAG, "FileUtils,downloadImage: InterruptedException error " + e.getMessage());
        }
        return false;
    }

    public static boolean copyFile(File srcFile, File destFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // Copies in 1024-byte chunks until read returns -1; an empty source still creates an
            // empty destination and reaches the true return.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception fe) {
            Log.i(TAG, "FileUtils,copy: fail " + fe.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.i(TAG, "FileUtils,copy: IOException fail 2 " + e.getMessage());
                // a failed close counts as a failed copy
                return false;
            }
        }
        return false;
    }

    /**
     * Not recursive: File.delete returns false for a non-empty directory, and a path that does not
     * exist counts as deleted and returns true.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }
}
