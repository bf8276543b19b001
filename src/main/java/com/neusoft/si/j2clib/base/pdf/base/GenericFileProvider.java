package com.neusoft.si.j2clib.base.pdf.base;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider; only its distinct class name differs.
 */
public class GenericFileProvider extends FileProvider {

    // 核心功能，文件共享。使用 FileProvider 提供的 getUriForFile 方法可以将共享文件转换为 URI
}
