/*
 * Collects the API blocks that make up one spreadsheet file and turns them into rows for writing.
 * Each API's id cell is renumbered from its position in the list every time the rows are produced,
 * and a title row can optionally come first.
 */
package com.valdanix.tool.autotest.model;

import com.valdanix.tool.autotest.util.ExcelModelUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;

public class ExcelTemplateModel {

    private String fileName;

    private List<ApiExcelModel> apiExcelModels = new ArrayList<>();

    public ExcelTemplateModel(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Places the title row from ExcelModelUtil ahead of all API rows.
     */
    public List<List<String>> toExcelModelList() {
        LinkedList<List<String>> rows = new LinkedList<>();
        rows.add(ExcelModelUtil.getTitles());
        rows.addAll(toExcelModelListWithoutTitle());
        return rows;
    }

    public List<List<String>> toExcelModelListWithoutTitle() {
        LinkedList<List<String>> rows = new LinkedList<>();
        if (apiExcelModels == null) {
            return rows;
        }


        // Renumbers in place, so the models themselves keep ids 0, 1, 2 in list order after this
        // call.
        for (int i = 0; i < apiExcelModels.size(); i++) {
            ApiExcelModel excelModel = apiExcelModels.get(i);
            excelModel.updateInterfaceId(i);
            rows.addAll(excelModel.toExcelModelList());
        }

        return rows;
    }

    /**
     * Returns null rather than throwing when no API has been added.
     */
    public ApiExcelModel getLastApiExcelModel() {
        if (apiExcelModels.size() > 0) {
            return apiExcelModels.get(apiExcelModels.size() - 1);
        }
        return null;
    }

    public void addApiExcelModel(ApiExcelModel apiExcelModel) {
        apiExcelModels.add(apiExcelModel);
    }

    public List<ApiExcelModel> getApiExcelModels() {
        // Read-only view over the live list: later additions show through, but callers cannot
        // change it.
        return new UnmodifiableList<ApiExcelModel>(apiExcelModels);
    }

    /**
     * Replaces the model at an existing index; List.set throws for an index outside the list.
     */
    public void updateApiExcelModel(int index, ApiExcelModel model) {
        apiExcelModels.set(index, model);
    }

    public ApiExcelModel getApiExcelModel(int index) {
        return apiExcelModels.get(index);
    }
}
