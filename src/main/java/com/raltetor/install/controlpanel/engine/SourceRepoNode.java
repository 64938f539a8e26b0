/*
 * Runs a repository removal in two steps on a node that must hold exactly one package registry.
 * applySelection checks that every release handle is busy, marks the matching local products and
 * records them in Settings, and queues qualifying handles in pendingItems. prepareInstall then
 * uses the list kept by applySelection to collect file paths into Install.pathsToRemove. It also
 * removes the queued releases whose handles are not pending. Either step shows a message and stops
 * when the child count is not one.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SourceRepoNode extends ControlGroup
{
    /**
     * Holds the list passed to applySelection, by reference. prepareInstall reads it, so
     * applySelection must run first, or prepareInstall throws NullPointerException.
     */
    private ArrayList selectedItems = null;
    /**
     * Created in the constructor and set to null by releaseResources. The stale branch of
     * applySelection skips handles that are already queued.
     */
    private ArrayList pendingItems  = null;

    /**
     * Sixteen keys built once; their indices pick the strings that go to Messages.localize and
     * Install.showMessage below.
     */
    private static final String[] messageKeys;

    static
    {
        String[] keys = new String[16];

        for (int i = 0; i < keys.length; i++)
        {
            keys[i] = decodeKey("");
        }

        messageKeys = keys;
    }

    // Decodes an XOR-masked string constant.
    private static String decodeKey(String s)
    {
        char[] chars = s.toCharArray();

        int i = 0;

        do
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 101;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        while (i < chars.length);

        return(new String(chars).intern());
    }

    /**
     * localPath is given as both ControlGroup arguments; selectedItems stays null until
     * applySelection.
     */
    public SourceRepoNode(String localPath)
    {
        super(localPath, localPath);

        this.pendingItems = new ArrayList();

        CPMessageBroker.addMsgListener(IPWGetSourceRepoInfoMsg.getInstance(), this);
    }

    /** Checks the single registry against the selected products and updates their selection state.
     *
     * @param selected
     */
    public boolean applySelection(ArrayList selected)
    {
        this.selectedItems = selected;

        int nodes = this.getChildCount();

        // Zero or several registries both show an error and return false before the registry is
        // touched.
        if (nodes != 1)
        {
            Install.showMessage(6, messageKeys[4], new StringBuffer(Messages.localize(messageKeys[14])), new StringBuffer(Messages.localize(messageKeys[15])), new ErrorDetail(Messages.localize(messageKeys[5])));
            return(false);
        }

        PackageRegistry registry = this.getChild(0);

        // Set before the release check, so the package name is stored even when that check fails.
        Settings.getInstance().setPackageName(registry.getPackageName());

        ArrayList releases = registry.getAllReleases();

        int count = 0;

        if (null != releases)
        {
            count = releases.size();
        }

        // Continues only if every release handle reports busy; the first idle one shows an error
        // and returns false.
        for (int i = 0; i < count; i++)
        {
            ScriptHandle handle = (ScriptHandle)releases.get(i);

            if (handle.isBusy())
            {
                continue;
            }

            Install.showMessage(6, messageKeys[10], new StringBuffer(Messages.localize(messageKeys[11])), new StringBuffer(Messages.localize(messageKeys[7])), new ErrorDetail(Messages.localize(messageKeys[9])));
            return(false);
        }

        nodes = 0;

        if (null != selected)
        {
            nodes = selected.size();
        }

        // Each selected product is looked up in the registry by feature key. A match is deselected
        // with state 1 and its name, category and identifier go to Settings; a miss shows a
        // message naming the product, and the loop goes on.
        for (int j = 0; j < nodes; j++)
        {
            Product product = (Product)selected.get(j);

            Product local = registry.findItemByProductId(product.getFeatureKey());

            if (local != null)
            {
                local.getInfo().setSelected(false, 1);

                Settings.getInstance().addSelectedFile(product.getFeatureKey().displayName, product.getFeatureKey().category, product.getFeatureKey().identifier);
            }
            else
            {
                Install.showMessage(6, messageKeys[6], new StringBuffer(Messages.localize(messageKeys[8])), new StringBuffer(Messages.localize(messageKeys[12])), new ErrorDetail(MessageFormat.format(Messages.localize(messageKeys[13]), ((Product)selected.get(j)).getFeatureKey().getDisplayName())));
            }
        }

        // An idle handle is marked complete, queued, and has its pending mark cleared. A busy
        // stale handle is queued at most once and has its stale mark cleared.
        for (int i = 0; i < count; i++)
        {
            ScriptHandle handle = (ScriptHandle)releases.get(i);

            if ((handle.isBusy() == false))
            {
                handle.markComplete();

                this.pendingItems.add(handle);

                handle.clearPending();
            }
            else if (handle.isStale())
            {
                if (this.pendingItems.contains(handle) == false)
                {
                    this.pendingItems.add(handle);
                }

                handle.clearStale();
            }
        }

        // The handles worth keeping are already in pendingItems before the list from
        // getAllReleases is emptied.
        releases.clear();

        ProductInfo[] allItems = registry.getContext().getItemArray();

        if (allItems != null)
        {
            for (int i = 0; i < allItems.length; i++)
            {
                // Inverts each item's current selection, using state 1.
                allItems[i].setSelected(!allItems[i].isSelected(), 1);
            }
        }

        return(true);
    }

    public void prepareInstall(DeinstallManager mgr)
    {
        int nodes = this.getChildCount();

        if (nodes != 1)
        {
            Install.showMessage(6, messageKeys[0], new StringBuffer(Messages.localize(messageKeys[2])), new StringBuffer(Messages.localize(messageKeys[3])), new ErrorDetail(Messages.localize(messageKeys[1])));
            return;
        }

        // Cleared only after the child check, so a failed check leaves the earlier paths in place.
        Install.pathsToRemove.clear();

        PackageRegistry registry = this.getChild(0);

        String topPath = registry.getLocalPath();

        File topFile = new File(topPath);

        int i = 0;

        for (int n = this.selectedItems.size(); i < n; i++)
        {
            Product product = (Product)this.selectedItems.get(i);

            // Each selected product is removed by display name and category, whether or not it has
            // a selected group.
            registry.removeItem(product.getFeatureKey().getDisplayName(), product.getFeatureKey().getCategory());

            if (product.getSelectedGroup() != null)
            {
                // Group paths resolve against the parent of the registry's local path. Example:
                // with /opt/app/pkg, entry docs/x becomes /opt/app/docs/x after expandPath.
                File dir = new File(topFile.getParent());

                ArrayList doctree = null;

                doctree = product.getSelectedGroup().getPaths();

                if (null != doctree)
                {
                    int k = 0;

                    for (int m = doctree.size(); k < m; k++)
                    {
                        PathEntry entry = (PathEntry)doctree.get(k);

                        File file = new File(dir, Install.expandPath(entry.getPath()));

                        // Keeps each absolute path listed once, even when products share files.
                        if (Install.pathsToRemove.contains(file.getAbsolutePath()) == false)
                        {
                            Install.pathsToRemove.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        i = 0;

        // Handles still pending are kept; the others have their release removed by key through
        // mgr.
        for (int n = this.pendingItems.size(); i < n; i++)
        {
            if (((ScriptHandle)this.pendingItems.get(i)).isPending())
            {
                continue;
            }

            registry.removeRelease(((ScriptHandle)this.pendingItems.get(i)).getKey(),
                                                    mgr);
        }
    }

    /**
     * Returns a new list of the queued handles' keys in queue order; it throws
     * NullPointerException after releaseResources.
     */
    public ArrayList getPendingNames()
    {
        ArrayList out = new ArrayList();

        int i = 0;

        int n = this.pendingItems.size();

        while (i < n)
        {
            out.add(((ScriptHandle)this.pendingItems.get(i)).getKey());
            i++;
        }

        return(out);
    }
    
    /**
     * Empties both lists from the end before dropping them. Because selectedItems is the list that
     * was passed in, the caller's list is emptied too. It then detaches the repository listener
     * and runs the base release.
     */
    @Override
    public void releaseResources()
    {
        if (this.selectedItems != null)
        {
            for (int i = this.selectedItems.size() - 1; i >= 0; i--)
            {
                this.selectedItems.remove(i);
            }

            this.selectedItems = null;
        }

        if (this.pendingItems != null)
        {
            for (int i = this.pendingItems.size() - 1; i >= 0; i--)
            {
                this.pendingItems.remove(i);
            }

            this.pendingItems = null;
        }

        this.unregisterRepoListener();

        super.releaseResources();
    }

    /**
     * Detaches only the repository listener.
     */
    @Override
    public void removeAllMsgListeners()
    {
        this.unregisterRepoListener();
    }

    private void unregisterRepoListener()
    {
        CPMessageBroker.removeMsgListener(IPWGetSourceRepoInfoMsg.getInstance(),this);
    }
}
