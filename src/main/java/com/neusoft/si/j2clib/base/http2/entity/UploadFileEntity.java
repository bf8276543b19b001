/*
 * Immutable description of one multipart file part; the three values are fixed in the constructor
 * and have no setters.
 */
package com.neusoft.si.j2clib.base.http2.entity;

/**
 * 上传的文件：表单字段名、文件名、本地路径
 */
public class UploadFileEntity {
    private String name;
    private String fileName;
    private String filePath;

    public UploadFileEntity(String name, String fileName, String filePath) {
        this.name = name;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
