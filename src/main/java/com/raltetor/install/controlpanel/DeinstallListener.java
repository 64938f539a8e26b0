package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.DeinstallManager;

/**
 * Told by DeinstallManager.finish when a deinstall has applied its actions.
 */
public interface DeinstallListener {
    void deinstallFinished(DeinstallManager manager);
}
