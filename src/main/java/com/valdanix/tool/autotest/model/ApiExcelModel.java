/*
 * Holds one API as a spreadsheet block: a single interface row of cell strings, addressed by
 * column positions from ExcelModelUtil, followed by any number of test-case rows. The model reads
 * and writes cells by those positions, and toExcelModelList flattens the block into rows with the
 * interface row first.
 */
package com.valdanix.tool.autotest.model;

import com.valdanix.tool.autotest.constant.ApiStatus;
import com.valdanix.tool.autotest.util.ExcelModelUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ApiExcelModel {

    /**
     * Base value of the id cell; updateInterfaceId appends the position, so position 2 gives
     * "interface_2".
     */
    public static final String INTERFACE_PREFIX = "interface_";
    public static final String TEST_CASE_PREFIX = "tc_";

    private List<String> interfaces;
    private List<List<String>> testCases = new ArrayList<>();

    /**
     * Builds a new-API row with every column up to the last handwork column set to empty, then
     * writes the bare id prefix and the NEW status.
     */
    public static ApiExcelModel buildDefaultEmpty() {
        List<String> interfaces = new ArrayList<>(ExcelModelUtil.getTitles().size());
        // The loop is inclusive, so a max handwork index of 5 gives 6 cells; set calls on later
        // columns would fail until addInterfaceItem extends the row.
        for (int i = 0; i <= ExcelModelUtil.getMaxHandworkIndex(); i++) {
            interfaces.add("");
        }
        interfaces.set(ExcelModelUtil.getIdIndex(), INTERFACE_PREFIX);
        interfaces.set(ExcelModelUtil.getStatusIndex(), ApiStatus.NEW.name());
        return new ApiExcelModel(interfaces);
    }

    public ApiExcelModel(List<String> interfaces) {
        this.interfaces = interfaces;
    }

    public void addTestCase(List<String> testCase) {
        testCases.add(testCase);
    }

    public void addAllTestCase(List<List<String>> testCases) {
        this.testCases.addAll(testCases);
    }

    public void addInterfaceItem(String item) {
        interfaces.add(item);
    }

    public String getInterfaceItem(int index) {
        return interfaces.get(index);
    }

    public void updateInterfaceId(int index) {
        if (interfaces != null) {
            interfaces.set(ExcelModelUtil.getIdIndex(), INTERFACE_PREFIX + index);
        }
    }

    public void updateStatus(String status) {
        update(ExcelModelUtil.getStatusIndex(), status);
    }

    public void updateFunction(String function) {
        update(ExcelModelUtil.getFunctionIndex(), function);
    }

    private void update(int index, String value) {
        if (interfaces != null) {
            interfaces.set(index, value);
        }
    }

    /**
     * Overwrites each handwork column with the cell at the same index in the other model, so both
     * rows must reach every handwork index.
     */
    public void copyHandworkFrom(ApiExcelModel model) {
        if (interfaces != null) {
            for (String title : ExcelModelUtil.getHandworkTitles()) {
                int index = ExcelModelUtil.getIndex(title);
                interfaces.set(index, model.getInterfaceItem(index));
            }
        }
    }

    /**
     * Returns an empty string when there is no interface row, whereas the URL, method and function
     * getters read the row without that check.
     */
    public String getStatus() {
        if (interfaces != null) {
            return interfaces.get(ExcelModelUtil.getStatusIndex());
        }
        return "";
    }

    public String getUrl() {
        return interfaces.get(ExcelModelUtil.getUrlIndex());
    }

    public String getMethod() {
        return interfaces.get(ExcelModelUtil.getMethodIndex());
    }

    public String getFunction() {
        return interfaces.get(ExcelModelUtil.getFunctionIndex());
    }

    /**
     * The interface list itself, not a copy, becomes the first row, so edits to the result's first
     * row reach this model.
     */
    public List<List<String>> toExcelModelList() {
        LinkedList<List<String>> rows = new LinkedList<>();
        if (interfaces != null) {
            rows.add(interfaces);
        }
        if (testCases != null) {
            rows.addAll(testCases);
        }
        return rows;
    }

    public List<String> getInterfaces() {
        return interfaces;
    }

    public List<List<String>> getTestCases() {
        return testCases;
    }

}
