package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.Context;

/**
 * 
 * 模拟的上下文接口。 具体包括：全局上下文、会话上下文和请求上下文的模拟接口。
 * 
 */
public interface MockContext extends Context {}
