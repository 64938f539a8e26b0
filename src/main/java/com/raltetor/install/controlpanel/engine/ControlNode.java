/*
 * Keeps a node rooted at a directory path that owns PackageRegistry children. It also tracks the
 * highest version, date and target version it is given, and holds string attributes and options.
 * Children are created through addChildFromSource, which reuses an equal existing registry and
 * decides by mode whether a new one is stored. The constructor registers the node for
 * CPFreeResourcesMsg; on that message releaseResources disposes the children, drops the paths and
 * unregisters. Nodes compare equal by rootPath alone, and most loops also stop once
 * BaseSettings.halted is true.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPFreeResourcesMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class ControlNode
        implements CPFreeResourcesMsg.Listener {

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_SHARED = 2;

    /**
     * Read by addChildFromSource: 1 stores every new registry, 2 stores only top-level ones or any
     * for a SourceRepoNode. It is also passed to each new PackageRegistry.
     */
    protected int mode;

    protected String rootPath;

    /**
     * Set only in the constructor, as rootPath joined to textKeys[3] with the platform separator;
     * setRootPath does not update it.
     */
    private String filePath;

    /**
     * Holds PackageRegistry objects and is created on the first add. It is null before that and
     * again after releaseResources, which is why getChildCount and getChild check for null.
     */
    protected Vector children;

    protected Hashtable attributes;

    /**
     * Created lazily by setOption; releaseResources leaves it untouched.
     */
    Hashtable options;

    /**
     * Holds the largest value given to setMaxVersion under String.compareTo, which is character
     * order, not numeric order.
     */
    private String maxVersion;

    private String maxDate;

    /**
     * Starts true and is set to false the first time isLegacyAllowed finds targetVersion at or
     * above its threshold; no shown code sets it back. The three flags below follow the same rule.
     */
    private boolean legacyAllowed;

    private boolean oldAllowed;

    private boolean altAllowed;

    private boolean newAllowed;

    /**
     * Only rises, like maxVersion. The is*Allowed checks dereference it, so setTargetVersion must
     * have been called before them.
     */
    private String targetVersion;

    public static final String EMPTY_NAME = "";

    public static final String EMPTY_PREFIX = "";

    public static final String EMPTY_SUFFIX = "";

    public static final int FLAG_NONE = 0;

    public static final int FLAG_FIRST = 1;

    public static final int FLAG_SECOND = 2;

    public static final int FLAG_MASK = 4;

    protected String label;

    protected String displayName;

    public boolean dirty;

    public boolean locked;

    /**
     * When true, allowPartialMatch is on for the candidate registry only during the duplicate
     * lookup in addChildFromSource.
     */
    public boolean forceAdd;

    protected String[] names;

    protected String description;

    public static final String sentinelValue;

    /**
     * Filled once by the static block: indices 0, 2, 4 and 5 are the is*Allowed thresholds, 1 is
     * the version for the placeholder child in applyPolicy, and 3 is the file name in filePath.
     */
    private static final String[] textKeys;

    public String[] getNames() {
        return this.names;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Stores the text and copies it as the label of each existing child. Registries added later
     * get it through the PackageRegistry constructor in addChildFromSource instead.
     */
    public void setDescription( String description )
    {
    	  this.description = description;
          if ( this.children != null ) {
              int i = 0;
              do {
            	  if ( i >= this.children.size() ) {
                      break;
                  }
            	  ( (PackageRegistry)this.children.get(i) ).setLabel(description);
                  ++i;
              } while ( !BaseSettings.halted );
          }
    }

    /**
     * All fields are reset before rootPath and mode are assigned. Registering with the broker
     * comes last, and releaseResources or removeAllMsgListeners removes the registration again.
     */
    public ControlNode(
            final String rootPath,
            final int mode ) {
        this.mode = 0;
        this.rootPath = null;
        this.filePath = null;
        this.children = null;
        this.attributes = null;
        this.options = null;
        this.maxVersion = null;
        this.maxDate = null;
        this.legacyAllowed = true;
        this.oldAllowed = true;
        this.altAllowed = true;
        this.newAllowed = true;
        this.targetVersion = null;
        this.label = null;
        this.displayName = null;
        this.dirty = false;
        this.locked = false;
        this.forceAdd = false;
        this.names = null;
        this.description = "";
        this.rootPath = rootPath;
        this.filePath = rootPath + File.separator + ControlNode.textKeys[3];
        this.mode = mode;
        CPMessageBroker.addMsgListener(CPFreeResourcesMsg.getInstance(), this);
    }

    /**
     * Passes a null base path, so the new registry and its entry sit at rootPath.
     */
    public PackageRegistry addChild( final String packageName , final String version ) {
        return addChildFromSource(packageName, version, (String)null);
    }

    /**
     * Builds a candidate registry with one ConfigEntry at basePath, or at rootPath when basePath
     * is null, then looks for an equal child. On a match the candidate is disposed and the stored
     * registry is returned; the new entry is added to it only when basePath was given. Otherwise
     * the mode rules below decide whether the candidate is stored, and it is returned either way.
     */
    public PackageRegistry addChildFromSource( final String packageName, final String version, final String basePath ){
    	PackageRegistry packageRegistry = null;
    	
        if ( basePath != null )
        {
        	packageRegistry = new PackageRegistry(packageName, basePath, version, this.mode, this.description);
        	packageRegistry.entries.add(new ConfigEntry(basePath, getDisplayName(), getLabel(), version));
        }
        else
        {
        	packageRegistry = new PackageRegistry(packageName, this.rootPath, version, this.mode, this.description);
        	packageRegistry.entries.add(new ConfigEntry(this.rootPath, getDisplayName(), getLabel(), version));
        }
    	
    	// Read before the lookup and used only by the mode 2 rule below.
    	int level = packageRegistry.getContext().getDepth();
    	
        if ( this.children == null ) {
            this.children = new Vector();
        }
        
        if ( this.forceAdd )
        {
        	packageRegistry.allowPartialMatch = true;
        }
        
        // Vector.indexOf calls the candidate's equals on each child, so the partial-match flag
        // matters only here; it is cleared right after.
        int index = this.children.indexOf(packageRegistry);
        
        packageRegistry.allowPartialMatch = false;
        
        if ( index >= 0 ) {
        	// The candidate is thrown away, so callers must use the returned reference.
        	packageRegistry.dispose();
            PackageRegistry ref = (PackageRegistry)this.children.get(index);
            
            if ( basePath != null )
            {
            	ref.entries.add(new ConfigEntry(basePath, getDisplayName(), getLabel(), version));
            }
            
            return ref;
        }
        
        // Example: mode 2 with a depth-1 registry on a plain node is not stored; it is returned
        // unattached because the mode 1 check below also fails.
        if ( this.mode == 2 && (level == 0 || this instanceof SourceRepoNode) ) {
            this.children.add(packageRegistry);
            if ( !BaseSettings.halted ) {
                return packageRegistry;
            }
        }
        
        if ( this.mode == 1 ) {
            this.children.add(packageRegistry);
        }
        return packageRegistry;
    }

    
    public String getRootPath() {
        return this.rootPath;
    }

    
    public String getDisplayName() {
        return this.displayName;
    }

    
    public void setDisplayName( final String displayName ) {
        this.displayName = displayName;
    }

    
    public String getLabel() {
        return this.label;
    }

    
    /**
     * Pushes the new path to each non-null child; filePath keeps the old root.
     */
    public void setRootPath( final String rootPath ) {
        this.rootPath = rootPath;
        final Iterator<PackageRegistry> iterator = this.children != null ? ( Iterator<PackageRegistry> )this.children.iterator() : null;
        if ( iterator != null ) {
            do {
                if ( !iterator.hasNext() ) {
                    return;
                }
                final PackageRegistry packageRegistry = iterator.next();
                if ( packageRegistry != null ) {
                    packageRegistry.setLocalPath(rootPath);
                }
            } while ( !BaseSettings.halted );
        }
    }

    
    public String getFilePath() {
        return this.filePath;
    }

    
    public int getChildCount() {
        if ( this.children == null ) {
            return 0;
        }
        return this.children.size();
    }

    
    /**
     * Returns null when there are no children; otherwise n must be in range, or Vector.get throws
     * ArrayIndexOutOfBoundsException.
     */
    public PackageRegistry getChild( final int n ) {
        if ( this.children == null ) {
            return null;
        }
        if ( this.children.size() < 1 ) {
            return null;
        }
        return ( PackageRegistry )this.children.get(n);
    }

    
    /**
     * Stops at the first child whose package name matches and returns that child's lookup result,
     * even if it is null. Later children with the same name are never searched.
     */
    public Product findByName( final FeatureKey key, final String packageName ) {
        int i = 0;
        do {
            if ( i >= this.getChildCount() ) {
                return null;
            }
            final PackageRegistry child = this.getChild(i);
            if ( child != null && child.getPackageName().equals(packageName) ) {
                return child.findItemByProductId(key);
            }
            ++i;
        } while ( !BaseSettings.halted );
        return null;
    }

    
    /**
     * Joins each child's getItemsFiltered(selected) results in child order; a child that returns
     * null adds nothing.
     */
    public ArrayList collectEntries( final boolean selected ) {
        final ArrayList list = new ArrayList();
        int i = 0;
        do {
            if ( i >= this.getChildCount() ) {
                return list;
            }
            final ArrayList itemsFiltered = this.getChild(i).getItemsFiltered(selected);
            if ( itemsFiltered != null ) {
                int j = 0;
                do {
                    if ( j >= itemsFiltered.size() ) {
                        break;
                    }
                    list.add(itemsFiltered.get(j));
                    ++j;
                } while ( !BaseSettings.halted );
            }
            ++i;
        } while ( !BaseSettings.halted );
        return list;
    }

    
    public int getMode() {
        return this.mode;
    }

    
    public String getMaxVersion() {
        return this.maxVersion;
    }

    
    public String getMaxDate() {
        return this.maxDate;
    }

    
    /**
     * The first call stores its value as given; later calls keep the larger value under
     * String.compareTo. Example: with "1.9" stored, "1.10" is smaller ('1' < '9' at index 2), so
     * "1.9" stays. A null argument after the first call throws NullPointerException.
     */
    public void setMaxVersion( final String maxVersion ) {
        if ( this.maxVersion == null ) {
            this.maxVersion = maxVersion;
            if ( !BaseSettings.halted ) {
                return;
            }
        }
        if ( maxVersion.compareTo(this.maxVersion) > 0 ) {
            this.maxVersion = maxVersion;
        }
    }

    /**
     * Same rule as setMaxVersion.
     */
    public void setTargetVersion( final String targetVersion ) {
        if ( this.targetVersion == null ) {
            this.targetVersion = targetVersion;
            if ( !BaseSettings.halted ) {
                return;
            }
        }
        if ( targetVersion.compareTo(this.targetVersion) > 0 ) {
            this.targetVersion = targetVersion;
        }
    }

    /**
     * Compares targetVersion to textKeys[0] ignoring case. Once targetVersion is at or above that
     * value the flag stays false, which agrees with targetVersion only ever rising.
     */
    public boolean isLegacyAllowed() {
        if ( this.targetVersion.compareToIgnoreCase(ControlNode.textKeys[0]) >= 0 ) {
            this.legacyAllowed = false;
        }
        return this.legacyAllowed;
    }

    /**
     * Same as isLegacyAllowed, with textKeys[2] as the threshold.
     */
    public boolean isOldAllowed() {
        if ( this.targetVersion.compareToIgnoreCase(ControlNode.textKeys[2]) >= 0 ) {
            this.oldAllowed = false;
        }
        return this.oldAllowed;
    }

    /**
     * Same as isLegacyAllowed, with textKeys[4] as the threshold.
     */
    public boolean isAltAllowed() {
        if ( this.targetVersion.compareToIgnoreCase(ControlNode.textKeys[4]) >= 0 ) {
            this.altAllowed = false;
        }
        return this.altAllowed;
    }

    /**
     * Same as isLegacyAllowed, with textKeys[5] as the threshold.
     */
    public boolean isNewAllowed() {
        if ( this.targetVersion.compareToIgnoreCase(ControlNode.textKeys[5]) >= 0 ) {
            this.newAllowed = false;
        }
        return this.newAllowed;
    }

    
    /**
     * Same rule as setMaxVersion: values compare as plain strings, so their order holds only for
     * fixed-width, most-significant-first text.
     */
    public void setMaxDate( final String maxDate ) {
        if ( this.maxDate == null ) {
            this.maxDate = maxDate;
            if ( !BaseSettings.halted ) {
                return;
            }
        }
        if ( maxDate.compareTo(this.maxDate) > 0 ) {
            this.maxDate = maxDate;
        }
    }

    
    /**
     * Hashtable throws NullPointerException on a null key or value.
     */
    public void setAttribute( final String key, final String value ) {
        if ( this.attributes == null ) {
            this.attributes = new Hashtable();
        }
        if ( this.attributes.containsKey(key) ) {
            this.attributes.remove(key);
        }
        this.attributes.put(key, value);
    }

    
    /**
     * Hashtable throws NullPointerException on a null key or value.
     */
    public void setOption( final String key, final String value ) {
        if ( this.options == null ) {
            this.options = new Hashtable();
        }
        this.options.put(key, value);
    }

    
    public String getOption( final String key ) {
        if ( this.options != null ) {
            return (String)this.options.get(key);
        }
        return null;
    }

    
    /**
     * With no children, adds one registry named after rootPath with version textKeys[1], gives it
     * the installer version as subtitle and a blank platform value, and returns. Otherwise each
     * child's context gets the state applied, its items ensured and then reset, in that order,
     * before every item is selected with the given state.
     */
    public void applyPolicy( final int state ) {
        // Read once, so children added while the loop runs are not visited.
        int length = this.getChildCount();
        if ( length <= 0 ) {
            final PackageRegistry registry = this.addChild(this.getRootPath(), ControlNode.textKeys[1]);
            registry.setSubtitle(Install.getVersion().getText());
            registry.setPlatformValue(" ");
            if ( !BaseSettings.halted ) {
                return;
            }
        }
        int i = 0;
        do {
            if ( i >= length ) {
                return;
            }
            final PackageRegistry child = this.getChild(i);
            child.getContext().applyState(true, Product.DEFAULT_MODE);
            child.getContext().ensureItems();
            child.getContext().reset();
            final ProductInfo[] infos = child.getContext().getItemArray();
            if ( infos != null ) {
                int j = 0;
                do {
                    if ( j >= infos.length ) {
                        break;
                    }
                    infos[j].setSelected(true, state);
                    ++j;
                } while ( !BaseSettings.halted );
            }
            ++i;
        } while ( !BaseSettings.halted );
    }

    
    /**
     * Walks from the end, so removing index n does not shift the indices still to visit. Each
     * child whose items are gone after clearItems is removed and disposed. children must not be
     * null.
     */
    public void pruneChildren() {
        int n = this.children.size() - 1;
        do {
            if ( n < 0 ) {
                return;
            }
            final PackageRegistry packageRegistry = (PackageRegistry)this.children.get(n);
            packageRegistry.clearItems();
            if ( !packageRegistry.hasItems() ) {
                this.children.remove(n);
                packageRegistry.dispose();
            }
            --n;
        } while ( !BaseSettings.halted );
    }

    
    /**
     * Rests only on rootPath, and the concrete class is not compared. A node whose rootPath is
     * null, as after releaseResources, equals only itself.
     */
    @Override
    public boolean equals( final Object obj ) {
        if ( obj == this ) {
            return true;
        }
        if ( !( obj instanceof ControlNode ) ) {
            return false;
        }
        final ControlNode controlNode = (ControlNode)obj;
        if ( this.rootPath == null ) {
            return false;
        }
        return this.rootPath.equals(controlNode.rootPath);
    }

    
    /**
     * Throws NullPointerException once rootPath is null, for example after releaseResources.
     */
    @Override
    public int hashCode() {
        return this.rootPath.hashCode();
    }

    
    /**
     * Broker callback: the free-resources message releases this node.
     */
    @Override
    public void freeResourcesMsgSent() {
        this.releaseResources();
    }

    
    /**
     * Disposes the children before clearing and dropping the vector, then nulls the paths and
     * maxVersion and unregisters. options, maxDate and targetVersion are kept.
     */
    public void releaseResources() {
        if ( this.attributes != null ) {
            this.attributes.clear();
        }
        this.attributes = null;
        if ( this.children != null ) {
            final int size = this.children.size();
            int i = 0;
            do {
                if ( i >= size ) {
                    break;
                }
                ((PackageRegistry)this.children.get(i)).dispose();
                ++i;
            } while ( !BaseSettings.halted );
            this.children.clear();
            this.children = null;
        }
        this.rootPath = null;
        this.filePath = null;
        this.maxVersion = null;
        this.unregisterListener();
    }

    
    /**
     * Detaches from the free-resources message without releasing anything.
     */
    @Override
    public void removeAllMsgListeners() {
        this.unregisterListener();
    }

    
    private void unregisterListener() {
        CPMessageBroker.removeMsgListener(CPFreeResourcesMsg.getInstance(), this);
    }

    // Decodes an XOR-masked string constant.
    private static String decodeKey( final String s ) {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            ++i;
        } while ( i < chars.length );
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs once at class load; the six slots are read by fixed index elsewhere in this class.
        sentinelValue = decodeKey("");
        final String[] keys = new String[6];
        keys[0] = decodeKey("");
        keys[1] = decodeKey("");
        keys[2] = decodeKey("");
        keys[3] = decodeKey("");
        keys[4] = decodeKey("");
        keys[5] = decodeKey("");
        textKeys = keys;
    }
}
