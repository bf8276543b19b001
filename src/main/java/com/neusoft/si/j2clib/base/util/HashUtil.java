/*
 * Hash helpers that turn CRC32 and MD5 digests into upper-case hex strings. The CRC32 methods log
 * and rethrow failures, while the MD5 methods return null on any error. The string variants hash
 * the input's bytes in the platform default encoding.
 */
package com.neusoft.si.j2clib.base.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.CRC32;

public class HashUtil {
	//获取文件MD5值 java
	private static final String TAG = "HashUtil";
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static String toHexString(byte[] b){
		StringBuilder sb = new StringBuilder(b.length*2);
		for(int i=0;i<b.length;i++){
			// Each byte becomes two hex digits, high nibble first. Masking before the shift keeps
			// negative bytes in range, so byte 0xA3 (-93) gives "A3".
			sb.append(hexDigits[(b[i]&0xf0)>>>4]);
			sb.append(hexDigits[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	public static String crc32(String input) throws Exception {
       try {
            CRC32 crc32 = new CRC32();
            crc32.update(input.getBytes());
            // Long.toHexString drops leading zeros, so the result can be shorter than eight
            // digits; a checksum of 0x00ABCDEF gives "ABCDEF".
            return Long.toHexString(crc32.getValue()).toUpperCase(Locale.getDefault());
       }
       catch(Exception e) {
           Log.e(HashUtil.class.getSimpleName(), e.getMessage());
           throw e;
       }
	}

    public static String crc32(byte[] byte_s) throws Exception {
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(byte_s);
            return Long.toHexString(crc32.getValue()).toUpperCase(Locale.getDefault());
        }
        catch(Exception e) {
            Log.e(HashUtil.class.getSimpleName(), e.getMessage());
            throw e;
        }
    }
	

	public static String md5(String input){
		try{
            byte[] inputBytes = input.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputBytes);
            byte[] digestBytes = messageDigest.digest();
			char[] hexChars = new char[32];

            // The loop stops after the 16 digest bytes, filling the 32-char array two digits per
            // byte.
            for (int i = 0, j = 0; ; i++) {
                if (i >= 16) {
                    return new String(hexChars).toUpperCase(Locale.getDefault());
                }
                int k = digestBytes[i];
                // Here >>> binds tighter than &, so this is 0xF & (k >>> 4). For k = -1 (byte
                // 0xFF) it yields 0xF and the digit 'F'.
                hexChars[(j++)] = hexDigits[(0xF & k >>> 4)]; //k >>> n 逻辑右移n位
                hexChars[(j++)] = hexDigits[(k & 0xF)];
            }
		}catch (Exception e){
        }

        return null;
	}
	
	public static String md5(File file){
        byte[]buffer=new byte[1024];
        int len;
        MessageDigest md;
        
        try (FileInputStream fis = new FileInputStream(file)) {
            md = MessageDigest.getInstance("MD5");
            
            // The file is hashed in 1024-byte chunks, so a large file is never held in memory
            // whole.
            while((len = fis.read(buffer)) > 0){
                md.update(buffer, 0, len);
            }
            
            byte[]digestByte = md.digest();
            
           return toHexString(digestByte);

        } catch (Exception e) {
            Log.e("HashUtil", e.getLocalizedMessage());
        }

        return null;
	}
}
