package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps CacheKey locators to StorageEntry objects for one PackageRegistry. The key depends on that
 * registry: when its label equals "3" or its targetType is 1, the CacheKey object itself is the
 * key; otherwise the key is locator.getName(). register, lookup and unregister each repeat the
 * same test, so they only find each other's entries while label and targetType stay unchanged
 * between calls. collectItems and elements give callers read access to the stored entries.
 */
class HandlerRegistry
{
        private Hashtable table;
        final PackageRegistry registry;

        public HandlerRegistry(final PackageRegistry registry)
        {
            this.registry = registry;
            table = null;
            table = new Hashtable();
        }

        // entries are keyed by the locator itself for label "3" or target type 1, otherwise by its name
        public void register(final CacheKey locator, final StorageEntry entry)
        {
            if (registry.label.equals("3") || registry.targetType == 1)
            {
                table.put(locator, entry);
                if (!BaseSettings.halted)
                    return;
            }
            // In name-keyed mode, two locators with the same name share one slot, and a later
            // register replaces the earlier entry.
            table.put(locator.getName(), entry);
        }

        public StorageEntry lookup(final CacheKey locator)
        {
            if (registry.label.equals("3") || registry.targetType == 1)
                return (StorageEntry)table.get(locator);
            else
                return (StorageEntry)table.get(locator.getName());
        }

        public void unregister(final CacheKey locator)
        {
            if (registry.label.equals("3") || registry.targetType == 1)
            {
                table.remove(locator);
                if (!BaseSettings.halted)
                    return;
            }
            // Removes the name slot, so in name-keyed mode this drops whichever entry was last
            // registered under that name.
            table.remove(locator.getName());
        }

        public int count() {
            return table.size();
        }

        public void clear() {
            table.clear();
        }

        public void removeAll()
        {
            final boolean stopped = BaseSettings.halted;

            // Keys are removed while the enumeration runs. The clear() that follows empties the
            // table in every case, including when halted ends the loop after the first key.
            final Enumeration e = table.keys();

            while (e.hasMoreElements()) {
                table.remove(e.nextElement());
                if (stopped)
                    break;
            }

            clear();
        }

        // -- returns all stored entries, or only the locked ones when root is set
        public ArrayList collectItems(final boolean root)
        {
            final boolean stopped = BaseSettings.halted;

            // Entries come out in the Hashtable's enumeration order, not in the order they were
            // registered.
            final ArrayList list = new ArrayList();
            final Enumeration e = table.elements();

            StorageEntry item;

            while (e.hasMoreElements())
            {
                item = (StorageEntry)e.nextElement();
                if (item != null)
                {
                    if (!root)
                    {
                        list.add(item);
                        if (!stopped)
                            continue;
                    }

                    // With root set, only entries whose isLocked returns true are added.
                    if (item.isLocked())
                        list.add(item);
                }

                if (stopped)
                    break;
            }

            return list;
        }

        public Enumeration elements()
        {
            // Returns an enumeration over the live table's values, not over a snapshot.
            return table.elements();
        }
}
