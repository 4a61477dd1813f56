/*
 * Base for the filters in a patch configuration. Each subclass is identified by its simple class
 * name, and its parseFilter compares that name with the entry's "filterName" before reading any
 * data.
 */
package com.tencent.qqmusiccar.common.hotfix.base.Filter;

import com.tencent.qqmusiccar.common.hotfix.base.PatchConfig;

import org.json.JSONObject;

/**
 * bundle配置文件中过滤器的基类
 */
public abstract class PatchFilter implements PatchConfig {
    public String filterName;


    public PatchFilter() {
        filterName = this.getClass().getSimpleName();
    }

    /**
     * 解析过滤器配置数据，由子类实现具体的解析逻辑
     * @param data 存放过滤器配置的数据
     * @return 是否解析成功
     * @throws Throwable 解析配置数据出错时抛出
     */
    public abstract boolean parseFilter(JSONObject data) throws Throwable;
}
