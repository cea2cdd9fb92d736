/* Stand-in for AMap's search SDK (see standin.SearchServer): the success code of its answers. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
