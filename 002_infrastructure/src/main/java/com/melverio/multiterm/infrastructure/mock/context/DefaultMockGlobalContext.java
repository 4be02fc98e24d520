package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.DefaultGlobalContext;

/**
 * 缺省的模拟全局上下文接口实现类。
 * 
 */
public class DefaultMockGlobalContext extends DefaultGlobalContext implements MockGlobalContext {}
