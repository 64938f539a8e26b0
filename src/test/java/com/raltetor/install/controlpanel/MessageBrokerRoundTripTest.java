package com.raltetor.install.controlpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVersionMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageBrokerRoundTripTest
{
    @Test
    void persistentTargetsComeBackWithTheAddedTargetFirst()
    {
        // The controller registers itself with the broker in its constructor. The program creates
        // it in InstallSetupController, whose static initializer stops on its hidden strings, so
        // the test creates it and hands it the saved install data as InstallSetupController does.
        ControlPanelController controller = new ControlPanelController();
        SITELoadInstallDataMsg saved = new SITELoadInstallDataMsg(true, 0);
        saved.getSrcList().add("/media/src");
        saved.getTarList().add("/opt/a");
        saved.getTarList().add("/opt/b");
        controller.loadInstallData(saved);

        List<IPWSetPersistentSourceTargetMsg> replies = new ArrayList<IPWSetPersistentSourceTargetMsg>();
        IPWSetPersistentSourceTargetMsg.Listener screen = new IPWSetPersistentSourceTargetMsg.Listener()
        {
            public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
            {
                replies.add(msg);
            }

            public void removeAllMsgListeners() {}
        };
        CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), screen);
        try
        {
            // a target already on the list moves to the front, once
            CPMessageBroker.sendMessage(new CPAddTargetMsg("/opt/b"));
            CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());

            assertFalse(replies.isEmpty());
            assertEquals(List.of("/opt/b", "/opt/a"), replies.get(0).getTargetList().subList(0, 2));
            assertEquals(1, replies.get(0).getTargetList().stream().filter("/opt/b"::equals).count());
            assertTrue(replies.get(0).getSourceList().contains("/media/src"));
        }
        finally
        {
            CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), screen);
            controller.removeAllMsgListeners();
        }
    }

    @Test
    void theLatestVersionTakesABuildNumberAndNeverGoesBack()
    {
        ControlPanelController controller = new ControlPanelController();
        try
        {
            CPMessageBroker.sendMessage(new IPWSetVersionMsg("", "7.2.3-45", false));
            CPMessageBroker.sendMessage(new IPWSetVersionMsg("", "7.2.3-44", false));
            CPGetLatestVersionMsg latest = new CPGetLatestVersionMsg(null);
            CPMessageBroker.sendMessage(latest);
            assertEquals("7.2.3-45", latest.getLatestVersion());
        }
        finally
        {
            controller.removeAllMsgListeners();
        }
    }
}
