package com.melverio.multiterm.infrastructure.mock.context;

import com.melverio.multiterm.infrastructure.core.context.DefaultContext;

/**
 * 缺省的模拟上下文接口实现类。
 * 
 */
public class DefaultMockContext extends DefaultContext implements MockContext {}
