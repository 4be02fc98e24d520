package com.melverio.multiterm.infrastructure.test.web.mvc.controller;

import com.melverio.multiterm.infrastructure.test.web.mvc.BaseMvcIntegrationTest;

/**
 * Base class of the integration tests that dispatch requests through the mock dispatcher servlet.
 */
public class DispatcherIntegrationTest extends BaseMvcIntegrationTest {
}
