// Stand-in for Matisse's picked media item.
package com.zhihu.matisse.internal.entity;

/**
 * Empty here; Matisse's Item carries id, MIME type, Uri, size and duration.
 */
public class Item {
}
