/*
 * Decides whether a class is a Spring controller from its class-level annotations, and reads the
 * class's base URL from a class-level RequestMapping. URL selection is delegated to
 * RequestMappingUtil.
 */
package com.valdanix.tool.autotest.util;

import java.lang.annotation.Annotation;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

public class ControllerParserUtil {
    /**
     * @param clazz
     * @return true如果clazz是Controller
     */
    public static boolean isController(Class clazz) {
        // RestController is checked first and Controller second; either one alone is enough for
        // the class to count as a controller.
        Annotation annotation = clazz.getAnnotation(RestController.class);
        if (annotation != null) {
            return true;
        }

        annotation = clazz.getAnnotation(Controller.class);
        if (annotation != null) {
            return true;
        }

        return false;
    }

    /**
     * @param clazz 该类必须是一个controller
     * @return
     */
    public static String getBaseUrl(Class clazz) {
        RequestMapping requestMapping = (RequestMapping) clazz.getAnnotation(RequestMapping.class);
        if (requestMapping == null) {
            // A controller without a class-level mapping gets an empty base URL, so joining it
            // with a method path leaves that path unchanged.
            return "";
        } else {
            return RequestMappingUtil.getMappingUrl(requestMapping);
        }
    }
}
