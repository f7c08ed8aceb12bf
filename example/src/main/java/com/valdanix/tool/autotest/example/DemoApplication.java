/*
 * At startup this demo application turns its own request-mapped methods into an Excel template and
 * commits it to SVN. It clears the local application directory, checks out the application's SVN
 * directory, builds one interface row per mapped method, writes the rows as XLSX and commits.
 * Clearing, checkout, writing and commit follow the same order the configuration test uses. The
 * two endpoints only give the scan something to read.
 */
package com.valdanix.tool.autotest.example;

import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.metadata.Sheet;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.valdanix.tool.autotest.api.ApiItemDesc;
import com.valdanix.tool.autotest.core.SvnManager;
import com.valdanix.tool.autotest.core.TmpDirManager;
import com.valdanix.tool.autotest.model.ExcelTemplateModel;
import com.valdanix.tool.autotest.util.ControllerParserUtil;
import com.valdanix.tool.autotest.util.ExcelModelUtil;
import com.valdanix.tool.autotest.util.RequestMappingUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * An application that adds the library: at start it writes its controller's template and commits it.
 */
@SpringBootApplication
@RestController
@RequestMapping("/demo")
public class DemoApplication implements CommandLineRunner {

    @Autowired
    private TmpDirManager tmpDirManager;

    @Autowired
    private SvnManager svnManager;

    public static void main(String[] args) {
        SpringApplication.run(DemoApplication.class, args);
    }

    @RequestMapping(value = "/hello", method = RequestMethod.GET)
    public String hello() {
        return "hello";
    }

    @RequestMapping(path = "/items", method = {RequestMethod.POST, RequestMethod.PUT})
    public String saveItem() {
        return "saved";
    }

    @Override
    public void run(String... args) throws Exception {
        // Clears local templates before the checkout, so the working copy starts from what the
        // repository holds.
        tmpDirManager.cleanAppDir();
        svnManager.checkout();
        Class<?> controller = DemoApplication.class;
        ExcelTemplateModel template = new ExcelTemplateModel(controller.getSimpleName());
        String baseUrl = ControllerParserUtil.getBaseUrl(controller);
        // getDeclaredMethods also returns main and run. They have no @RequestMapping and are
        // skipped. The JDK gives no fixed method order, so row order can vary between runs.
        for (Method method : controller.getDeclaredMethods()) {
            RequestMapping mapping = method.getAnnotation(RequestMapping.class);
            if (mapping != null) {
                // For saveItem, "/demo" plus "/items" gives "/demo/items" and the method cell
                // "POST|PUT". No description is set, and the empty parameter list leaves no
                // parameter cells.
                template.addApiExcelModel(ExcelModelUtil.convertToApiExcelModel(ApiItemDesc.builder()
                        .url(baseUrl + RequestMappingUtil.getMappingUrl(mapping))
                        .requestMethod(RequestMappingUtil.getHttpMethods(mapping))
                        .functionName(method.getName())
                        .returnType(method.getReturnType().getName())
                        .paramDescs(new ArrayList<>())
                        .build()));
            }
        }
        // try-with-resources closes the stream even when writing fails.
        try (OutputStream out = new FileOutputStream(tmpDirManager.getApiExcelFile(template.getFileName()))) {
            ExcelWriter writer = new ExcelWriter(out, ExcelTypeEnum.XLSX, false);
            // toExcelModelList gives the title row first, then each interface row followed by its
            // test cases.
            writer.write0(template.toExcelModelList(), new Sheet(1, 0));
            // finish must run before the stream closes, or the file is left incomplete.
            writer.finish();
        }
        // Commits only after the try block has closed the file, so the whole workbook is sent.
        svnManager.commit();
    }
}
