/*
 * Wraps a PackageRegistry, reading and writing its fields and forwarding most calls to its
 * methods, so callers work with the registry through one object. getItemArray and getItemsByKey
 * turn the registry's items list and rootNodes map into arrays of ProductInfo and Category. Three
 * passes, applyPendingActions, sendSelectionMessages and applyDefaults, walk items from last to
 * first. Each looks up a per-product choice by install name through
 * ControlPanelInstaller.lookupProperty and compares it case-insensitively with entries of
 * stateLabels. A matching choice sets state flags, removes products or sends IPWProductSelectMsg
 * through CPMessageBroker; when there is no choice, the product's own status flags decide.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelInstaller;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Exposes the state of a {@link PackageRegistry}: its products, its categories
 * and its selection flags, and applies the choices made for each product.
 */
public class ProductSelectionController
{
        /**
         * Backing PackageRegistry that this controller wraps.
         */
        final PackageRegistry registry;

        public ProductSelectionController(final PackageRegistry registry)
        {
            this.registry = registry;
        }

        public String getLabel()
        {
            // The label is the registry's packageName field.
            return registry.packageName;
        }

        public StringBuffer buildDescription(final boolean includeAll, final boolean allPlatforms)
        {
            // Delegates to buildSummary, passing both flags through unchanged.
            return registry.buildSummary(includeAll, allPlatforms);
        }

        /**
         * Apply runtime package selection state.
         *
         * <p>Sets the state on the package; when the flag is cleared, the same
         * state is also applied to every installed item of the package.</p>
         *
         * @param autoLoad whether to flag the package for loading
         * @param loadOrder desired load-order position
         **/
        public void applyState(final boolean autoLoad, final int loadOrder)
        {
            // A snapshot of halted; while it is set, each loop in this class stops after handling
            // one element.
            final boolean stopped = BaseSettings.halted;

            /* ---------------------------------------------------------
             * 1. Apply runtime selection state to the package
             * --------------------------------------------------------- */
            this.registry.autoLoad = autoLoad;
            this.registry.loadOrder = loadOrder;

            // When autoLoad is true, only the package fields change. When it is false, every
            // installed item also gets setState(false, loadOrder). For example, 3 items of which 2
            // are installed lead to two setState calls.
            if (!autoLoad) {
                final ProductInfo[] items = getItemArray();
                // getItemArray returns null for a missing or empty items list, so this check also
                // covers an empty package.
                if (items != null)
                {
                    int i = 0;
                    while (i < items.length)
                    {
                        // Apply the cleared state to each installed item
                        if (items[i].isInstalled())
                        {
                            items[i].setState(autoLoad, loadOrder);
                        }
                        i++;
                        if (stopped)
                            break;
                    }
                }
            }
        }



        public boolean isApplied() {
            return registry.autoLoad;
        }

        public int getMode() {
            return registry.loadOrder;
        }

        public int getDepth() {
            // The depth is the registry's kind field.
            return registry.kind;
        }

        public void setEnabled(final boolean enabled)
        {
            // Writes the registry's dirty field; isEnabled reads the same field back.
            registry.dirty = enabled;
        }

        public boolean isEnabled()
        {
            return registry.dirty;
        }

        public boolean hasItems()
        {
            // Items that are already loaded count as success without reloading. Otherwise
            // loadReleaseContent(true) is tried.
            boolean reloadSuccessful = true;

            if (registry.items == null)
                reloadSuccessful = registry.loadReleaseContent(true);

            // After a failed load, items is reset to null, so the next call tries again.
            if (!reloadSuccessful)
                registry.items = null;

            return reloadSuccessful;
        }

        public HashSet filterItems(final HashSet activeProductNames)
        {
            return registry.collectPlatforms(activeProductNames);
        }

        public String getLabelText()
        {
            return registry.getActivePlatform();
        }

        public String getSummary()
        {
            return registry.choosePlatform();
        }

        public boolean isVisible()
        {
            return registry.collectRequiredPackages();
        }

        public boolean isValid()
        {
            // Packages are loaded only when the label is empty; any other label counts as valid
            // without loading.
            if (registry.label.equals(""))
                return registry.loadPackages();

            return true;
        }

        public boolean isRequired()
        {
            return registry.hasActiveHandle();
        }

        public boolean isComplete()
        {
            return registry.allHandlesDefault();
        }

        public void reset()
        {
            registry.updateItemStates();
        }

        public void ensureItems()
        {
            // When items is null, loadReleaseContent(false) is tried. Its result is not used,
            // because both outcomes simply return.
            if (registry.items != null || registry.loadReleaseContent(false))
            {
                return;
            }
        }

        public void updateState()
        {
            // Reloads only for a non-empty label, the opposite case from isValid.
            if (!registry.label.equals("")) {
                registry.reloadPackages();
            }
        }

        public ProductInfo[] getItemArray() {
            final boolean stopped = BaseSettings.halted;

            // Returns null rather than a zero-length array, both when there is no list and when it
            // is empty, so callers must test for null.
            if (registry.items == null)
                return null;

            final int itemCount = registry.items.size();
            if (itemCount < 1)
                return null;

            final ProductInfo[] sessionInfos = new ProductInfo[itemCount];

            int i = 0;
            while (i < itemCount)
            {
                // Each element must be a Product, or the cast throws ClassCastException. Slot i
                // holds the ProductInfo of items[i]; when halted stops the loop, the later slots
                // stay null.
                sessionInfos[i] = ((Product)registry.items.get(i)).getInfo();
                ++ i;
                if (stopped)
                    break;
            }

            return sessionInfos;
        }

        /**
         * Collects the category of every root node.
         *
         * @return the categories, or null when there are none.
         */
        public Category[] getItemsByKey() {
            final boolean stopped = BaseSettings.halted;

            // Returns null for a missing map or an empty one, in the same way getItemArray does.
            if (registry.rootNodes == null)
                return null;

            final int size = registry.rootNodes.size();
            if (size < 1)
                return null;

            final Category[] categories = new Category[size];

            // The keySet iteration order decides the array order. The loop runs exactly size
            // times, so next() is never called past the end.
            final Iterator keys = registry.rootNodes.keySet().iterator();

            int i = 0;
            while (i < size)
            {
                final String key = (String)keys.next();
                // Every value in rootNodes must be a CategoryRef. The array receives the
                // CategoryRef's category, not the ref itself.
                final CategoryRef rootNode = (CategoryRef)registry.rootNodes.get(key);
                categories[i] = rootNode.getCategory();
                ++i;
                if (stopped)
                    break;
            }

            return categories;
        }

        public String getCurrentId()
        {
            return registry.osName;
        }

        public String getDescriptor()
        {
            // The descriptor is the registry's alias.
            return registry.getAlias();
        }

        public boolean isActive()
        {
            return registry.anyReleaseModified();
        }

        public void refresh()
        {
            registry.removeUnusable();
        }

        public void addProduct(final ProductInfo info)
        {
            // Forwards to applyFeatureConflicts; nothing is added to items here.
            registry.applyFeatureConflicts(info);
        }

        public boolean containsProduct(final ProductInfo info)
        {
            // Answers through canActivateFeature rather than by searching items.
            return registry.canActivateFeature(info);
        }

        public boolean isDirty() {
            // Reads useFallbackList, not the dirty field that isEnabled reads.
            return registry.useFallbackList;
        }

        public boolean hasPendingSelection()
        {
            final boolean stopped = BaseSettings.halted;

            // Requires items to be non-null, since size() is called on it directly. Once one item
            // reports a pending selection, the || short-circuits the later isPendingSelection
            // calls, but the loop still walks the remaining indexes.
            boolean pending = false;
            int i;

            Product item;
            for (i = registry.items.size() - 1; i >= 0; --i)
            {
                item = (Product)registry.items.get(i);
                pending = pending || item.getInfo().isPendingSelection();

                if (stopped)
                    break;
            }

            return pending;
        }

        public boolean hasPendingInstall()
        {
            // Works the same way as hasPendingSelection, but tests isPendingInstall; a null items
            // list throws here as well.
            final boolean stopped = BaseSettings.halted;

            boolean pending = false;
            int i;

            Product item;
            for (i = registry.items.size() - 1; i >= 0; --i)
            {
                item = (Product)registry.items.get(i);
                pending = pending || item.getInfo().isPendingInstall();

                if (stopped)
                    break;
            }

            return pending;
        }

        public void applyPendingActions()
        {
            final boolean stopped = BaseSettings.halted;

            String choice;
            Product item;
            int i;

            // The walk runs from the last index down because items.remove(i) shifts only the
            // elements after i, and those have already been visited.
            for (i = registry.items.size() - 1; i >= 0; --i)
            {
                item = (Product)registry.items.get(i);
                choice = ControlPanelInstaller.lookupProperty(item.getInfo().getInstallName());

                // an explicit choice for the product takes the place of its status flags
                if (null != choice)
                {
                    // The choice at index 0 clears the installed state, marks the product for
                    // removal, and takes it out of both the items list and the registry.
                    // removeItem uses the feature key's display name and getVersion2.
                    if (choice.equalsIgnoreCase(stateLabels[0]))
                    {
                        if (item.getInfo().isInstalled())
                            item.getInfo().setState(false, Product.STATE_DONE);

                        item.getInfo().setRemoveRequested(true);

                        registry.items.remove(i);
                        registry.removeItem(item.getFeatureKey().getDisplayName(), registry.getVersion2());

                        if (!stopped)
                            continue;
                    }

                    // The choice at index 1 sets the installed state and requests an install. It
                    // calls removeItem on the registry, but the product stays in the items list.
                    if (choice.equalsIgnoreCase(stateLabels[1]))
                    {
                        if (!item.getInfo().isInstalled())
                            item.getInfo().setState(true, Product.STATE_DONE);

                        item.getInfo().setInstallRequested(true);
                        registry.removeItem(item.getFeatureKey().getDisplayName(), registry.getVersion2());

                        if (!stopped)
                            continue;
                    }
                    else
                    {
                        // Any other non-null choice skips the product, so its own flags are not
                        // consulted.
                        if (stopped)
                            break;
                        continue;
                    }
                }

                // With no choice, a remove-flagged product is removed as with index 0, except that
                // setRemoveRequested is not called.
                if (item.getInfo().isRemoveFlagged())
                {
                    if (item.getInfo().isInstalled())
                        item.getInfo().setState(false, Product.STATE_DONE);

                    registry.items.remove(i);
                    registry.removeItem(item.getFeatureKey().getDisplayName(), registry.getVersion2());

                    if (!stopped)
                        continue;
                }

                // A pending selection sets the installed state and calls removeItem on the
                // registry, but keeps the product in the list.
                if (item.getInfo().isPendingSelection())
                {
                    if (!item.getInfo().isInstalled())
                        item.getInfo().setState(true, Product.STATE_DONE);

                    registry.removeItem(item.getFeatureKey().getDisplayName(), registry.getVersion2());
                }

                if (stopped)
                    break;
            }
        }

        public void sendSelectionMessages()
        {
            final boolean stopped = BaseSettings.halted;

            String choice;
            Product item;
            int i;

            // Nothing is removed here, yet the walk still runs last to first, so messages are sent
            // in reverse list order.
            for (i = registry.items.size() - 1; i >= 0; --i)
            {
                item = (Product)registry.items.get(i);
                choice = ControlPanelInstaller.lookupProperty(item.getInfo().getInstallName());

                // an explicit choice for the product takes the place of its status flags
                if (null != choice)
                {
                    // The choice at index 4 skips unavailable or required products. Other products
                    // get the installed state, if not already set, and then a selection message.
                    if (choice.equalsIgnoreCase(stateLabels[4]))
                    {
                        if (item.getInfo().isUnavailable() || item.getInfo().isRequiredState())
                        {
                            if (stopped)
                                break;
                            continue;
                        }

                        if (!item.getInfo().isInstalled())
                            item.getInfo().setState(true, Product.STATE_DONE);

                        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, item.getInfo()));

                        if (!stopped)
                            continue;
                    }

                    // The choice at index 3 sends a selection message without changing any state.
                    if (choice.equalsIgnoreCase(stateLabels[3])) {
                        CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, item.getInfo()));

                        if (!stopped)
                            continue;
                    }

                    // The choice at index 2 only marks the product as skipped and sends no
                    // message.
                    if (choice.equalsIgnoreCase(stateLabels[2])) {
                        item.getInfo().setSkipped(true);

                        if (!stopped)
                            continue;
                    }
                    else
                    {
                        // A choice matching none of indexes 2 to 4 leaves the product alone.
                        if (stopped)
                            break;
                        continue;
                    }
                }

                // With no choice, only products whose isPendingInstall is true are announced.
                if (item.getInfo().isPendingInstall())
                    CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, item.getInfo()));

                if (stopped)
                    break;
            }
        }

        public void applyDefaults() {
            final boolean stopped = BaseSettings.halted;

            String choice;
            Product item;
            int i;

            // Products are visited from last to first; no item is removed in this pass.
            for (i = registry.items.size() - 1; i >= 0; --i)
            {
                item = (Product)registry.items.get(i);
                choice = ControlPanelInstaller.lookupProperty(item.getInfo().getInstallName());

                // an explicit choice for the product takes the place of its status flags
                if (null != choice)
                {
                    // The choice at index 5 clears the installed state and makes the product
                    // selected, default and visible.
                    if (choice.equalsIgnoreCase(stateLabels[5]))
                    {
                        if (item.getInfo().isInstalled())
                            item.getInfo().setState(false, Product.STATE_DONE);

                        item.getInfo().setSelected(true);
                        item.getInfo().setDefault(true);
                        item.getInfo().setVisible(true);

                        if (!stopped)
                            continue;
                    }

                    // Indexes 6 and 7 get identical handling: installed state, selected, visible
                    // and required.
                    if (choice.equalsIgnoreCase(stateLabels[6]) || choice.equalsIgnoreCase(stateLabels[7]))
                    {
                        if (!item.getInfo().isInstalled())
                            item.getInfo().setState(true, Product.STATE_DONE);

                        item.getInfo().setSelected(true);
                        item.getInfo().setVisible(true);
                        item.getInfo().setRequired(true);

                        if (!stopped)
                            continue;
                    }
                    else
                    {
                        if (stopped)
                            break;
                        continue;
                    }
                }

                // With no choice, a pending install sets the installed state, selected and
                // visible; the continue then skips the unavailable check below.
                if (item.getInfo().isPendingInstall()) {
                    if (!item.getInfo().isInstalled())
                        item.getInfo().setState(true, Product.STATE_DONE);

                    item.getInfo().setSelected(true);
                    item.getInfo().setVisible(true);

                    if (!stopped)
                        continue;
                }

                // An unavailable product loses the installed state and is made visible, but is not
                // selected.
                if (item.getInfo().isUnavailable()) {
                    if (item.getInfo().isInstalled())
                        item.getInfo().setState(false, Product.STATE_DONE);

                    item.getInfo().setVisible(true);
                }

                if (stopped)
                    break;
            }
        }

        public boolean isReady() {
            return registry.isInstallModeActive();
        }


        /**
         * Decoded once, when the class is initialised. Indexes 0 and 1 are used by
         * applyPendingActions, 2 to 4 by sendSelectionMessages, and 5 to 7 by applyDefaults.
         */
        private static final String[] stateLabels = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };

        /**
         * Reverses the XOR encoding of the string constants.
         */
        private static String decode(final String encoded)
        {
            // Uses the same position-cycled XOR as BaseSettings.decode, but with a different set
            // of five keys. A string encoded for one class therefore does not decode correctly in
            // the other.
            final char[] chars = encoded.toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                final int key;
                switch (i % 5)
                {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String(chars).intern();
        }
    }
