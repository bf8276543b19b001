/*
 * An empty class with no fields or methods.
 */
package com.neusoft.sdk.utils;

public class FaceHttpUtil {
}
