/*
 * Turns a RequestMapping annotation into strings: its HTTP methods joined by "|", and the first
 * URL it declares.
 */
package com.valdanix.tool.autotest.util;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class RequestMappingUtil {
    private static final String METHOD_SPLIT = "|";

    public static String getHttpMethods(RequestMapping requestMapping) {
        RequestMethod[] requestMethods = requestMapping.method();
        // An empty method array means the mapping has no method restriction, and it yields an
        // empty string.
        if (requestMethods == null || requestMethods.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (RequestMethod requestMethod : requestMethods) {
                sb.append(requestMethod.name()).append(METHOD_SPLIT);
            }

            String methods = sb.toString();
            // Removes the trailing separator; for GET and POST the builder holds "GET|POST|" and
            // this returns "GET|POST".
            return methods.substring(0, methods.length() - 1);
        }
    }

    /**
     * 取value或path中的第一个url
     */
    public static String getMappingUrl(RequestMapping requestMapping) {
        String[] urls = requestMapping.value();

        // path is read only when value declares no URL, so value takes precedence whenever both
        // are set.
        if (urls == null || urls.length == 0) {
            urls = requestMapping.path();
        }

        if (urls != null && urls.length > 0) {
            return urls[0];
        } else {
            return "";
        }
    }


}
