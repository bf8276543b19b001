/*
 * Conversions between Bitmap, Drawable and Base64 text; bitmaps are compressed in memory before
 * encoding. Encoding uses Base64.DEFAULT, which inserts line breaks into long output, and decoding
 * reads the same form.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImgUtil {

    public static String getPngImageBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * @Description   方法描述：Bitmap转String 把bitmap 转换成Base64编码String
     * @Params    参数描述：Bitmap bit
     * @Return     返回值描述：String memo
     */
    public static String bitmapToBase64(Bitmap bit){
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap yields null. Otherwise the image is encoded as JPEG at quality 100, a
            // format with no alpha channel.
            if(bit!=null){
                baos = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading the bytes after close works because closing a ByteArrayOutputStream
                // leaves its contents intact.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                // 将 bitmap 转换为 base64 编码数据返回
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally{
            try{
                if(baos!=null){
                    baos.flush();
                    baos.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @Description   方法描述：String转Bitmap 把Base64编码String 转换为 bitmap
     * @Params    参数描述：String base64Str
     * @Return     返回值描述：Bitmap bit
     */
    public static Bitmap base64ToBitmap(String base64Str){
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bit = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bit, 0, bit.length);
    }

    /**
     * Bitmap转换为drawable
     */
    public static Drawable BitmapToDrawable(Bitmap bitmap,Context mContext) {
        // Taking resources from the context gives the drawable the device's display density.
        Drawable drawable= new BitmapDrawable(mContext.getResources(),bitmap);
        return drawable;
    }

    public static String byteArrayToBase64(byte[] array) {
        // 将字节数组编码为 base64 数据
        return Base64.encodeToString(array, Base64.DEFAULT);
    }
}
