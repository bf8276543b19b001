/*
 * Decodes each Base64 value in a map and writes it to "<key>.jpg" in the app's internal files
 * directory. It returns the files fully written, in the map's iteration order, which a HashMap
 * does not fix. An existing file of that name is overwritten, because a new FileOutputStream
 * truncates it. On the first IOException the loop stops, the trace is printed, and only the files
 * completed before it are returned.
 */
package com.neusoft.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageUtil {


    public static List<File> base64toFile(Context context, HashMap<String, String> base64) {
        FileOutputStream fileOutputStream=null;
        File file=null;
        List<File> fileList = new ArrayList<File>();
        try {
            Iterator<String> iterator=base64.keySet().iterator();
            while (iterator.hasNext()) {
                String key=iterator.next();
                // A key "face1" becomes the file "face1.jpg"; the key is used as given, so its
                // characters must be valid in a file name.
                String filename=key+".jpg";
                file=new File(context.getFilesDir(), filename);
                if(!file.exists()) {
                    file.createNewFile();
                }
                // Base64.decode throws IllegalArgumentException on malformed input; only
                // IOException is caught below, so that exception reaches the caller.
                byte[] bytes= Base64.decode(base64.get(key), Base64.DEFAULT);
                ByteArrayInputStream arrayInputStream=new ByteArrayInputStream(bytes);
                // The bytes are copied in 1024-byte chunks, so 2500 bytes are written as 1024,
                // 1024 and 452.
                byte[] buffer=new byte[1024];
                int length=0;
                fileOutputStream = new FileOutputStream(file);
                while((length=arrayInputStream.read(buffer))!=-1){
                    fileOutputStream.write(buffer,0,length);
                }
                fileOutputStream.close();
                // A file is added only after its write and close succeed.
                fileList.add(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
           // Each stream is closed once written; this closes the last one after a failed write.
           if(null!=fileOutputStream){
               try {
                   fileOutputStream.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
        return fileList;
    }


}
