/*
 * Holds what the server's update file provides: a version string, a description and a download
 * URL, each stored exactly as given. UpdateInfoService.getUpdateInfo fills it, and version stays
 * null when the file lacks that key.
 */
package com.cylafen.bushelper.bean;

/**
 * 服务器上的更新信息
 */
public class UpdateInfo {

    private String version;//版本号
    private String description;//更新说明
    private String url;//下载地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
