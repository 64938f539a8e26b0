package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;

/**
 * Source repository node (mode 2): the releases found under a source directory.
 * The session path is the canonical form of the directory; downloads are built on it.
 */
public class ControlGroup extends ControlNode
        implements IPWGetSourceRepoInfoMsg.Listener
{

    private String sessionPath;

    public ControlGroup(final String path, final String canonicalPath)
    {
        super(path, 2);
        this.sessionPath = canonicalPath;
    }

    public String getSessionPath()
    {
        return this.sessionPath;
    }

    /**
     * Returns the release of this source with the given version, or null.
     */
    public PackageRegistry findPackageRegistry(final String version)
    {
        for (int i = 0; i < this.getChildCount(); ++i)
        {
            final PackageRegistry child = this.getChild(i);
            if (child != null && child.getVersion2().equals(version))
            {
                return child;
            }
        }
        return null;
    }

    @Override
    public void getSourceRepoInfoMsgSent()
    {
        CPMessageBroker.sendMessage(new IPWSetSourceRepoInfoMsg(new SettingsView(this)));
    }
}
