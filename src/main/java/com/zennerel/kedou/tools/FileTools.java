/*
 * Resolves and creates per-app storage folders through one lazily created instance. Each public
 * getter passes a folder name to getDir, which builds a path under external storage when it is
 * mounted and otherwise falls back to the cache directory.
 */
package com.zennerel.kedou.tools;

import android.os.Environment;

import java.io.File;

public class FileTools {

    private static FileTools fileTools;

    public static FileTools getInstance(){
        if(fileTools==null){
            fileTools=new FileTools();
        }
        return fileTools;
    }

    public File getIconDir(){
        return getDir("icon");
    }

    public File getDownDir(){
        return getDir("ApkDownLoad");
    }

    public File getUpDataAppDir(){
        return getDir("UpDataApp");
    }

    /**
     * For id 42 this yields <download dir>/42.apk; only the folder is created, never the file.
     */
    public String getGamePath(String id){
        return getDir("ApkDownLoad").getAbsolutePath()+"/"+id+".apk";
    }

    /**
     * Needs MCUtils.con to be assigned. The name is used only on external storage, so without it
     * every getter returns the same cache folder, and icons, downloads and updates share it.
     */
    private File getDir(String name){
        StringBuilder dir=new StringBuilder();

        if (isSDAvailable()) {
            dir.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append("Android")
                    .append(File.separator).append("data")
                    .append(File.separator).append(MCUtils.con.getPackageName())
                    .append(File.separator).append(name);
        }else {
            dir.append(MCUtils.con.getCacheDir().getAbsolutePath());
        }

        File file=new File(dir.toString());
        if(!file.exists()||!file.isDirectory()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断外部存储是否可用
     */
    public static boolean isSDAvailable() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
