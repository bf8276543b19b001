/*
 * Holds one process-wide, mutable, unsynchronized static map of String keys to Base64 strings.
 */
package com.neusoft.sdk.utils;

import java.util.HashMap;

public class FaceResultBase64 {
    public static HashMap<String, String> base64ImageMap = new HashMap<String, String>();
}
