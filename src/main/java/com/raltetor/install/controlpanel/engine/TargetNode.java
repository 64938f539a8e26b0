/*
 * Represents one disk install target and answers four kinds of broker queries about it: its source
 * index, product existence, package lookup and block size. Product and package queries are
 * answered from its child package registries. The constructor registers the node with the broker
 * and creates its source index, and releaseResources or removeAllMsgListeners detach it again.
 * Loops over children stop early once BaseSettings.halted is set.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetTargetRepoInfoMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class TargetNode extends ControlNode
	implements Comparable, 
		IPWGetTargetRepoInfoMsg.Listener, 
		IPWGetProductTargetExistenceMsg.Listener, 
		IPWGetTargetPackageMsg.Listener,
		IPWGetBlockSizeMsg.Listener
{
	/**
	 * Free space in KB from the last getSize call; it is written but never read back, since each
	 * call queries the disk again.
	 */
	private long sizeCache = -1;
	/**
	 * A negative value means not yet known; getBlockSize2 fills it lazily and releaseResources
	 * resets it to -1.
	 */
	private int blockSizeCache = -1;
	private String alias = null;
	public boolean ignoreSize = false;
	
	public boolean hasError = false;
	public String errorMessage = null;
	
	Hashtable<String, CacheKey> repoByName = new Hashtable<String, CacheKey>();
	Hashtable<String, HashSet> setsByName = new Hashtable<String, HashSet>();

	private SourceIndex repoInfo = null;
	
	public SourceIndex getRepoInfo() {
		return this.repoInfo;
	}
	
	public TargetNode(String path) {
		super(path, 1);
		CPMessageBroker.addMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
		this.repoInfo = new SourceIndex(this);
		// Queried once here so the broker handlers below normally get the cached value.
		this.blockSizeCache = getBlockSize2();
	}

	public long getSize() {
		// With ignoreSize set, reports 0 without touching the disk.
		if (ignoreSize) return 0;
		sizeCache = new DiskSpaceChecker(this.rootPath).getFreeSpaceKb();
		return sizeCache;
	}
	
	public int getBlockSize2() {
		// A negative query result is not cached, so the next call asks the disk again.
		if (blockSizeCache < 0)
		{
			blockSizeCache = new DiskSpaceChecker(this.rootPath).queryBlockSize();
		}
		return blockSizeCache;
	}
	
	public void setAlias(String a) {
		alias = a;
	}
	
	public String getAlias() {
		return alias;
	}

	public boolean hasError() {
		return this.hasError;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Sets the flag and the message together; nothing in this class clears them.
	 */
	public void setError(String err) {
		this.hasError = true;
		this.errorMessage = err;
	}

	@Override
	public void getTargetRepoInfoMsgSent() {
		CPMessageBroker.sendMessage(new IPWSetTargetRepoInfoMsg(this.repoInfo));
	}
	
	@Override
	public void getProductTargetExistenceMsgSent(final IPWGetProductTargetExistenceMsg m) {		
		if (children==null)
			return;
		
		String s = m.getTargetPath();
		
		// Appends the optional sub-directory with the platform separator, e.g. target "C:\Apps"
		// and sub-directory "docs" give "C:\Apps\docs" on Windows.
		if (m.getADLSubDir()!=null)
			s+= File.separatorChar + m.getADLSubDir();
		
		// A case-insensitive textual match skips canonicalization; otherwise canonical paths
		// decide. If canonicalization throws, the stack trace is printed and the search goes on as
		// if the paths matched.
		if (this.getRootPath().compareToIgnoreCase(s)!=0) {
		
			File f1 = new File(this.getRootPath());
			File f2 = new File(s);
		
			try {
				if (f1.getCanonicalPath().compareToIgnoreCase(f2.getCanonicalPath())!=0)
					return;
			} catch (IOException e) {
				 e.printStackTrace();
			}	
		}
		
		for (int i=0, size=children.size(); i<size; i++) {
			
			PackageRegistry pr = (PackageRegistry)children.get(i);
			Product p = pr.resolveItem(m.getProductTraits(), false);
			
			if (p!=null) {
				
				boolean isSelected = pr.isSelected();
				
				// Each registry that resolves the product overwrites these message fields, so the
				// last matching registry decides the answer.
				m.setExistsAtTarget(true);
				if (p.getValues().keySet().contains(outputProps[0]))
					m.setExistsAtDocTarget(true);
				
				// A selected registry whose product carries neither the second nor the third key
				// reports the product as absent even though it resolved.
				if (isSelected
						&& !p.getValues().keySet().contains(outputProps[1])
						&& !p.getValues().keySet().contains(outputProps[2])) {					
					m.setExistsAtTarget(false);
				}				
				m.setReleaseName(p.getReleaseName());
				m.setProductAbstract(p.getValues());
				m.setType(p.getFeatureKey().getCategory());
				m.setVCOInfoList(p.getGroups());
			}
			
			if (BaseSettings.halted) return;
		}
	}

	/**
	 * Filled by the static blocks at class load, one interned key per slot.
	 */
	private static final String[] outputProps = new String[3];

	// property keys are stored XOR-encoded
	static {
		final char[] c = "n)".toCharArray();
		for (int i=0; i<c.length; i++)
			c[i] = (char)(c[i] ^ (i%5==0?10:i%5==1?70:i%5==2?49:i%5==3?47:103));
		outputProps[0] = new String(c).intern();
	}
	static {
		final char[] c = "y1".toCharArray();
		for (int i=0; i<c.length; i++)
			c[i] = (char)(c[i] ^ (i%5==0?10:i%5==1?70:i%5==2?49:i%5==3?47:103));
		outputProps[1] = new String(c).intern();
	}
	static {
		final char[] c = "y/".toCharArray();
		for (int i=0; i<c.length; i++)
			c[i] = (char)(c[i] ^ (i%5==0?10:i%5==1?70:i%5==2?49:i%5==3?47:103));
		outputProps[2] = new String(c).intern();
	}	

	@Override
	public void getTargetPackageMsgSent(final IPWGetTargetPackageMsg m) {
		
		// Set before the children check, so a node with no registries still answers the block
		// size.
		m.setBlockSize(this.getBlockSize2());
		
		if (children==null)
			return;

		for (int i=0, size=children.size(); i<size; i++) {
		
			PackageRegistry pr = (PackageRegistry)children.get(i);
			
			// Registries without platforms first have their context filtered with an empty set
			// before the lookup.
			if (pr.getPlatforms()==null)
				pr.getContext().filterItems(new HashSet());
			
			ScriptHandle p = pr.findReleaseByKey(m.getPkgPtrID());
			
			// The first registry holding the key wins, and later registries are not searched.
			if (p!=null) {
				m.setPackagePtr(p);
				return;
			}
			
			if (BaseSettings.halted)
				return;
		}
	}

	@Override
	public void getBlockSizeMsgSent(final IPWGetBlockSizeMsg m) {
		m.setBlockSize(this.getBlockSize2());
	}
	
	public void resetState() {
		
		if (children==null)
			return;

		for (int i=0, size=children.size(); i<size; i++) {
			
			PackageRegistry p = (PackageRegistry)children.get(i);
			
			// Registries that have not finished loading get their context state updated before
			// their handles are shown.
			if (!p.isLoadComplete())
				p.getContext().updateState();
			
			ArrayList c = p.getHandles();
			
			if (c==null)
				continue;
			
			for (int j=0, count=c.size(); j<count; j++) {
				StorageEntry e = (StorageEntry)c.get(j); 
				if (e!=null)
					e.setVisible(true);
				// Halting stops only this inner loop; the list is still cleared before the method
				// returns.
				if (BaseSettings.halted)
					break;		
			}
			
			c.clear();
			c = null;
			
			if (BaseSettings.halted)
				return;
		}
	}

	@Override
	public int compareTo(Object o) {
		// Orders by root path case-insensitively in descending order, so "D:\b" sorts before
		// "C:\a". If the other path is null, this node sorts after it. A non-TargetNode argument
		// throws ClassCastException.
		TargetNode tn = (TargetNode)o;
		String s = tn.getRootPath();
		if (s==null)
			return 1;
		return -this.rootPath.compareToIgnoreCase(s);
	}
	
	@Override
	public void releaseResources() {
		
		// Unregistering first keeps broker messages from reaching this node after repoInfo has
		// been cleared.
		unregisterListeners();
		
		this.repoInfo = null;
		this.blockSizeCache = -1;

		super.releaseResources();		
	}

	@Override
	public void removeAllMsgListeners() {
		unregisterListeners();
	}
	
	private void unregisterListeners() {
		CPMessageBroker.removeMsgListener(IPWGetTargetRepoInfoMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWGetProductTargetExistenceMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWGetTargetPackageMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWGetBlockSizeMsg.getInstance(), this);
	}
}
