package com.valdanix.tool.autotest.configuration;

import com.valdanix.tool.autotest.core.SvnManager;
import com.valdanix.tool.autotest.core.TmpDirManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Auto-configuration that a Spring Boot application picks up from the jar: the settings, the SVN
 * beans that SvnManager uses, TmpDirManager and SvnManager.
 */
@Configuration
@EnableConfigurationProperties({VortexAutoTestConfigProperties.class, VortexAutoTestSvnProperties.class})
@Import({TmpDirManager.class, SvnManager.class})
public class VortexAutoTestAutoConfiguration {

    static {
        // svn://, http(s):// and file:// repositories
        SVNRepositoryFactoryImpl.setup();
        DAVRepositoryFactory.setup();
        FSRepositoryFactory.setup();
    }

    @Autowired
    private VortexAutoTestSvnProperties properties;

    @Bean("autoTestSvnRepository")
    public SVNRepository autoTestSvnRepository() throws SVNException {
        // Building the handle does not contact the repository. So a URL with no repository behind
        // it still lets the context start, and the failure only comes later, as the
        // missing-repository test shows.
        SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(properties.getPath()));
        repository.setAuthenticationManager(authenticationManager());
        return repository;
    }

    @Bean("autoTestSvnClientManager")
    public SVNClientManager autoTestSvnClientManager() {
        return SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), authenticationManager());
    }

    private ISVNAuthenticationManager authenticationManager() {
        // A null password stays null instead of calling toCharArray on it, which would throw
        // NullPointerException.
        String password = properties.getPassword();
        return SVNWCUtil.createDefaultAuthenticationManager(properties.getUsername(),
                password == null ? null : password.toCharArray());
    }
}
