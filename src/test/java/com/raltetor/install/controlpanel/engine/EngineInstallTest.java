package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCancelInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install job from the wizard's last step: IPWInstallProductMsg reaches the engine's
 * handler (InstallEngine). The session's source is a SourceRepoNode, which never loads (its
 * static initialiser and ControlNode's throw on the blank string tables), so no run has a
 * session: the job stops at its first step, applying the selection, and ends with errors.
 */
class EngineInstallTest
{
    @TempDir
    File dir;

    @Test
    void anInstallWithoutTheSourceSessionStartsActiveAndEndsWithErrors()
    {
        InstallEngine.getInstance();
        EngineRegistry handlers = new EngineRegistry();
        File target = new File(dir, "target");
        try
        {
            // a cancelled run (or a download that gave up) leaves the engine stopped
            CPMessageBroker.sendMessage(IPWCancelInstallProductMsg.getInstance());
            assertFalse(InstallEngine.isActive());
            Install.setInstallMode(-1);

            CPMessageBroker.sendMessage(new IPWInstallProductMsg(dir.getPath(), target.getPath()));

            assertTrue(InstallEngine.isActive());
            assertEquals(3, Install.getInstallMode());
            assertFalse(target.exists());
        }
        finally
        {
            handlers.removeAllMsgListeners();
        }
    }
}
