/*
 * Storage helpers that move data between APK assets, zip archives and the filesystem, and read
 * text files into strings. Unzipping and asset copying both wipe their target directory through
 * deleteDir before writing, so the target ends up holding only the new content. Asset copying
 * recurses one directory level at a time and hands each file's stream to readInputStream, which
 * writes the file and closes the stream. The text readers return an empty string or partial text
 * on failure instead of throwing, and most other errors are logged and swallowed.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

import net.lingala.zip4j.exception.ZipException;

public class FileStorageHelper {

    private static final String SEPARATOR = File.separator;
    private static final String TAG = "FileStorageHelper";

    /**
     * 解压zip文件，解压后删除zip文件
     */
    public static void unzipAndDeleteInStorage(String zipFilePath, String unzipFilePath, String zipTargetPassword) throws ZipException {
        // The target directory is emptied and recreated first, so stale files from an earlier
        // extraction cannot mix with the new ones.
        File unzipFile = new File(unzipFilePath);
        if (!unzipFile.exists()) {
            unzipFile.mkdirs();
        } else {
            deleteDir(unzipFilePath);
            unzipFile.mkdirs();
        }
        // If extraction throws ZipException, it propagates before the delete below, so the archive
        // is kept; it is removed only after unZip returns.
        ZipUtil.unZip(zipFilePath, unzipFilePath,zipTargetPassword);
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    public static String readStrFromStorageFile(Context context, String filePath) {
        // Lines are joined with their terminators dropped, so a file holding "a\nb" gives "ab". A
        // missing file is logged and gives "", and a read error mid-file returns the lines read so
        // far.
        String str = "";
        try (BufferedReader read = new BufferedReader(
                    new FileReader(new File(filePath)))) {
            String line;
            while ((line = read.readLine()) != null) {
                str += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String readStrFromStorageFileWithRN(Context context, String filePath) {
        // Each line is prefixed with "\r\n", so the result starts with a line break: "a\nb" gives
        // "\r\na\r\nb".
        String str = "";
        try (BufferedReader read = new BufferedReader(
                    new FileReader(new File(filePath)))) {

            String line;
            while((line=read.readLine())!=null){
                str += "\r\n"+line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String readStrReverseFromStorageFileWithRN(Context context, String filePath) {
        String str = "";
        // Lines are pushed while reading and popped afterwards, so "a\nb\nc" gives
        // "\r\nc\r\nb\r\na". If reading fails, the popping loop never runs and "" is returned.
        Stack<String> strs = new Stack<>();
        try (BufferedReader read = new BufferedReader(
                    new FileReader(new File(filePath)))) {

            String line;
            while((line=read.readLine())!=null){
                strs.push(line);
            }
            while (!strs.isEmpty()) {
                str += "\r\n" + strs.pop();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }


    public static String readStrFromAssetsFile(Context context, String fileName) {
        // Lines are joined as in readStrFromStorageFile, but the stream comes from
        // AssetManager.open with fileName relative to the assets root, decoded with the platform
        // default charset.
        String str = "";
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                str += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            // The destination's parent directory is created even when the source turns out not to
            // exist; in that case nothing is copied.
            String newFilePath = new File(newPath).getParent();
            File newPathFile = new File(newFilePath);
            if (!newPathFile.exists()) {
                newPathFile.mkdirs();
            }
            if (file.exists()) {
                InputStream inStream = new FileInputStream(new File(oldPath)); //读入原文件
                FileOutputStream fs = new FileOutputStream(new File(newPath));
                // Data moves in chunks of up to 1444 bytes. The streams are closed only after the
                // loop ends, and any exception is logged and swallowed.
                byte[] buffer = new byte[1444];
                int byteread;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 从assets中复制整个文件夹内容
     * @param context
     * @param assetsFilePath  源文件路径
     * @param newPath         目标文件路径
     */
    public static void copyFilesFromAssets(Context context,String assetsFilePath, String newPath) {
        // Both paths are normalized by dropping one trailing separator. An empty source or a lone
        // separator means the assets root, which AssetManager lists as "".
        if (TextUtils.isEmpty(newPath)) return;
        if (newPath.endsWith(SEPARATOR)) {
            newPath = newPath.substring(0, newPath.length()-1);
        }
        if (TextUtils.isEmpty(assetsFilePath) || assetsFilePath.equals(SEPARATOR)) {
            assetsFilePath = "";
        }else if (assetsFilePath.endsWith(SEPARATOR)) {
            assetsFilePath = assetsFilePath.substring(0,assetsFilePath.length()-1);
        }
        String temp = "";
        AssetManager assetManager = context.getAssets();
        try {
            // The destination is wiped and recreated on every call, including each recursive call
            // for a subdirectory and a call that copies a single file.
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }else {
                deleteDir(newPath);
                file.mkdirs();
            }
            // AssetManager.list returns a non-empty array for a directory and an empty one for a
            // plain file, which is how the branches below tell them apart.
            String[] fileNames = assetManager.list(assetsFilePath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                int len = fileNames.length;
                for (int j=0;j<len;j++) {
                    String fileName = fileNames[j];
                    if (!TextUtils.isEmpty(assetsFilePath)) {
                        // For example, source "web" with entry "index.html" gives temp
                        // "web/index.html", which is copied to newPath/index.html. A subdirectory
                        // "css" recurses with "web/css" and newPath/css.
                        temp = assetsFilePath + SEPARATOR + fileName;
                    } else {
                        temp = fileName;
                    }
                    String[] childFileName = assetManager.list(temp);
                    if (!TextUtils.isEmpty(temp) && childFileName.length > 0) {
                        //如果是文件夹
                        copyFilesFromAssets(context, temp, newPath+SEPARATOR+fileName);
                    } else {
                        //如果是文件
                        InputStream is = assetManager.open(temp);
                        readInputStream(newPath+SEPARATOR+fileName, is);
                    }
                }
            } else {//如果是文件
                // A single-file source is written under newPath using the part of its path from
                // the last separator on.
                InputStream is = assetManager.open(assetsFilePath);
                String matchFileNames;
                if (assetsFilePath.contains(SEPARATOR)) {
                    matchFileNames = assetsFilePath.substring(assetsFilePath.lastIndexOf(SEPARATOR) ,assetsFilePath.length());
                }else {
                    matchFileNames = assetsFilePath;
                }
                readInputStream(newPath + SEPARATOR + matchFileNames, is);
            }
        } catch (IOException e) {
            // An IOException ends the copy at this level, so the remaining entries of the same
            // directory are skipped.
            e.printStackTrace();
        }
    }

    /**
     * The stream is copied to storageFile; if available() is 0 at the start nothing is written.
     * Both streams are closed in any case.
     */
    public static void readInputStream(String storageFile, InputStream inputStream) {
        File file = new File(storageFile);
        // Try-with-resources on the passed-in stream closes it whether or not anything is written.
        try (inputStream) {
            if (inputStream.available() <= 0) {
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream os = new FileOutputStream(file)) {
                // The buffer is sized from the initial available() count and reused for every
                // read, so a stream longer than that count is still copied, over several passes.
                byte [] buffer = new byte[inputStream.available()];
                int byteCount = 0;
                while((byteCount = inputStream.read(buffer))!=-1) {
                    os.write(buffer, 0, byteCount);
                }
                os.flush();
            }
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹及其下所有文件
     * @param folderPath
     */
    public static void deleteDir(String folderPath) {
        File dir = new File(folderPath);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // A missing path or a plain file is left untouched; only directories are removed.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // The directory is deleted last, after its files and subdirectories, because a non-empty
        // directory cannot be deleted. Delete results are not checked.
        dir.delete();// 删除目录本身
    }

    /**
     * 将文件转换成byte数组
     * @param filePath
     * @return
     */
    public static byte[] fileToBytes(String filePath) {
        File file = new File(filePath);
        FileInputStream inputStream = null;
        ByteArrayOutputStream bos = null;
        byte[] contentInfo = null;
        try {
            // The file is read into memory in 1024-byte chunks. On a missing file or a read error,
            // the error is logged and null is returned.
            inputStream = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            contentInfo = bos.toByteArray();
        } catch (FileNotFoundException e) {
            Log.e(TAG,e.getMessage());
        } catch (IOException e) {
            Log.e(TAG,e.getMessage());
        }finally {
            // The nested finally closes the input stream even if closing the byte buffer throws.
            try {
                if (bos != null) {
                    bos.close();
                }
            }catch (IOException e) {
                Log.e(TAG,e.getMessage());
            }finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG,e.getMessage());
                }
            }
        }
        return contentInfo;
    }
}
