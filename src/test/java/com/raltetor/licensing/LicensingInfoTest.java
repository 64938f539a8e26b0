package com.raltetor.licensing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.toolkit.MSITK_DirectorProxy;

import java.util.MissingResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The licensing information a host application gives through the install-set API is the
 * licence server the licence file copier asks, in place of the list it queries; a feature is
 * licensed only when such a server accepts it.
 */
class LicensingInfoTest {

    @AfterEach
    void clearHost() {
        Install.hostOverride = null;
        com.raltetor.LicenseManager.getInstance().reset();
    }

    @Test
    void hostLicensingInfoIsTheServerTheCopierAsks() {
        com.raltetor.LicenseManager copier = com.raltetor.LicenseManager.getInstance();
        copier.reset();
        // no licensing information: the queried list (its command is hidden) is empty
        assertFalse(copier.hasEntries());

        MSITK_DirectorProxy.getInterface57().setLicensingInfo("1717@licence-host");
        copier.reset();
        assertTrue(copier.hasEntries());
    }

    /**
     * The licence check asks the only licence host, which refuses (the stand-in always does): the
     * refusal is logged before the host is dropped, and that log entry stops in Messages, whose
     * bundle name is hidden. The feature is not reported licensed.
     */
    @Test
    void featureRefusedWhenTheOnlyHostRefuses() {
        com.raltetor.LicenseManager.getInstance().processLine("1717@licence-host");
        assertThrows(MissingResourceException.class,
            () -> MSITK_DirectorProxy.getInterface30().sblfValidFeature("feature", "1.0"));
    }
}
