/*
 * Ties a CacheKey to a StorageEntry session and answers script-list requests for it. The
 * constructor registers the handle with CPMessageBroker as a listener for SMGetScriptListMsg, and
 * it stays registered until release or removeAllMsgListeners is called. Most accessors forward to
 * the session under different names. The handle itself keeps a nesting depth, several status
 * flags, a tag, a comment, a label and data. findEntry links the handle back to the PageCache in a
 * ControlGroup's registry whose entries contain its key.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class
ScriptHandle
implements
    SMGetScriptListMsg.Listener,
    Serializable
{
    /**
     * May be null; the methods that check for null still work in that case, while the plain
     * forwarding methods throw.
     */
    private StorageEntry session    = null;
    private boolean      ready;
    private boolean      complete   = false;
    private boolean      failed     = false;
    private String       label      = null;
    private boolean      enabled    = true;
    private CacheKey     key        = null;
    private int          depth      = 0;
    private boolean      stale      = false;
    private boolean      pending    = false;
    public  boolean      flagged    = false;
    private String       tag        = null;
    private String       comment    = null;
    /**
     * Held as given; setData and getData neither copy nor check it.
     */
    private byte         [] data    = null;

    private static       final String listKey;
    static
    {
        listKey = fromXoredChars("".toCharArray());
    }

    public
    ScriptHandle(String source, String group, String kind, StorageEntry session)
    {
        this.session = session;
        this.key     = new CacheKey(source, group, kind);

        // Once registered here, each new handle stays reachable from the broker until it is
        // unregistered.
        CPMessageBroker.addMsgListener(SMGetScriptListMsg.getInstance(), this);
    }

    public StorageEntry
    getSession()
    {
        return session;
    }

    /**
     * A handle with no session counts as available; otherwise the session's isEmpty decides.
     */
    public boolean
    isAvailable()
    {
        if (null == session) return true;
        return session.isEmpty();
    }

    public CacheKey
    getKey()
    {
        return null != key ? key : null;
    }
    /**
     * The forwarding getters and setters below assume a non-null session, and several map to
     * differently named session members, such as getCount to getFolderCount and getLevel to
     * getItemCount.
     */
    public int
    getCount()
    {
        return session.getFolderCount();
    }
    public String
    getTitle()
    {
        return session.getLabel();
    }
    public void
    setNote(String note)
    {
        session.setLabel(note);
    }

    public int
    getLevel()
    {
        return session.getItemCount();
    }
    public FileEntry
    getItemAt(int ndx)
    {
        return session.getItem(ndx);
    }
    public FileEntry
    findItem(FileEntry key)
    {
        return session.findItem(key);
    }
    public int
    getTotal()
    {
        return session.getFileCount();
    }
    public int
    getLimit()
    {
        return session.getLinkCount();
    }
    public int
    getIndex()
    {
        return session.getMode();
    }
    public void
    setOffset(int offset)
    {
        session.setMode(offset);
    }
    public int
    getOffset()
    {
        return session.getChildCount();
    }
    public Hashtable
    getTable()
    {
        return session.getFolders();
    }
    public Hashtable
    getProperties()
    {
        return session.getLinks();
    }
    public Hashtable
    getFlags()
    {
        return session.getFiles();
    }
    public ArrayList
    getScripts()
    {
        return session.getItems();
    }
    public String
    getPath()
    {
        return session.getPath();
    }
    public String
    getRoot()
    {
        return session.getStatus();
    }
    /**
     * @return true if the receiver's session is at the root path
     */
    public boolean
    isLoaded()
    {
        if (session.isRootPath()) return true;

        return false;
    }

    public void
    setLabel(String label)
    {
        this.label = label;
    }

    public String
    getLabelText()
    {
        return this.label;
    }

    public String
    getSourceName()
    {
        return key.getName();
    }

    public String
    getSourceGroup()
    {
        return key.getGroup();
    }

    /**
     * Writes the key's name field directly, which bypasses the constructor's null handling and
     * changes hashCode, so the handle must not be in a hashed set at that moment.
     */
    public void
    setSourceName(String nm)
    {
        key.name = nm;
    }

    public void
    setReady(boolean flag)
    {
        ready = flag;
    }

    public boolean
    isReady()
    {
        return ready;
    }

    public String
    getPrefix()
    {
        return session.getParentPath();
    }

    public String
    getSourceKind()
    {
        return key.getKind();
    }

    /**
     * Sets the key's kind, not its group, upper-cased by CacheKey.setKind; getSourceKind reads the
     * result, and a null argument does nothing.
     */
    public void
    setSourceGroup(String gr)
    {
        key.setKind(gr);
    }

    public void
    setPath(String path)
    {
        session.setPath(path);
    }

    public void
    setDescription(String status)
    {
        session.setStatus(status);
    }

    public void
    setSuffix(String sizeText)
    {
        session.setCachedSizeText(sizeText);
    }

    public void
    setTimestamp(long len)
    {
        session.setCachedSize(len);
    }

    public void
    refresh()
    {
        if (null != session) session.clearChildren();
    }

    /**
     * Asks the session to load with this handle as the requester, then reports whether the session
     * is loaded right after the request; with no session it returns false.
     */
    public boolean
    attach()
    {
        if (null != session) session.requestLoad(this);
        return null != session && session.isLoaded();
    }

    public void
    detach()
    {
        if (null != session) session.requestLoadOnce(this);
    }

    public void
    commit()
    {
        if (null != session)
            session.reset();
    }
    /**
     * Outside the halted state, an increment just raises depth. A decrement lowers it, clamps it
     * at zero and returns if the result is not positive; otherwise it marks the handle stale and
     * pending. Example: depth 2 goes to 1 with both flags set, then 1 goes to 0 with the flags
     * left as they were.
     */
    public void
    adjustDepth(boolean increment)
    {
        boolean halted = BaseSettings.halted;
        if (increment)
        {
            ++depth;
            if (! halted) return;
        }
        --depth;
        if (depth <= 0)
        {
            depth = 0;
            if (! halted) return;
        }
        stale   = true;
        pending = true;
    }
    /**
     * @return true if depth is greater than 0
     */
    public boolean
    isBusy()
    {
        return depth > 0;
    }
    public int
    getDepth()
    {
        return depth;
    }
    public boolean
    isStale()
    {
        return stale;
    }
    public void
    clearStale()
    {
        stale = false;
    }
    public void
    markStale()
    {
        stale = true;
    }
    public boolean
    isPending()
    {
        return pending;
    }
    public void
    clearPending()
    {
        pending = false;
    }
    public void
    markComplete()
    {
        complete = true;
    }
    public boolean
    isComplete()
    {
        return complete;
    }
    public void
    markFailed()
    {
        failed = true;
    }
    public boolean
    isFailed()
    {
        return failed;
    }
    /**
     * Indicate whether or not the receiver has an explicit tag.
     * 
     * @return true if a non-null tag exists, false otherwise
     */
    public boolean
    hasTag()
    {
        return null != tag;
    }
    public void
    setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Returns an empty string when no tag is set; use hasTag to tell that case apart.
     */
    public String
    getTag()
    {
        return null == tag ? "" : tag;
    }
    public String
    getComment()
    {
        return comment;
    }
    public void
    setComment(String comment)
    {
        this.comment = comment;
    }
    public void
    setData(byte[] data)
    {
        this.data = data;
    }
    public byte[]
    getData()
    {
        return data;
    }

    public long
    getSize()
    {
        return session.computeTotalSize();
    }
    public long
    getLengthAt(int ndx)
    {
        return session.getSizeForBlock(ndx);
    }
    /**
     * Finds the registry in bci that matches the getVersion2 value of the session's parent, then
     * returns the first PageCache among its relations that contains the lookup key, or null if any
     * step finds nothing. A description of "3" uses the full key. Any other description keeps only
     * the name, so group and kind become defaultValue and only entries stored that way match.
     */
    public PageCache
    findEntry(ControlGroup bci)
    {
        boolean halted = BaseSettings.halted;
        if (null == session) return null;
        PackageRegistry registry = session.getParent();
        if (null == registry) return null;
        registry = bci.findPackageRegistry(registry.getVersion2());
        if (null == registry) return null;
        PageCache epi = null;
        CacheKey key = null;
        if (bci.getDescription().equals("3"))
        {
            key = this.key;
        }
        else
        {
            key = new CacheKey(this.key.getName(), null, null);
        }
        ArrayList epis = registry.getRelations();
        for (int ii = 0, idxmax = epis.size(); ii < idxmax; ++ii)
        {
            epi = (PageCache)epis.get(ii);
            if (epi.containsEntry(key))
                return epi;
            if (halted) break;
        }
        return null;
    }

    /**
     * Broker callback that adds each of the session's items to msg, tagged with the session's
     * unique id; it does nothing when there is no session, no items or no path.
     */
    public void
    getScriptListMsgSent(SMGetScriptListMsg msg)
    {
        ArrayList list = null;
        boolean   halted = BaseSettings.halted;
        if (null == session) return;
        if (session.getItemCount() <= 0) return;
        list = session.getItems();
        if (null == list) return;
        int id  = session.getUniqueId();
        int max = list.size();
        String path = session.getPath();
        if (null == path) return;
        // A path equal to listKey selects addSIScriptToList with the busy state, and the method
        // returns after that loop; any other path uses addSWScriptToList with the raw depth.
        if (path.compareTo(listKey) == 0)
        {
            for (int ii = 0; ii < max; ++ii)
            {
                msg.addSIScriptToList(this, (FileEntry)list.get(ii), isBusy(), id);
                if (halted) break;
            }
            if (! halted) return;
        }
        for (int ii = 0; ii < max; ++ii)
        {
            msg.addSWScriptToList(this, (FileEntry)list.get(ii), depth, id);
            if (halted) break;
        }
    }
    public void
    release()
    {
        unregisterListener();
    }

    public void
    removeAllMsgListeners()
    {
        unregisterListener();
    }

    /**
     * release and removeAllMsgListeners both end here, undoing the registration made in the
     * constructor.
     */
    private void
    unregisterListener()
    {
        CPMessageBroker.removeMsgListener(SMGetScriptListMsg.getInstance(), this);
    }

    public long
    getStart()
    {
        return session.getTotalBytes();
    }
    public void
    setEnd(long end)
    {
        session.setTotalBytes(end);
    }
    public void
    setValueAt(int ndx, long len)
    {
        session.putBlockSize(ndx, len);
    }
    /**
     * Asks the session to rehash its block sizes; unlike commit, it does not check for a null
     * session.
     */
    public void
    reset()
    {
        session.rehashBlockSizes();
    }
    public long
    getSpan(int ndx)
    {
        return session.getBlockSize(ndx);
    }
    public void
    setProperties(Hashtable table)
    {
        session.setBlockSizes(table);
    }
    public Hashtable
    getMetadata()
    {
        return session.getBlockSizes();
    }
    public void
    setFilter(String size)
    {
        session.setRawSize(size);
    }
    public long
    getCapacity()
    {
        return session.getRawSize();
    }
    public boolean
    isEnabled()
    {
        return enabled;
    }
    public void
    setEnabled(boolean s)
    {
        enabled = s;
    }
    /**
     * key.equals receives the other handle itself, which CacheKey.equals accepts by comparing
     * against that handle's key; the sessions must also be equal. While BaseSettings.halted is
     * set, only identity counts.
     */
    public boolean
    equals(Object o)
    {
        boolean      halted = BaseSettings.halted;
        if (o == this) return true;
        if (o instanceof ScriptHandle && ! halted)
        {
            ScriptHandle other = (ScriptHandle)o;
            return key.equals(o) &&
                   session.equals(other.getSession());
        }
        return false;
    }

    public int
    hashCode()
    {
        // Combines the key and session hashes, so both must be non-null, and the key must stay
        // unchanged while the handle is in a hashed collection.
        int hash = 7;

        hash = 17 * hash + key.hashCode();
        hash = 17 * hash + session.hashCode();

        return hash;
    }

    public void
    bindMonitor(Engine fm)
    {
        session.setHandler(fm);
    }

    public Engine
    getMonitor()
    {
        return session.getHandler();
    }

    // Decodes the constant strings of this class.

    private static String
    fromXoredChars(char []c)
    {
        // Decodes listKey with the same in-place, index-modulo-5 XOR as the other classes, but
        // with this class's own five keys.
        for (int i  = 0;
                 i  < c.length;
                 i += 1)
        {
            switch (i % 5)
            {
                case 0:
                    c[i] ^= 0x64;
                    break;

                case 1:
                    c[i] ^= 0x59;
                    break;

                case 2:
                    c[i] ^= 0x1D;
                    break;

                case 3:
                    c[i] ^= 0x79;
                    break;

                default:
                    c[i] ^= 0x32;
                    break;
            }
        }

        return new String(c).intern();
    }
}
