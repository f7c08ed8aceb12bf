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
    private static final String EXCEL_SUFFIX = "";
    private static final String CSV_SUFFIX = ".csv";
    private static final String DEFAULT_DIR = "_vortexautotest";
    @Autowired
    private VortexAutoTestConfigProperties properties;

    @Value("${spring.application.name}")
    private String appName;

    public File getApiExcelFile(String fileName) {
        File file = new File(getExcelPath(fileName));
        return file;
    }

    public File getApiCsvFile(String fileName) {
        File file = new File(getCsvPath(fileName));
        return file;
    }

    public String getControllerName(String excelName) {
        return excelName.replace(EXCEL_SUFFIX, "").replace(CSV_SUFFIX, "");
    }

    private void createAppDirIfNotExists() {
        try {
            FileUtils.forceMkdirParent(new File(getAppPath()));
        } catch (IOException e) {
            log.error("",e);
            throw new ApiErrorException("");
        }
    }

    public void cleanAppDir() {
        try {
            File file = new File(getAppPath());
            FileUtils.forceMkdirParent(file);
            FileUtils.forceMkdir(file);
            FileUtils.cleanDirectory(file);
        } catch (IOException e) {
            log.error("",e);
            throw new ApiErrorException("");
        }
    }

    public String getAppPathName() {
        return appName;
    }

    public String getAppPath() {
        return Joiner.on(File.separator).join(properties.getExcelTmpDir(), DEFAULT_DIR,appName);
    }

    private String getExcelPath(String fileName) {
        return getFileName(fileName, EXCEL_SUFFIX);
    }

    private String getCsvPath(String fileName) {
        return getFileName(fileName, CSV_SUFFIX);
    }

    private String getFileName(String fileName, String suffix) {
        fileName = fileName.endsWith(suffix) ? fileName : fileName + suffix;
        return Joiner.on(File.separator).join(getAppPath(), fileName);
    }
}
