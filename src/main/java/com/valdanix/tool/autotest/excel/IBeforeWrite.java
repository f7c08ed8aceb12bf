package com.valdanix.tool.autotest.excel;

import com.alibaba.excel.context.GenerateContext;

/**
 * Description: 写入模板前操作
 */
public interface IBeforeWrite {

    /**
     * excel 写入模板前回调方法，实现写入模板前对模板或上下文操作
     *
     * @param context 上下文
     */
    void beforeWrite(GenerateContext context);
}
