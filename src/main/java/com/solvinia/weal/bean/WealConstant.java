/*
 * Constants for the weal goods cache: a cache folder path, key prefixes, and a flag that turns
 * list caching on.
 */
package com.solvinia.weal.bean;

public class WealConstant {
    // 微超请求缓存文件夹
    public static final String OSHOP_FILE_CACHE_DIR = "/oshop/goodsdetail";

    public static final String OSHOP_PRE = "oshop_list_";
    /**
     * Holds the same value as OSHOP_PRE.
     */
    public static final String OSHOP_LIST_PRE = OSHOP_PRE + "";

    // 微超产品列表是否需要缓存
    public static final boolean LIST_NEEDS_CACHE = true;
}
