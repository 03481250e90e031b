/*
 * Checks whether a string is an http, https or ftp address, matching the scheme
 * case-insensitively.
 */
package com.calnedex.guannan.utils;

import java.util.regex.Pattern;

/**
 * 杂项工具
 */
public class Utils {
    /**
     * After the scheme, the first character may not be whitespace, slash, $, dot, ? or #, and the
     * whole rest may contain no whitespace.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 是否为网址（http、https、ftp 开头）
     */
    public static boolean patternUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
