/*
 * Checks the unit-test base classes as an application's test would use them: mock request contexts
 * hang off the base's shared mock session and global contexts, a strategy bean from the unit-test
 * application context runs over a mock request, and the named application contexts can be reached
 * from the base classes.
 */
package com.melverio.multiterm.infrastructure.test;

import com.melverio.multiterm.infrastructure.core.context.RequestContext;
import com.melverio.multiterm.infrastructure.mvc.controller.ControllerStrategy;
import com.melverio.multiterm.infrastructure.mock.context.MockRequestContext;
import com.melverio.multiterm.infrastructure.test.dao.BaseDaoUnitTest;
import com.melverio.multiterm.infrastructure.test.mvc.controller.SessionCacheUnitTest;

import java.util.Collections;

/**
 * The unit-test support as a test of an application uses it.
 */
public class UnitTestSupportTest extends SessionCacheUnitTest {

    /**
     * Each new mock request context is expected to hang off the same mock session context, which
     * in turn holds the shared global context.
     */
    public void testAStrategyRunsOverMockContexts() {
        MockRequestContext request = createMockRequestContext();
        request.setParameterMap(Collections.singletonMap("user", "anna"));
        assertSame(getMockSessionContext(), request.getSessionContext());
        assertSame(getMockGlobalContext(), getMockSessionContext().getGlobalContext());
        assertSame(getMockSessionContext(), createMockRequestContext().getSessionContext());

        ControllerStrategy strategy = (ControllerStrategy) getUnitTestApplicationContext().getBean("plainStrategy");
        assertEquals("anna", strategy.handleRequest((RequestContext) request).getModel().get("user"));
    }

    public void testContextsAreFoundByName() {
        assertNotNull(getRefApplicationContext().getBean("plainStrategy"));
        // The anonymous subclass exists only to call the DAO context accessor of BaseDaoUnitTest
        // through find().
        assertNotNull(new BaseDaoUnitTest() {
            Object find() {
                return getDaoUnitTestApplicationContext().getBean("plainStrategy");
            }
        }.find());
    }
}
