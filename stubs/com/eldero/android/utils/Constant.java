// Stand-in for the Eldero SDK's constants: the key the signed-in user's data is encrypted with.
package com.eldero.android.utils;

public class Constant {

    public static final String APPWORD = "eldero-stand-in-app-word";
}
