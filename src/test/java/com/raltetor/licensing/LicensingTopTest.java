package com.raltetor.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raltetor.HostLine;
import com.raltetor.install.controlpanel.Install;

import org.junit.jupiter.api.Test;

/**
 * The licence-configuration jobs: loading the licence information at start, and reading the
 * server line of a licence file.
 */
class LicensingTopTest {

    /**
     * Install.loadLicenseInfo() scans for a running licence server through LicenseManager; a
     * scan that finds none leaves no licence data, and the manager is dropped again.
     */
    @Test
    void loadLicenseInfoDropsManagerWithoutLicenceData() {
        Install.loadLicenseInfo();
        assertNull(Install.getLicenseInfo());
    }

    /**
     * A licence server line names the server host in its second field: the name the licence
     * check of LicenseManager reports as the display name.
     */
    @Test
    void serverLineNamesItsHost() {
        HostLine line = new HostLine("SERVER licence-host");
        assertEquals("licence-host", line.getUser());
    }
}
