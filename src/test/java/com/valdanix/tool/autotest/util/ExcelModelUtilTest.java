/*
 * Checks conversion between an API description and its interface row in both directions. It also
 * checks that a parameter cell with too few parts or a row that is too short is rejected. Finally
 * it checks that a rescan keeps hand-entered cells and test cases, and marks the row MODIFIED when
 * the URL or a parameter type changes.
 */
package com.valdanix.tool.autotest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdanix.tool.autotest.api.ApiItemDesc;
import com.valdanix.tool.autotest.api.ParamDesc;
import com.valdanix.tool.autotest.exception.ApiErrorException;
import com.valdanix.tool.autotest.model.ApiExcelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExcelModelUtilTest {

    /**
     * Everything stays fixed except the URL and the second parameter's type, so a rescan
     * comparison changes just one field at a time.
     */
    static ApiItemDesc api(String url, String secondParamType) {
        return ApiItemDesc.builder().url(url).functionName("save").returnType("User").requestMethod("POST")
                .paramDescs(Arrays.asList(
                        ParamDesc.builder().paramName("id").paramType("Long").requestType("path").required("true").build(),
                        ParamDesc.builder().paramName("user").paramType(secondParamType).requestType("body")
                                .required("false").build()))
                .build();
    }

    @Test
    void convertsApiToRowAndBack() {
        ApiExcelModel model = ExcelModelUtil.convertToApiExcelModel(api("/users", "User"));
        // A new row has "interface_" with no index yet, status NEW, empty cells 2 and 4, then
        // function, method, URL and return type. After that comes one
        // "name:type:requestType:required" cell per parameter.
        assertEquals(Arrays.asList("interface_", "NEW", "", "save", "", "POST", "/users", "User",
                "id:Long:path:true", "user:User:body:false"), model.getInterfaces());

        // The row holds no description, so the second argument supplies it.
        ApiItemDesc back = ExcelModelUtil.convertToApiItem(model.getInterfaces(), "default");
        assertEquals("/users", back.getUrl());
        assertEquals("default", back.getDescription());
        assertEquals("save", back.getFunctionName());
        assertEquals("User", back.getReturnType());
        assertEquals("POST", back.getRequestMethod());
        assertEquals(2, back.getParamDescs().size());
        // Turning the parsed parameter back into a string gives the original cell unchanged.
        assertEquals("user:User:body:false", ExcelModelUtil.parseParamToString(back.getParamDescs().get(1)));
    }

    @Test
    void rejectsBrokenRows() {
        // Only three colon-separated parts, where four are expected.
        assertThrows(ApiErrorException.class, () -> ExcelModelUtil.parseStringToParam("id:Long:path"));
        // Seven cells that end after the URL, with no return type cell.
        List<String> shortRow = Arrays.asList("interface_0", "NEW", "m", "save", "", "POST", "/users");
        assertThrows(ApiErrorException.class, () -> ExcelModelUtil.convertToApiItem(shortRow, "default"));
    }

    @Test
    void rescanKeepsHandworkAndMarksChanges() {
        ApiExcelModel old = ExcelModelUtil.convertToApiExcelModel(api("/users", "User"));
        // Stands in for cells filled in by hand, which a rescan must keep.
        old.getInterfaces().set(ExcelModelUtil.getModuleIndex(), "users");
        old.getInterfaces().set(ExcelModelUtil.getCaseTitleIndex(), "save a user");
        List<String> testCase = new ArrayList<>(Arrays.asList("tc_0", "", "", "", "ok"));
        old.addTestCase(testCase);

        // Same URL and parameters: status stays NEW and the hand-entered cells carry over.
        ApiExcelModel same = ExcelModelUtil.updateIfModify(old, api("/users", "User"));
        assertEquals("NEW", same.getStatus());
        assertEquals("users", same.getInterfaceItem(ExcelModelUtil.getModuleIndex()));
        assertEquals("save a user", same.getInterfaceItem(ExcelModelUtil.getCaseTitleIndex()));
        // assertSame checks that the existing test case list object itself is kept.
        assertSame(testCase, same.getTestCases().get(0));

        // A changed URL alone is enough to mark the row MODIFIED.
        assertEquals("MODIFIED", ExcelModelUtil.updateIfModify(old, api("/members", "User")).getStatus());
        // A changed parameter type alone also marks it MODIFIED.
        assertEquals("MODIFIED", ExcelModelUtil.updateIfModify(old, api("/users", "Member")).getStatus());
    }
}
