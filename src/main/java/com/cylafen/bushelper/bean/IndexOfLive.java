/*
 * Holds one life index: a name, its value and a detail text, all plain strings with no checks, set
 * and read only through the paired getters and setters.
 */
package com.cylafen.bushelper.bean;

/**
 * 生活指数
 */
public class IndexOfLive {

    private String name;//指数名称
    private String value;//指数值
    private String detail;//详细说明

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
