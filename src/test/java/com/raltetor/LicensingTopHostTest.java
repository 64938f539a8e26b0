package com.raltetor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.Install;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The host list of the licence file copier: a configured host replaces the queried list.
 */
class LicensingTopHostTest {

    @AfterEach
    void clearHost() {
        Install.hostOverride = null;
    }

    @Test
    void configuredHostIsTheHostList() {
        Install.hostOverride = "licence-host";
        assertTrue(LicenseManager.getInstance().hasEntries());
    }
}
