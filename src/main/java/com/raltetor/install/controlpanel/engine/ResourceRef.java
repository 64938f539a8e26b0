package com.raltetor.install.controlpanel.engine;

import java.util.HashMap;

public class ResourceRef {
    /**
     * Referenced item key
     */
    private CacheKey file;

    /**
     * Map of ResourceKey instances added to this reference
     */
    private HashMap keys;

    final DeinstallManager manager;
    /**
     * Constructor
     * 
     * @param file - Referenced item key
     */
    public ResourceRef(DeinstallManager manager, CacheKey file) {
    	this.manager = manager;
        this.file = null;
        this.keys = null;

        this.file = file;
    }

    /**
     * Return referenced item key
     * 
     * @return Referenced item key
     */
    public CacheKey getFile() {
        return this.file;
    }

    /**
     * Add key to this reference
     * 
     * @param key   - ResourceKey to add
     */
    public void addKey(ResourceKey key) {
        if (null == this.keys) {
            this.keys = new HashMap();
        };

        if (this.keys.containsKey(key) == false) {
            this.keys.put(key, key);
        };        
    }

    /**
     * Return keys of this reference
     * 
     * @return Map of ResourceKey instances or null
     */
    public HashMap getKeys() {
        return this.keys;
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

        if ((obj instanceof ResourceRef) == false) {
            return false;
        };

        ResourceRef link = (ResourceRef) obj;

        return this.file.equals(link.file);
    }

    /**
     * Return hash code of this object
     * 
     */
    @Override
    public int hashCode() {
        int result = 7;

        result = 17 * result + this.file.hashCode();
        return result;
    }
}
