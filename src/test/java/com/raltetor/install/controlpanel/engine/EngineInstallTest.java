package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install job: the wizard's last step asks the engine to install (InstallEngine.install),
 * then sends IPWInstallProductMsg for the history; the batch tool's Save sends the same message
 * for each batch file it saves. The session's source is a SourceRepoNode, which never loads (its
 * static initialiser and ControlNode's throw on the blank string tables), so no run has a
 * session and the engine's install can't be driven here.
 */
class EngineInstallTest
{
    @TempDir
    File dir;

    @Test
    void theBatchToolsSaveInstallsNothingAndLeavesTheStatus()
    {
        InstallEngine.getInstance();
        EngineRegistry handlers = new EngineRegistry();
        File target = new File(dir, "target");
        try
        {
            Install.setInstallMode(1);

            CPMessageBroker.sendMessage(new IPWInstallProductMsg(dir.getPath(), target.getPath()));

            assertEquals(1, Install.getInstallMode());
            assertFalse(target.exists());
        }
        finally
        {
            handlers.removeAllMsgListeners();
        }
    }
}
