package com.raltetor.licensing;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.raltetor.install.controlpanel.Install;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence-configuration jobs: loading the licence information at start and the licence install
 * from a reset key.
 */
class LicensingTopTest {

    /**
     * Without the product's marker file the reset clears the key's names: the licence install
     * through that key cannot run and says so with a null result. A licence session whose paths
     * were cleared (as the overwrite of an existing licence leaves it) reads as one without a
     * licence file.
     */
    @Test
    void clearedResetKeyAndSessionEndTheLicenceInstallWithoutThrowing(@TempDir File dir) {
        String source = Install.baseDirectory;
        Install.baseDirectory = new File(dir, "missing").getPath();
        try {
            Install.resetInstallInfo();
        } finally {
            Install.baseDirectory = source;
        }
        assertNull(Install.getInstallInfo().installLicensing(dir.getPath()));
        LicenseManager session = new LicenseManager(false);
        session.readLicenseInfo();
        assertNull(session.getExistingLicense());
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
