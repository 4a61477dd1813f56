package com.tencent.qqmusic.t2c;

import java.util.Map;

/**
 * Implemented by the generated com.tencent.qqmusic.t2c.LayoutMapper, which T2C loads by name.
 * No mapper is generated in this build, so T2C falls back to LayoutInflater for every layout.
 */
public interface ILayoutMapper {

    /**
     * 注册 view creator
     *
     * @param registry 保存 view creator 的注册表
     */
    void registerViewCreators(Map<String, IViewCreator> registry);

    /**
     * 注册布局名称映射
     *
     * @param registry 保存布局名称的注册表
     */
    void putLayoutNames(Map<String, String> registry);
}
