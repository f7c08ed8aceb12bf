package com.valdanix.tool.autotest.api;

import lombok.Builder;
import lombok.Getter;

/**
 * One parameter of an API, written to its cell as "name:type:requestType:required".
 */
@Getter
@Builder
public class ParamDesc {

    private String paramName;
    private String paramType;
    private String requestType;
    private String required;
}
