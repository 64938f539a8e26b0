package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raltetor.install.controlpanel.gui.treetable.IPWTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install wizard's data path through the engine's handlers as runInstall creates them
 * (ComponentLoader, EngineRegistry). The wizard's start (InstallGUI, which stops in
 * Messages.localize) hands the source to the engine, whose session node, a SourceRepoNode,
 * never loads: ControlNode's static initialiser throws on its blank string table. So no run has
 * a session, and the release list, the conflict check and the products handed to the install
 * set, which all read it, stay empty (the space needed is 0). The product selection screen stops
 * in Messages.localize; its tree is built here over two releases made through the builder API,
 * and each check of a product reaches the engine, which answers with the space needed.
 */
class WizardDataTest
{
    @TempDir
    File dir;

    @Test
    void eachCheckOfAProductBringsTheRequiredSpace()
    {
        ComponentLoader loader = new ComponentLoader();
        EngineRegistry handlers = new EngineRegistry();
        final List<IPWDiskSpaceRequiredMsg> required = new ArrayList<IPWDiskSpaceRequiredMsg>();
        IPWDiskSpaceRequiredMsg.Listener screen = new IPWDiskSpaceRequiredMsg.Listener() {
            public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg m) { required.add(m); }
            public void removeAllMsgListeners() { }
        };
        CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), screen);
        IPWTreeNode root = new IPWTreeNode("root");
        try
        {
            ArrayList releases = new ArrayList();
            for (String name : new String[] { "first", "second" })
            {
                PackageRegistry release = new PackageRegistry(name, dir.getPath(), "1.0", 0, "");
                release.findOrAddItem(name + "Tool", "", name);
                releases.add(release.getContext());
            }
            new IPWTreeModel(root, releases, false);
            IPWTreeNode second = (IPWTreeNode) root.getChildAt(1).getChildAt(0);

            second.setSelected(true, Product.STATE_CUSTOM);
            second.setSelected(false, Product.STATE_CUSTOM);
            assertEquals(2, required.size());
            assertEquals(0, required.get(0).getSize());
            assertEquals(0, required.get(0).getDocSize());
        }
        finally
        {
            CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), screen);
            root.removeAllMsgListeners();
            handlers.removeAllMsgListeners();
            loader.removeAllMsgListeners();
        }
    }
}
