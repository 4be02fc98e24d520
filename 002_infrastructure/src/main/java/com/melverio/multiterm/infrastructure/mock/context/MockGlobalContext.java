package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.GlobalContext;

/**
 * 模拟的全局上下文。
 * 
 */
public interface MockGlobalContext extends GlobalContext, MockContext {}
