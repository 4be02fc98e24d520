package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.CookieMap;
import com.melverio.multiterm.infrastructure.core.context.RequestContext;

import java.util.Map;

/**
 * 模拟的请求上下文。
 * 
 */
public interface MockRequestContext extends RequestContext, MockContext {
    /**
     * 设置cookie。
     * 
     * @param cookies cookie 映射
     */
    void setCookies(CookieMap cookies);
    
    /**
     * 设置参数映射表。
     * 
     * @param parameterMap 参数映射表
     */
    void setParameterMap(Map parameterMap);
    
    /**
     * 设置源URL。
     * 
     * @param sourceUrl 源URL
     */
    void setSourceUrl(String sourceUrl);
    
    /**
     * 设置目标URL。
     * 
     * @param targetUrl 目标URL
     */
    void setTargetUrl(String targetUrl);
}
