/*
 * Checks controller and mapping parsing on small nested classes. It covers which classes count as
 * controllers, the base URL taken from a class-level mapping, the method URL taken from either
 * value or path, HTTP methods joined with "|", and how an API id is built.
 */
package com.valdanix.tool.autotest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

class ControllerParserUtilTest {

    @RestController
    @RequestMapping("/users")
    static class UserController {

        /**
         * No method is given, so this mapping yields an empty method string.
         */
        @RequestMapping(value = "/list")
        public void list() {
        }

        @RequestMapping(path = "/save", method = {RequestMethod.POST, RequestMethod.PUT})
        public void save() {
        }
    }

    /**
     * Has no class-level mapping, so its base URL is "".
     */
    @Controller
    static class PageController {
    }

    /**
     * Carries no annotations, so it is not a controller.
     */
    static class Plain {
    }

    @Test
    void readsControllers() {
        assertTrue(ControllerParserUtil.isController(UserController.class));
        assertTrue(ControllerParserUtil.isController(PageController.class));
        assertFalse(ControllerParserUtil.isController(Plain.class));
        assertEquals("/users", ControllerParserUtil.getBaseUrl(UserController.class));
        assertEquals("", ControllerParserUtil.getBaseUrl(PageController.class));
    }

    @Test
    void readsRequestMappings() throws Exception {
        RequestMapping list = UserController.class.getMethod("list").getAnnotation(RequestMapping.class);
        RequestMapping save = UserController.class.getMethod("save").getAnnotation(RequestMapping.class);
        assertEquals("/list", RequestMappingUtil.getMappingUrl(list));
        // The path attribute is read the same way as value.
        assertEquals("/save", RequestMappingUtil.getMappingUrl(save));
        assertEquals("", RequestMappingUtil.getHttpMethods(list));
        // Methods are joined in their declared order.
        assertEquals("POST|PUT", RequestMappingUtil.getHttpMethods(save));
        // The id is the URL followed by the upper-cased method, so "post" becomes "POST".
        assertEquals("/users/savePOST", ApiUtil.getApiItemId("/users/save", "post"));
    }
}
