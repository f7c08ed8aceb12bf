package com.valdanix.tool.autotest.configuration;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under vortex.autotest.svn: the repository URL under which each application gets its
 * directory, and the account that reads and writes it.
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "vortex.autotest.svn")
public class VortexAutoTestSvnProperties {

    private String path;
    private String username;
    private String password;
}
