/*
 * Resolves every local path the tool uses for an application: a fixed folder under the configured
 * temporary directory, named after the application, plus spreadsheet and CSV file paths inside it.
 * Paths are built by joining segments with the platform separator through Guava's Joiner, which
 * throws NullPointerException if the temp directory or the application name is null. cleanAppDir
 * makes sure the folder exists and then empties it. The path getters only compute names and do not
 * touch the disk.
 */
package com.valdanix.tool.autotest.core;

import com.google.common.base.Joiner;
import com.valdanix.tool.autotest.configuration.VortexAutoTestConfigProperties;
import com.valdanix.tool.autotest.exception.ApiErrorException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TmpDirManager {

    private static final Logger log = LoggerFactory.getLogger(TmpDirManager.class);
    private static final String EXCEL_SUFFIX = ".xlsx";
    private static final String CSV_SUFFIX = ".csv";
    private static final String DEFAULT_DIR = "_vortexautotest";
    @Autowired
    private VortexAutoTestConfigProperties properties;

    @Value("${spring.application.name}")
    private String appName;

    /**
     * Returns the path only; the file may not exist yet.
     */
    public File getApiExcelFile(String fileName) {
        return new File(getExcelPath(fileName));
    }

    public File getApiCsvFile(String fileName) {
        return new File(getCsvPath(fileName));
    }

    /**
     * Removes every occurrence of either suffix, so UserController.xlsx becomes UserController.
     */
    public String getControllerName(String fileName) {
        return fileName.replace(EXCEL_SUFFIX, "").replace(CSV_SUFFIX, "");
    }

    private void createAppDirIfNotExists() {
        try {
            FileUtils.forceMkdirParent(new File(getAppPath()));
        } catch (IOException e) {
            log.error("\u9352\u6d98\u7f13\u6924\u572d\u6d30\u93c2\u56e6\u6b22\u6fb6\u7470\u3051\u7490\ufffd", e);
            throw new ApiErrorException("\u9352\u6d98\u7f13\u6924\u572d\u6d30\u93c2\u56e6\u6b22\u6fb6\u7470\u3051\u7490\ufffd");
        }
    }

    /**
     * Creates the folder and any missing parents when needed, then deletes its contents but keeps
     * the folder itself; an IOException becomes an ApiErrorException.
     */
    public void cleanAppDir() {
        try {
            File file = new File(getAppPath());
            FileUtils.forceMkdirParent(file);
            FileUtils.forceMkdir(file);
            FileUtils.cleanDirectory(file);
        } catch (IOException e) {
            log.error("\u5a13\u5474\u6ace\u6924\u572d\u6d30\u93c2\u56e6\u6b22\u6fb6\u7470\u3051\u7490\ufffd", e);
            throw new ApiErrorException("\u5a13\u5474\u6ace\u6924\u572d\u6d30\u93c2\u56e6\u6b22\u6fb6\u7470\u3051\u7490\ufffd");
        }
    }

    /**
     * The application name also serves as the folder name, both locally and in the SVN repository.
     */
    public String getAppPathName() {
        return appName;
    }

    /**
     * Example: a temp dir of /tmp and an app name of demo give /tmp/_vortexautotest/demo on Unix.
     */
    public String getAppPath() {
        return Joiner.on(File.separator).join(properties.getExcelTmpDir(), DEFAULT_DIR,appName);
    }

    private String getExcelPath(String fileName) {
        return getFilePath(fileName, EXCEL_SUFFIX);
    }

    private String getCsvPath(String fileName) {
        return getFilePath(fileName, CSV_SUFFIX);
    }

    /**
     * Appends the suffix only when it is missing, so UserController and UserController.xlsx both
     * resolve to the app path plus UserController.xlsx.
     */
    private String getFilePath(String fileName, String suffix) {
        fileName = fileName.endsWith(suffix) ? fileName : fileName + suffix;
        return Joiner.on(File.separator).join(getAppPath(), fileName);
    }
}
