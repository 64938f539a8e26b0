package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps trace for all installed list items and keys
 * to remove them from system when they are no longer 
 * in use by installed control groups
 */
class RefRegistry {
    /**
     * List of ResourceRef instances in use by this registry
     */
    private ArrayList links;

    /**
     * Map of ResourceKey instances
     */
    private HashMap entries;

    final DeinstallManager manager;
    /**
     * Constructor
     * 
     */
    RefRegistry(DeinstallManager manager) {
    	this.manager = manager;
        this.links = null;
        this.entries = null;
    }

    /**
     * Return key iterator
     * 
     * @return Iterator of ResourceKey instances
     */
    Iterator keyIterator() {
        if (null == this.entries) {
            return null;
        };

        return this.entries.keySet().iterator();
    }

    /**
     * Register action with given name, type, path, enable state
     * and timeout, if same action exists, returns it or create 
     * a new one
     * 
     * @param name      - Action name part
     * @param type      - Action type part
     * @param path      - Action path part
     * @param enabled   - Enable state for this action
     * @param timeout   - Timeout for this action
     * 
     * @return Instance of new or existing ResourceKey 
     */
    ResourceKey getOrCreateKey(String name,
                                    String type,
                                    String path,
                                    String enabled,
                                    String timeout) {
        if (null == this.entries) {
            this.entries = new HashMap();
        };

        ResourceKey key = new ResourceKey(this.manager, name, type, path,
                                       enabled, timeout);

        if (this.entries.containsKey(key) == true) {
            return (ResourceKey) this.entries.get(key);
        };

        this.entries.put(key, key);
        return key;
    }

    /**
     * Return ResourceRef instance or create a new one and links it
     * 
     * @param file      - Referenced item key
     * 
     * @return ResourceRef instance
     */
    ResourceRef getOrCreateRef(final CacheKey file) {
        ResourceRef ref;

        if (null == this.links) {
            this.links = new ArrayList();
        };

        ref = new ResourceRef(this.manager, file);

        if (this.links.contains(ref) == true) {
            return (ResourceRef) this.links.get(this.links.indexOf(ref));
        };

        this.links.add(ref);
        return ref;
    }

    /**
     * Release reference to the given item key,
     * and remove all of its ResourceKey references;
     * keys that are no longer referenced are committed
     * and removed
     * 
     * @param file      - Referenced item key
     */
    void release(final CacheKey file) {
       final boolean halt = BaseSettings.halted;

       if (null == this.links) {
           return;
       };

       int index = this.links.indexOf(new ResourceRef(this.manager, file));

       if (index < 0) {
           return;
       };

       /*
        * release reference and remove all keys
        */

       ResourceRef fileRef = (ResourceRef) this.links.get(index);

       if (null == fileRef) {
           return;
       };

       HashMap keys = fileRef.getKeys();

       if (null != keys) {
           final Iterator iter = keys.keySet().iterator();

           while (iter.hasNext()) {
               ResourceKey key = (ResourceKey) iter.next();
               key.removeLink(fileRef);

               /*
                * Remove if no other ResourceRef is 
                * linked to this key
                */

               if (true == key.isOrphan()) {
                   key.commit();
                   this.entries.remove(key);
                   key = null;
               };
               if (halt) break;
           }
       };

       this.links.remove(fileRef);
       fileRef = null;
    }
}
