package com.valdanix.tool.autotest.util;

public class ApiUtil {
    /**
     * 根据url和http方法拼接唯一标识id
     *
     * @param url
     * @param httpMethod
     * @return id
     */
    public static String getApiItemId(String url, String httpMethod) {
        return url + httpMethod.toUpperCase();
    }
}
