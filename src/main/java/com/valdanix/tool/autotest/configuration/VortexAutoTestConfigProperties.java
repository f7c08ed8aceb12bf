package com.valdanix.tool.autotest.configuration;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under vortex.autotest: the local directory that holds the Excel templates.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "vortex.autotest")
public class VortexAutoTestConfigProperties {

    private String excelTmpDir = System.getProperty("java.io.tmpdir");
}
