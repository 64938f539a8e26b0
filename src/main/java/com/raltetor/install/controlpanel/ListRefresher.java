package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ComponentLoader;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;

import java.util.Collection;

/**
 * Hands the lists of a ControlPanelController on after they were
 * refreshed: the lists and properties are written to the user's install
 * data, which a later run loads, and the persistent sources and targets and
 * the installers and batch files are sent again to the screens that show
 * them.
 */
public class ListRefresher
{
    private ControlPanelController listener;

    public void setListener(ControlPanelController listener)
    {
        this.listener = listener;
    }

    public void refresh()
    {
        SITELoadInstallDataMsg data = new SITELoadInstallDataMsg(true, SITELoadInstallDataMsg.USER_TYPE_STANDARD);
        addAll(data.getSrcList(), listener.getSources());
        addAll(data.getTarList(), listener.getTargets());
        addAll(data.getDocTarList(), listener.getDocTargets());
        addAll(data.getDownloadTarList(), listener.getDownloadTargets());
        addAll(data.getOSList(), listener.getPathList());
        addAll(data.getInstallerList(), listener.getInstallers());
        addAll(data.getBatchList(), listener.getBatches());
        addAll(data.getNetworkList(), listener.getNetworkPaths());
        addAll(data.getAccessPathList(), listener.getInstallOptions());
        data.getProperties().putAll(listener.getDefaults());
        ComponentLoader.saveInstallData(data);
        listener.getPersistSrcTarMsgSent();
        listener.getPersistInstBatMsgSent();
    }

    private static void addAll(Collection to, Collection from)
    {
        if (from != null)
        {
            to.addAll(from);
        }
    }
}
