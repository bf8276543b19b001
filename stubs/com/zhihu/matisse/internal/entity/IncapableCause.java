// Stand-in for Matisse's reason why an item can't be picked.
package com.zhihu.matisse.internal.entity;

/**
 * Empty here; Matisse's carries a title, message and toast or dialog form.
 */
public class IncapableCause {
}
