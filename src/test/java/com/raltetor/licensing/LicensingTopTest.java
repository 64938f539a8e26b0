package com.raltetor.licensing;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.RegistryKey;

import org.junit.jupiter.api.Test;

/**
 * The licence-configuration jobs: loading the licence information at start and the licence install
 * from a reset key.
 */
class LicensingTopTest {

    /**
     * With the product's own licence file present the install information is reset; the licence
     * install then registers its target through that key, which names the key and value to write.
     * The registry command is hidden (blank), so it cannot run and gives no output.
     */
    @Test
    void resetKeyInstallsLicensingUnderItsNames() {
        Install.resetInstallInfo();
        RegistryKey key = Install.getInstallInfo();
        assertNotNull(key.keyName);
        assertNotNull(key.valueName);
        assertNull(key.installLicensing(key.getLicenseLocation()));
    }

    /**
     * Install.loadLicenseInfo() scans for a running licence server through LicenseManager; a
     * scan that finds none leaves no licence data, and the manager is dropped again.
     */
    @Test
    void loadLicenseInfoDropsManagerWithoutLicenceData() {
        Install.loadLicenseInfo();
        assertNull(Install.getLicenseInfo());
    }
}
