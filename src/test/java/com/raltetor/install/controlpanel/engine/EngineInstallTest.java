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
 * The install job from the wizard's last step: IPWInstallProductMsg reaches the engine's
 * handler (InstallEngine). The session's source is a SourceRepoNode, which never loads (its
 * static initialiser and ControlNode's throw on the blank string tables), so no run has a
 * session. A message that does not name the session's source and target, as the batch tool
 * sends one for each batch file it saves, installs nothing and leaves the install status.
 */
class EngineInstallTest
{
    @TempDir
    File dir;

    @Test
    void aMessageThatNamesNoSessionInstallsNothingAndLeavesTheStatus()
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
