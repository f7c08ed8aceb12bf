package com.valdanix.tool.autotest.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdanix.tool.autotest.core.SvnManager;
import com.valdanix.tool.autotest.core.TmpDirManager;
import com.valdanix.tool.autotest.exception.ApiErrorException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * The application name "demo" becomes both the repository directory and the last local path
 * segment.
 */
@SpringBootTest(classes = VortexAutoTestAutoConfigurationTest.App.class, properties = "spring.application.name=demo")
class VortexAutoTestAutoConfigurationTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    /**
     * Static because the static property method fills them before any instance exists.
     */
    static File root;
    static SVNURL repositoryUrl;

    @Autowired
    TmpDirManager tmpDirManager;

    @Autowired
    SvnManager svnManager;

    @DynamicPropertySource
    static void repository(DynamicPropertyRegistry registry) throws Exception {
        root = Files.createTempDirectory("autotest").toFile();
        repositoryUrl = SVNRepositoryFactory.createLocalRepository(new File(root, "repo"), true, false);
        registry.add("vortex.autotest.svn.path", repositoryUrl::toString);
        // Relaxed binding maps excel-tmp-dir to excelTmpDir.
        registry.add("vortex.autotest.excel-tmp-dir", () -> new File(root, "work").getPath());
    }

    static SVNNodeKind kindOf(String path) throws Exception {
        // Revision -1 means HEAD. A path that does not exist gives NONE, not an exception.
        return SVNRepositoryFactory.create(repositoryUrl).checkPath(path, -1);
    }

    @Test
    void startCreatesAppDirectory() throws Exception {
        // This test makes no calls of its own, so it expects "demo" to exist once the shared
        // context is running.
        assertEquals(SVNNodeKind.DIR, kindOf("demo"));
    }

    @Test
    void commitsAndChecksOutTemplates() throws Exception {
        tmpDirManager.cleanAppDir();
        svnManager.checkout();
        // Plain text under a .xlsx name is enough, because only the bytes are compared after the
        // round trip.
        FileUtils.writeStringToFile(tmpDirManager.getApiExcelFile("UserController"), "rows", StandardCharsets.UTF_8);
        svnManager.commit();
        assertEquals(SVNNodeKind.FILE, kindOf("demo/UserController.xlsx"));

        tmpDirManager.cleanAppDir();
        // Cleaning removes the local copy, so the later read can only see what checkout restores.
        assertFalse(tmpDirManager.getApiExcelFile("UserController").exists());
        svnManager.checkout();
        assertEquals("rows", FileUtils.readFileToString(tmpDirManager.getApiExcelFile("UserController"),
                StandardCharsets.UTF_8));
    }

    @Test
    void resolvesFilePaths() {
        // Expected layout: excel-tmp-dir, then "_vortexautotest", then the application name.
        File appDir = new File(root, "work/_vortexautotest/demo");
        assertEquals(new File(appDir, "UserController.xlsx"), tmpDirManager.getApiExcelFile("UserController"));
        assertEquals(new File(appDir, "UserController.csv"), tmpDirManager.getApiCsvFile("UserController"));
        // Removes the ".xlsx" extension to get back the controller name.
        assertEquals("UserController", tmpDirManager.getControllerName("UserController.xlsx"));
    }

    @Test
    void missingRepositoryFailsCheckoutButNotStart() throws Exception {
        // A separate context with its own name and temp directory, so the shared one is left
        // alone. Its SVN path points at "none", where no repository exists.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(App.class)
                .web(WebApplicationType.NONE)
                .properties("spring.application.name=other",
                        "vortex.autotest.excel-tmp-dir=" + new File(root, "other").getPath(),
                        "vortex.autotest.svn.path=" + SVNURL.fromFile(new File(root, "none")))
                .run()) {
            // Reaching this line means startup succeeded. The missing repository only shows up as
            // ApiErrorException at checkout.
            assertThrows(ApiErrorException.class, () -> context.getBean(SvnManager.class).checkout());
        }
    }
}
