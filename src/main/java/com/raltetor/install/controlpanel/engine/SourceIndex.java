package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Read-only view of a TargetNode instance.
 */
public class SourceIndex {
    /** Reference to object */
    final TargetNode targetNode;

    /**
     * Constructor
     * 
     * @param targetNode  - Real TargetNode instance
     */
    public SourceIndex(TargetNode targetNode) {
        this.targetNode = targetNode;
    }

    /**
     * Get all items listed by this group
     */
    public ProductSelectionController[] getItems() {
        final boolean halt = BaseSettings.halted;

        int countof;

        if (null == this.targetNode.children) {
            return null;
        };

        countof = this.targetNode.children.size();

        if (countof < 1) {
            return null;
        };

        ProductSelectionController[] result = new ProductSelectionController[countof];

        for (int index = 0; index < countof; index++) {
            result[index] = ((PackageRegistry) this.targetNode.children.get(index)).getContext();

            if (halt) break;
        };

        return result;
    }

    /**
     * Get name of this group
     */
    public String getName() {
        return this.targetNode.getRootPath();
    }

    public int count() {
        return this.targetNode.getChildCount();
    }

    /**
     * Get Conflicts of this set
     * 
     * @return Hashtable of name, set containing conflicted files
     */
    public Hashtable<String, HashSet> getConflicts() {
        return this.targetNode.setsByName;
    }

    /**
     * Register new item
     * 
     * @param name  - Name of item
     * @param item  - Item instance
     */
    public void register(String name, ScriptHandle item) {
        final boolean halt = BaseSettings.halted;

        name = item.isReady() ? item.getSourceGroup() + File.separator + name : name;

        /*
         * Use lowered names for case-insensitive filesystems
         */

        if (Install.isWindows()) {
            name = name.toLowerCase(java.util.Locale.ENGLISH);
        };

        if (this.targetNode.repoByName.containsKey(name) == true) {
            /**
             * Name is already registered
             */

            CacheKey entry = (CacheKey) this.targetNode.repoByName.get(name);

            /**
             * Install exactly same location twice
             */

            if (true == entry.equals(item.getKey())) {
                return;
            } else if ((true == this.targetNode.setsByName.containsKey(name)) == true) {
                /**
                 * Set already exists add one more item
                 */

            	final HashSet set = (HashSet) this.targetNode.setsByName.get(name);

                set.add(item.getKey());
                if (!halt) {
                    return;
                }
            }

            /**
             * Create new HashSet containing both the new
             * and the already registered key
             */

            HashSet keySet = new HashSet();

            keySet.add(item.getKey());
            keySet.add(this.targetNode.repoByName.get(name));

            /**
             * Add new set to setsByName by filename
             */

            this.targetNode.setsByName.put(name, keySet);
            if (!halt) {
                return;
            }
        };

        this.targetNode.repoByName.put(name, item.getKey());
    }
}
