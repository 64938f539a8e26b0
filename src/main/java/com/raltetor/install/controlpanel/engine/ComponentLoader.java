package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGClearReposMsg;

/**
 * The engine's repository loader, created by Install at start. It answers ENGClearReposMsg
 * (sent before a batch file is read into the engine) by releasing the session's source
 * repository and target repositories.
 */
public class ComponentLoader implements ENGClearReposMsg.Listener {

    public ComponentLoader() {
        CPMessageBroker.addMsgListener(ENGClearReposMsg.getInstance(), this);
    }

    @Override
    public void clearReposMsgSent() {
        if ( EngineRegistry.session != null ) {
            EngineRegistry.session.releaseResources();
            EngineRegistry.session = null;
        }
        for ( int i = 0; i < EngineRegistry.profiles.size(); i++ ) {
            final TargetNode target = EngineRegistry.profiles.get(i);
            if ( target != null ) {
                target.releaseResources();
                EngineRegistry.profiles.set(i, null);
            }
        }
    }

    @Override
    public void removeAllMsgListeners() {
        CPMessageBroker.removeMsgListener(ENGClearReposMsg.getInstance(), this);
    }
}
