package com.raltetor.install.controlpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageBrokerRoundTripTest
{
    @Test
    void persistentTargetsComeBackWithTheAddedTargetFirst()
    {
        // the saved install data, as the install-data loader answers it
        SITELoadInstallDataMsg.Listener savedData = new SITELoadInstallDataMsg.Listener()
        {
            public void loadInstallDataMsgSent(SITELoadInstallDataMsg msg)
            {
                msg.getSrcList().add("/media/src");
                msg.getTarList().add("/opt/a");
                msg.getTarList().add("/opt/b");
            }

            public void removeAllMsgListeners() {}
        };
        CPMessageBroker.addMsgListener(SITELoadInstallDataMsg.getInstance(), savedData);

        // the install-setup window's controller registers the control panel's controller
        new InstallSetupController(null);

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

        // a target already on the list moves to the front, once
        CPMessageBroker.sendMessage(new CPAddTargetMsg("/opt/b"));
        CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());

        assertEquals(1, replies.size());
        assertEquals(List.of("/opt/b", "/opt/a"), replies.get(0).getTargetList().subList(0, 2));
        assertEquals(1, replies.get(0).getTargetList().stream().filter("/opt/b"::equals).count());
        assertEquals("/media/src", replies.get(0).getSourceList().getFirst());

        CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), screen);
        CPMessageBroker.removeMsgListener(SITELoadInstallDataMsg.getInstance(), savedData);
    }
}
