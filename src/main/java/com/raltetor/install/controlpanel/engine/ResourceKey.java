package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class ResourceKey {
    /**
     * Name part of this key
     */
    private String name;

    /**
     * Type part of this key
     */
    private String type;

    /**
     * Path part of this key
     */
    private String path;

    /**
     * Enable state of this key
     */
    private boolean enabled;

    /**
     * Timeout for action represented by this key.
     */
    private long timeout;

    /**
     * List of ResourceRef instances that refer to this key
     */
    private ArrayList links;

    final DeinstallManager manager;
    /**
     * Constructor
     * 
     * @param manager   - DeinstallManager
     * @param name      - Action name part
     * @param type      - Action type part
     * @param path      - Action path part
     * @param enabled   - Enable state of this action
     * @param timeout   - Timeout for this action
     */
    public ResourceKey(DeinstallManager manager,
    		           String name,
                       String type,
                       String path,
                       String enabled,
                       String timeout) 
    {
    	this.manager = manager;
        this.name = null;
        this.type = null;
        this.path = null;
        this.enabled = true;
        this.timeout = 0;
        this.links = null;

        this.name = name;
        this.type = type;
        this.path = path;

        if (null != enabled) {
            this.enabled = Boolean.parseBoolean(enabled);
        };

        if (null != timeout) {
            try {
                this.timeout = Long.parseLong(timeout);
            } catch (Exception e) {
                this.timeout = 0;
            }
        }
    }

    /**
     * Return name part
     * 
     * @return Action name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Return type part
     * 
     * @return Action type
     */
    public String getType() {
        return this.type;
    }

    /**
     * Return path part
     * 
     * @return Action path
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Return list of references made by ResourceRef instances.
     * 
     * @return Item references
     */
    public ArrayList getLinks() {
        return this.links;
    }

    /**
     * Return enable state of this action
     * 
     * @return Enable state
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Return timeout of this action
     * 
     * @return Action timeout
     */
    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Add ResourceRef to the reference list 
     * 
     * @param ref - Reference to add
     */
    public void addLink(ResourceRef ref) {
        if (null == this.links) {
            this.links = new ArrayList();
        };

        if (false == this.links.contains(ref)) {
            this.links.add(ref);
        };        
    }

    /**
     * Remove ResourceRef reference
     * 
     * @param ref - Reference to remove
     */
    public void removeLink(ResourceRef ref) {
        this.links.remove(ref);
    }

    /**
     * Return true if this key has no links.
     * 
     * @return - Orphan state of this key
     */
    public boolean isOrphan() {
        return (this.links.size() > 0) == true ? false : true;
    }

    /**
     * Commit this key
     */
    public void commit() {
        this.manager.applyAction(this.name,
        		                 this.type,
                                 this.path,
                                 this.timeout );
    }

    /**
     * Compare this object with other object
     * 
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        };

        if ((obj instanceof ResourceKey) == false) {
            return false;
        };

        ResourceKey key = (ResourceKey) obj;

        if (null == this.path) {
            if (null != key.getPath()) {
                return false;
            };

            return this.name.equals(key.getName()) &&
                   this.type.equals(key.getType());
                  
        } else {
            if (null == key.getPath()) {
                return false;
            };
    
            return this.name.equals(key.getName()) &&
                   this.type.equals(key.getType()) &&
                   this.path.equals(key.getPath());
        }
    }

    /**
     * Return hash code of this object
     * 
     */
    @Override
    public int hashCode() {
        int result = 7;

        result = 17 * result + this.name.hashCode();
        result = 17 * result + this.type.hashCode();

        if (null != this.path) {
            result = 17 * result + this.path.hashCode();
        };

        return result;
    }
}
