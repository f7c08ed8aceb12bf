/*
 * Defines the fixed column layout of the API spreadsheet and converts between a row's list of
 * cells and the API description objects. The static block numbers the columns in TITLE_NAMES
 * order, and every index getter reads that map, so reordering the array moves every column that
 * the conversions use. convertToApiExcelModel writes the method, URL, return type and one encoded
 * cell per parameter, and convertToApiItem reads the same positions back. updateIfModify rebuilds
 * a row from a fresh API description while keeping the hand-edited cells, status and test cases,
 * and marks the row MODIFIED when its generated cells changed.
 */
package com.valdanix.tool.autotest.util;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.valdanix.tool.autotest.api.ApiItemDesc;
import com.valdanix.tool.autotest.api.ParamDesc;
import com.valdanix.tool.autotest.constant.ApiStatus;
import com.valdanix.tool.autotest.exception.ApiErrorException;
import com.valdanix.tool.autotest.model.ApiExcelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.list.UnmodifiableList;
import org.apache.commons.lang3.StringUtils;

public class ExcelModelUtil {

    public static final String ID_NAME = "";
    public static final String STATUS_NAME = "Status";
    public static final String CASE_TITLE_NAME = "CaseTitle";
    public static final String MODULE_NAME = "Module";
    public static final String FUNCTION_NAME = "Function";
    public static final String URL_NAME = "Url";
    public static final String METHOD_NAME = "Method";
    public static final String ASSERTION_NAME = "Assertion";

    /**
     * 基础的预定义TITLE
     */
    public static final String[] TITLE_NAMES = new String[]{ID_NAME, STATUS_NAME, MODULE_NAME, FUNCTION_NAME, CASE_TITLE_NAME, METHOD_NAME, URL_NAME, ASSERTION_NAME};
    /**
     * 需要手写的TITLE
     */
    public static final String[] HANDWORK_TITLE_NAMES = new String[]{CASE_TITLE_NAME, MODULE_NAME};

    /**
     * Maps each column name to its zero-based position, for example Method 5, Url 6 and Assertion
     * 7; it is filled once by the static block.
     */
    private static final Map<String, Integer> titleIndexMap = new HashMap<>();
    private static final Map<Integer, String> indexTitleMap = new HashMap<>();
    /**
     * 该list里将会是{@link ExcelModelUtil#TITLE_NAMES}的内容
     */
    private static final List<String> titles = new ArrayList<>(TITLE_NAMES.length);
    /**
     * 该list里将会是{@link ExcelModelUtil#HANDWORK_TITLE_NAMES}的内容
     */
    private static final List<String> handworkTitles = Arrays.asList(HANDWORK_TITLE_NAMES);
    private static final String PARAM_FIELD_SPLIT = ":";

    static {
        // Position i in TITLE_NAMES becomes the column index, so titles and both maps always
        // agree.
        for (int i = 0; i < TITLE_NAMES.length; i++) {
            titles.add(TITLE_NAMES[i]);
            titleIndexMap.put(TITLE_NAMES[i], i);
            indexTitleMap.put(i, TITLE_NAMES[i]);
        }
    }

    /**
     * Read-only view over the shared list, so callers cannot change the column layout.
     */
    public static List<String> getTitles() {
        return new UnmodifiableList<>(titles);
    }

    public static List<String> getHandworkTitles() {
        return new UnmodifiableList<>(handworkTitles);
    }

    public static List<String> getOriginalTitles() {
        return new UnmodifiableList<>(Arrays.asList(TITLE_NAMES));
    }

    /**
     * 对{@link ApiExcelModel#interfaces} 手动增加的内容做个备份和保存
     *
     * @param model
     */
    public static ApiExcelModel updateIfModify(ApiExcelModel model, ApiItemDesc apiItem) {
        // The rebuilt row takes its generated cells from apiItem; copyHandworkFrom and
        // updateStatus then take the existing row's values before any comparison.
        ApiExcelModel targetModel = convertToApiExcelModel(apiItem);
        targetModel.copyHandworkFrom(model);
        targetModel.updateStatus(model.getStatus());

        // Null cells are dropped from the old row before the sizes are compared.
        List<String> interfaces = model.getInterfaces().stream().filter(Objects::nonNull).collect(Collectors.toList());
        // Comparison starts at the Method column, so only generated cells (method, URL, return
        // type and parameters) count as changes.
        int startIndex = getIndex(METHOD_NAME);

        // Example: an endpoint that gains a parameter yields a list one longer than the stored
        // row, so the row is marked MODIFIED without a cell-by-cell check; equal sizes fall
        // through to comparing each cell from position 5, stopping at the first difference.
        if (targetModel.getInterfaces().size() == interfaces.size()) {
            int endIndex = targetModel.getInterfaces().size();
            for (int i = startIndex; i < endIndex; i++) {
                if (!StringUtils.equals(model.getInterfaceItem(i), targetModel.getInterfaceItem(i))) {
                    targetModel.updateStatus(ApiStatus.MODIFIED.name());
                    break;
                }
            }
        } else {
            targetModel.updateStatus(ApiStatus.MODIFIED.name());
        }
        // Stored test cases are carried over whether or not the row changed.
        targetModel.addAllTestCase(model.getTestCases());
        return targetModel;
    }

    public static ApiExcelModel convertToApiExcelModel(ApiItemDesc apiItem) {
        ApiExcelModel model = ApiExcelModel.buildDefaultEmpty();
        model.updateFunction(apiItem.getFunctionName());
        model.addInterfaceItem(apiItem.getRequestMethod());
        model.addInterfaceItem(apiItem.getUrl());
        // 无返回值时以空字符串占位
        if (StringUtils.isNotEmpty(apiItem.getReturnType())) {
            model.addInterfaceItem(apiItem.getReturnType());
        }else{
            model.addInterfaceItem("");
        }
        for (ParamDesc paramDesc : apiItem.getParamDescs()) {
            model.addInterfaceItem(parseParamToString(paramDesc));
        }
        return model;
    }

    public static String parseParamToString(ParamDesc paramDesc) {
        // Encodes name, type, request type and required flag as four colon-separated fields, for
        // example id:Long:query:true; Guava's Joiner throws NullPointerException if any field is
        // null.
        return Joiner.on(PARAM_FIELD_SPLIT).join(paramDesc.getParamName(), paramDesc.getParamType(), paramDesc.getRequestType(), paramDesc.getRequired());
    }

    public static ParamDesc parseStringToParam(String paramString) {
        List<String> params = Splitter.on(PARAM_FIELD_SPLIT).splitToList(paramString);
        // A field that contains a colon splits into more than four parts and is rejected here, as
        // is a cell with fewer than four fields.
        if (params.size() != 4) {
            throw new ApiErrorException("" + paramString);
        }
        return ParamDesc.builder()
                .paramName(params.get(0))
                .paramType(params.get(1))
                .requestType(params.get(2))
                .required(params.get(3))
                .build();
    }

    /**
     * 将excel中的项目转为Controller的API项目
     *
     * @param ifc
     * @param defaultDescription
     * @return
     */
    public static ApiItemDesc convertToApiItem(List<String> ifc, String defaultDescription) {
        // Needs at least 8 cells, up to and including the Assertion column at position 7; shorter
        // rows are rejected.
        if (ifc.size() - 1 < getAssertionIndex()) {
            throw new ApiErrorException("");
        }
        // An empty Module cell falls back to defaultDescription, and the Assertion cell is read
        // back as the return type, mirroring convertToApiExcelModel.
        ApiItemDesc apiItemDesc = ApiItemDesc.builder()
                .url(ifc.get(getUrlIndex()))
                .description(StringUtils.isEmpty(ifc.get(getModuleIndex())) ? defaultDescription : ifc.get(getModuleIndex()))
                .functionName(ifc.get(getFunctionIndex()))
                .returnType(ifc.get(getAssertionIndex()))
                .requestMethod(ifc.get(getMethodIndex()))
                .build();
        List<ParamDesc> paramDescs = new ArrayList<>();
        // Cells after Assertion are parameters and empty ones are skipped, so a 10-cell row with
        // id:Long:query:true at 8 and an empty cell at 9 yields one parameter.
        for (int i = getAssertionIndex() + 1; i < ifc.size(); i++) {
            String paramString = ifc.get(i);
            if (StringUtils.isNotEmpty(paramString)) {
                paramDescs.add(parseStringToParam(paramString));
            }
        }
        apiItemDesc.setParamDescs(paramDescs);
        return apiItemDesc;
    }

    public static int getStatusIndex() {
        return getIndex(STATUS_NAME);
    }

    public static int getModuleIndex() {
        return getIndex(MODULE_NAME);
    }

    public static int getCaseTitleIndex() {
        return getIndex(CASE_TITLE_NAME);
    }

    public static int getIdIndex() {
        return getIndex(ID_NAME);
    }

    public static int getMethodIndex() {
        return getIndex(METHOD_NAME);
    }

    public static int getFunctionIndex() {
        return getIndex(FUNCTION_NAME);
    }

    public static int getUrlIndex() {
        return getIndex(URL_NAME);
    }

    public static int getAssertionIndex() {
        return getIndex(ASSERTION_NAME);
    }

    /**
     * Unboxing the map value throws NullPointerException for any name that is not in TITLE_NAMES.
     */
    public static int getIndex(String title) {
        return titleIndexMap.get(title);
    }

    /**
     * 获取手写的map中最大的下标
     *
     * @return
     */
    public static int getMaxHandworkIndex() {
        // With CaseTitle at 4 and Module at 2 this returns 4; because the search starts from 0, an
        // empty handwork list would also give 0.
        int index = 0;
        for (String title : getHandworkTitles()) {
            int i = getIndex(title);
            index = index >= i ? index : i;
        }
        return index;
    }

}
