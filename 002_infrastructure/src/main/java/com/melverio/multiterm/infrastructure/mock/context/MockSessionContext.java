package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.SessionContext;

/**
 * 模拟的会话上下文。
 * 
 */
public interface MockSessionContext extends SessionContext, MockContext {}
