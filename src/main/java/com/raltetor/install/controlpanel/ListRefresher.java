package com.raltetor.install.controlpanel;

/**
 * Hands the lists of a ControlPanelController on after they were
 * refreshed: the persistent sources and targets and the installers and
 * batch files are sent again to the screens that show them.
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
        listener.getPersistSrcTarMsgSent();
        listener.getPersistInstBatMsgSent();
    }
}
