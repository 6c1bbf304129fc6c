/*
 * File name, type and URL under snake_case JSON keys. Setters sit beside the getters, so instances
 * can be built in code as well as parsed, and AttachmentModel reuses the fields by extending this
 * class.
 */
package com.gardanex.ingenium.tca333.Model.response.conversation;

import com.google.gson.annotations.SerializedName;

public class AttachmentsArray {
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_url")
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
