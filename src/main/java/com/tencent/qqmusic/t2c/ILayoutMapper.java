package com.tencent.qqmusic.t2c;

import java.util.Map;

/**
 * The single-letter method names are part of the contract and must stay as they are for
 * implementers.
 */
public interface ILayoutMapper {

    /**
     * 注册 view creator
     *
     * @param registry 保存 view creator 的注册表
     */
    void b(Map<String, IViewCreator> registry);

    /**
     * 注册布局名称映射
     *
     * @param registry 保存布局名称的注册表
     */
    void a(Map<String, String> registry);
}
