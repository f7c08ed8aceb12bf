package com.valdanix.tool.autotest.api;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * One HTTP API of a controller, as read from its request mapping or from an interface row.
 */
@Getter
@Builder
public class ApiItemDesc {

    private String url;
    private String description;
    private String functionName;
    private String returnType;
    private String requestMethod;
    @Setter
    private List<ParamDesc> paramDescs;
}
