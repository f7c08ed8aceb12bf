/*
 * Checks the rows a template produces: the title row, then each interface row followed by its test
 * cases, with interfaces numbered by the order they were added.
 */
package com.valdanix.tool.autotest.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.tool.autotest.util.ExcelModelUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExcelTemplateModelTest {

    @Test
    void listsTitleThenEachInterfaceWithItsTestCases() {
        ExcelTemplateModel template = new ExcelTemplateModel("UserController");
        ApiExcelModel first = ApiExcelModel.buildDefaultEmpty();
        List<String> testCase = Arrays.asList("tc_0", "", "", "", "ok");
        first.addTestCase(testCase);
        template.addApiExcelModel(first);
        template.addApiExcelModel(ApiExcelModel.buildDefaultEmpty());

        List<List<String>> rows = template.toExcelModelList();
        // One title row, two interface rows and one test case row make 4.
        assertEquals(4, rows.size());
        assertEquals(ExcelModelUtil.getTitles(), rows.get(0));
        assertEquals("interface_0", rows.get(1).get(0));
        // The test case sits directly under the first interface row, before the second interface.
        assertEquals(testCase, rows.get(2));
        assertEquals("interface_1", rows.get(3).get(0));
    }
}
