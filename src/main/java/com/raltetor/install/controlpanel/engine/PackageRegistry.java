/*
 * Holds the state of one installable package: its paths, the products found for it, the release
 * handles keyed by source name, group and kind, the storage entries behind those handles, and a
 * tree of category nodes. Products arrive through findOrAddItem and applyItem, and releases
 * through obtainSizedRelease, which also registers a StorageEntry in the HandlerRegistry.
 * collectPlatforms, collectRequiredPackages and then loadPackages or reloadPackages drive loading
 * through message broker requests, and estimateSize adds up the spans of the releases that
 * selected products require. OS selection messages set vco and osName, which the release lookups,
 * summaries and property merges then read. dispose unregisters both listeners and empties most
 * collections.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetBlockSizeMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetTargetPackageMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Many fields are transient, so a deserialized instance has null or default values in them,
 * including properties, items, handles and releaseTable; field initializers are not rerun when an
 * instance is deserialized.
 */
public class PackageRegistry implements IPWSetSelectedOSMsg.Listener, ENGPreLoadPackagesMsg.Listener, Serializable
{
  public static final String DECODED_NAME;
  public static final String space = " ";
  public static final int MODE_NONE = 0;
  public static final int MODE_ALL = 1;
  public static final String DECODED_KEY;
  public static final String DECODED_TEXT;
  public static final String DECODED_LABEL;

  // Encoded string table, decoded once when the class is loaded
  private static final String[] stringTable;

  /**
   * The four public constants are decoded first, then the table. The loop bound comes from the
   * 129-slot target array, so the encoded array must hold at least 129 entries, or class
   * initialization fails with an index error. stringTable is assigned only once every slot is
   * filled, and instance field initializers such as installMode read it at construction time,
   * after this block has run.
   */
  static
  {
    DECODED_TEXT = decode("");
    DECODED_NAME = decode("");
    DECODED_LABEL = decode("");
    DECODED_KEY = decode("");

    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    String[] _sTable = new String[129];
    for (int i = 0; i < _sTable.length; i++) {
      _sTable[i] = decode(encoded[i]);
    }
    stringTable = _sTable;
  }

  // XORs each character with a five-value repeating key
  private static String decode(String encoded) {
    // Works on a char copy of the input, so the argument string itself is untouched. Because XOR
    // with the same key undoes itself, applying this function twice returns the input.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key depends only on the character position modulo 5, so the key sequence restarts
      // every five characters.
      switch (i % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded strings one shared object; buildSummary compares installMode
    // against a table entry with != and relies on this.
    return new String(chars).intern();
  }

  int kind;
  /**
   * Starts from table entry 100. setInstallMode may replace it, and isInstallModeActive compares
   * it, ignoring case, with entry 107.
   */
  private String installMode = stringTable[100];

  String packageName = null;
  /**
   * Set only by the constructor, and used with packageName by equals and toString, so setLocalPath
   * does not change how registries compare.
   */
  private String sourcePath = null;
  private String version = null;
  private String localPath = null;
  private String cachePath = null;
  private String metadataPath = null;
  private String alias = null;
  private boolean selected = false;

  /**
   * When true, equals accepts another registry that has the same packageName, whatever its source
   * path.
   */
  public boolean allowPartialMatch = false;
  /**
   * ConfigEntry list scanned by findEntryIndex; the constructor creates it with room for ten
   * entries.
   */
  public ArrayList entries = null;
  /**
   * Passed to every StorageEntry this registry creates, in obtainSizedRelease and in
   * replaceRelease.
   */
  int targetType = 0;
  /**
   * An empty label turns on extra work in three places: loadPackages computes block sizes, preload
   * messages trigger loading, and getReleasesMatching accepts only exact key matches.
   */
  String label = "";
  private boolean remote = false;
  private boolean accessible = false;
  /**
   * Free-form string properties. setPlatformValue writes under table entry 62, and
   * getPlatformProperty reads the key named by Install.vco and then entry 93.
   */
  private transient Hashtable properties = new Hashtable();
  /**
   * Gate for preLoadPackagesMsgSent; while false, preload messages are ignored.
   */
  transient boolean autoLoad = false;
  transient int loadOrder = Product.STATE_OK;
  transient boolean dirty = false;

  private transient String subtitle = null;
  /**
   * PageCache objects, kept free of duplicates by getOrAddRelation and pruned by removeRelease
   * once a cache has no entries left.
   */
  private transient ArrayList relations = null;
  /**
   * Product display names. It is set back to null once empty, and buildSummary lists only products
   * whose names appear here, unless useFallbackList selects alternateNames instead.
   */
  private transient ArrayList excludedNames = null;
  transient boolean useFallbackList = false;
  private transient ArrayList alternateNames = null;
  private transient ArrayList ignoredNames = null;
  /**
   * Product list. It stays null until findOrAddItem first runs, and clearItems sets it back to
   * null when no read-only products remain.
   */
  transient ArrayList items = null;
  /**
   * Products matched by identifier rather than by name; logPendingItems reports them. Entries are
   * not removed once logged.
   */
  private transient ArrayList pendingItems = null;
  /**
   * Keyed by root category name; LinkedHashMap keeps roots in insertion order.
   */
  transient LinkedHashMap rootNodes = null;
  /**
   * Two-level table: source name maps to a Hashtable from CacheKey to ScriptHandle. It is created
   * on first use by obtainSizedRelease or replaceRelease.
   */
  private transient Hashtable releaseTable = null;
  /**
   * Set by setSelectedOSMsgSent. It is the extra lookup kind in findReleaseByKey and the filter
   * value in buildSummary, collectRequiredPackages and getMergedProperties.
   */
  private transient String vco = null;
  transient String osName = null;
  private transient boolean loadComplete = false;

  /**
   * Stays null until collectRequiredPackages runs; loadPackages refuses to run while it is null.
   */
  private transient ArrayList requiredPackages = null;
  private transient String activePlatform = null;
  /**
   * First platform name equal to the host vco, found by collectPlatforms. choosePlatform returns
   * it ahead of any other name, and clearItems resets it.
   */
  private transient String preferredPlatform = null;
  /**
   * Computed once by collectPlatforms and reused until clearItems or dispose drops it. It is also
   * the platform fallback order in findReleaseByKey.
   */
  private transient ArrayList platformNames = null;

  /**
   * Out-parameter of findItem: set true when a product matched by identifier rather than by name,
   * and read by findOrAddItem right after the call.
   */
  private boolean reloadRequested = false;
  /**
   * findItem accepts an identifier match on a product that has a category only while this is true;
   * attachItemToNode turns it off around its lookup.
   */
  private boolean strictMatching = true;

  /**
   * StorageEntry objects by CacheKey. It is created lazily and set to null by removeRelease when
   * the last entry goes; loadPackages, hasActiveHandle and allHandlesDefault treat null as an
   * error.
   */
  private transient HandlerRegistry handles = null;
  /**
   * Created by reloadPackages; its pending flag stops the missing-handles prompt from being shown
   * again.
   */
  transient RetryState retryState = null;

  private transient ProductSelectionController context = null;

  /**
   * Linear scan that returns the index of the first entry whose name equals packName, or -1. On
   * Windows an entry also matches when its name equals packName after its first match of the regex
   * in table entry 101 is replaced by entry 102.
   */
  public int findEntryIndex(String packName) {
    int index = -1;
    for (int n = 0; n < entries.size(); n++) {
      ConfigEntry prototype = (ConfigEntry) entries.get(n);
      String entryName = prototype.getName();
      if (packName.equals(entryName)) {
        return n;
      }

      if ((Install.isWindows()) && packName.equals(entryName.replaceFirst(stringTable[101], stringTable[102]))) {
        return n;
      }
    }
    return index;
  }

  public ConfigEntry getEntry(int i) {
    return (ConfigEntry) entries.get(i);
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isLoadComplete() {
    return loadComplete;
  }


  public ProductSelectionController getContext() {
    return context;
  }

  /**
   *  PackageRegistry CONSTRUCTOR
   */

  public PackageRegistry(String packName, String packBasePath, String vers, int targetType, String mapLabel) {
    packageName = packName;
    label = mapLabel;
    context = new ProductSelectionController(this);

    entries = new ArrayList(10);

    version = vers;
    localPath = packBasePath + File.separator + vers;
    sourcePath = packBasePath + File.separator + vers;
    cachePath = packBasePath + File.separator + stringTable[98] + File.separator + vers;

    metadataPath = packBasePath + File.separator + stringTable[99];

    this.targetType = targetType;
    if ((Install.getPathRootKind(packBasePath) > 0)) {
      remote = true;
    }
    if (Install.isSharedDir(new File(packBasePath))) {
      accessible = true;
    }

    // Listen for messages
    CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
    CPMessageBroker.addMsgListener(ENGPreLoadPackagesMsg.getInstance(), this);
  }

  public int getTargetType() {
    return targetType;
  }

  public boolean isRemote() {
    return remote;
  }

  public boolean isAccessible() {
    return accessible;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean flag) {
    selected = flag;
  }

  public int getEntryCount() {
    return entries.size();
  }

  /**
   * Returns an existing product, or adds one. When the existing product was matched only by
   * identifier, a second product with the requested name is added beside it and queued as pending,
   * so the list then holds both.
   */
  public Product findOrAddItem(String prodName, String category, String productId) {

    // findItem only ever sets this flag to true, so it has to be cleared here, or an earlier
    // identifier match would leak into this call.
    reloadRequested = false;

    if (items == null) {
      items = new ArrayList();
    }

    Product prod = findItem (prodName, category, productId);

    if (prod == null) {
      prod = new Product (prodName, this, category, productId);
      items.add (prod);
      return prod;
    }

    // findItem has already queued the matched product as pending; the new one is queued too, so
    // logPendingItems can report either one.
    if (reloadRequested) {
      Product reloadProd = new Product (prodName, this, category, productId);
      items.add (reloadProd);
      addPendingItem (reloadProd);
      return reloadProd;
    }

    return prod;
  }

  /**
   * Products are checked in list order, and for each product the name test comes before the
   * identifier test. So an earlier product that matches only by identifier wins over a later
   * product that matches by name.
   */
  private Product findItem (String prodName, String category, String productId) {

    if (items == null) {
      return null;
    }
    // Null arguments become empty strings so the compare calls below have something to compare; an
    // empty identifier then fails the non-empty tests.
    if (prodName == null) {
      prodName = "";
    }
    if (category == null) {
      category = "";
    }
    if (productId == null) {
      productId = "";
    }

    int count = items.size();

    for (int i=0; i<count; i++) {

      FeatureKey itemKey;
      Product testProduct = (Product) items.get(i);

      // Products that have a category must match the requested category exactly; for products
      // without one, the requested category is ignored.
      if (testProduct.getFeatureKey().getCategory() != null) {

        itemKey = testProduct.getFeatureKey();
        if (
           (prodName.compareToIgnoreCase(itemKey.getDisplayName()) == 0)
            &&
           (category.compareTo(itemKey.getCategory()) == 0)
           ) {
          return testProduct;
        }
        // an identifier match only counts under strict matching and with a non-empty id
        if ( (productId != null) && (itemKey.getIdentifier() != null)
            && (productId.compareTo(itemKey.getIdentifier()) == 0)
            && (category.compareTo(itemKey.getCategory()) == 0)
            && strictMatching
            && (productId.length() != 0)) {
          reloadRequested = true;
          addPendingItem (testProduct);
          return testProduct;
        }
      }
      else {
        itemKey = testProduct.getFeatureKey();
        if (prodName.compareToIgnoreCase(itemKey.getDisplayName()) == 0) {
          return testProduct;
        }

        // Unlike the branch above, this identifier test does not look at strictMatching or
        // category.
        if ( (productId != null) && (itemKey.getIdentifier() != null)) {
          if (productId.compareTo(itemKey.getIdentifier()) == 0) {

            if ( (productId != null) && (productId.length() != 0) ) {
              reloadRequested = true;
              addPendingItem (testProduct);
              return testProduct;
            }

            // empty product id is no match: the search goes on
            continue;
          }
        }
      }
    }
    return null;
  }

  /**
   * Matches with FeatureKey.equals over a copy of the items, so the list may change during the
   * scan; returns the first equal product, or null when there is no item list.
   */
  public Product findItemByProductId (FeatureKey prod) {

    ArrayList itemsCopy = getItemsCopy();

    if (itemsCopy == null) {
      return null;
    }

    Iterator it = itemsCopy.iterator();
    Product testProduct;

    while (it.hasNext()) {
      testProduct = (Product) it.next();
      if (prod.equals(testProduct.getFeatureKey())) {
        return testProduct;
      }
    }
    return null;
  }

  /**
   * Of several products that match the name, ignoring case, and the exact category, only the last
   * one found is removed. The name leaves excludedNames unless a product with that name remains in
   * another category. Example: with A in category x and a in category y, removing A from x keeps
   * the name listed. With no item list at all, the name is still removed.
   */
  public void removeItem (String prodName, String category) {

    // stays true unless the name is still used in another category
    boolean removeName = true;
    int found = -1;

    if (items != null) {
      int n = items.size();
      for (int i=0; i<n; i++) {
        Product prod = (Product) items.get(i);
        if (prodName.compareToIgnoreCase(prod.getFeatureKey().getDisplayName()) == 0) {
          if (category.compareTo(prod.getFeatureKey().getCategory()) == 0) {
            found = i;
          }
          else {
            removeName = false;
          }
        }
      }

      if (found > -1) {
        items.remove(found);
      }
    }

    if (removeName) {
      removeExcludedName(prodName);
    }
  }

  /**
   * Logs each pending product that is still in items and still carries a pending name, then clears
   * that name, so a second call does not log it again. A kind of 2 selects the status text from
   * table entry 97, any other kind entry 96.
   */
  public void logPendingItems() {

    if (items == null || pendingItems == null) {
      return;
    }

    String licStatus;
    Iterator it = pendingItems.iterator();
    Product pendingProd;

    while (it.hasNext()) {
      pendingProd = (Product) it.next();
      if (pendingProd.getInfo().getKind() == 2) {
        licStatus = Messages.localize(stringTable[97]);
      }
      else {
        licStatus = Messages.localize(stringTable[96]);
      }

      int pendingIndex = items.indexOf(pendingProd);
      if (pendingIndex >= 0) {
        Product foundProd = (Product) items.get(pendingIndex);
        if (foundProd.getPendingName().length() > 0) {
          CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, stringTable[94],
               MessageFormat.format(Messages.localize(stringTable[95]),
               foundProd.getPendingName(), foundProd.getFeatureKey().getDisplayName(), licStatus)));
          foundProd.setPendingName("");
        }
      }
    }
  }

  /**
   * Duplicates are not checked, so a product can be queued more than once.
   */
  public void addPendingItem(Product prod) {
    if (pendingItems == null) {
      pendingItems = new ArrayList();
    }

    pendingItems.add(prod);
  }

  /**
   * Looks for a name match (display name ignoring case, plus category) and an identifier match
   * (both identifiers non-empty, plus category). The scan stops once both are set, and until then
   * a later match replaces an earlier one. Which match is returned, and what gets logged, depends
   * on which of the two were found.
   */
  public Product resolveItem(FeatureKey feature, boolean log) {
    Product match1 = null;
    Product match2 = null;

    ArrayList itemsCopy = getItemsCopy();

    if (itemsCopy == null) {
      return null;
    }

    Iterator it = itemsCopy.iterator();
    Product testProduct;

    while (it.hasNext()) {
      if (match1 != null && match2 != null) {
        break;
      }

      testProduct = (Product) it.next();
      FeatureKey key = testProduct.getFeatureKey();
      if ((feature.getDisplayName().compareToIgnoreCase(key.getDisplayName()) == 0)
          &&
          (feature.getCategory().compareTo(key.getCategory()) == 0)
         ) {
        match1 = testProduct;
      }

      boolean continueNext = ((feature.getIdentifier() != null)
          && (key.getIdentifier() != null)
          && (feature.getIdentifier().length() != 0)
          && (key.getIdentifier().length() != 0));

      if (continueNext) {
        continueNext =
           (
               feature.getIdentifier().compareTo(key.getIdentifier()) == 0
           )
            &&
           (
               feature.getCategory().compareTo(key.getCategory()) == 0
           )
         ;
      }

      if (continueNext)
      {
        match2 = testProduct;
      }
    }

    // Example: the feature is Tools with id T1, product P is tools with id T2, and product Q is
    // Other with id T1. P is the name match and Q the identifier match; their names differ, so a
    // conflict is logged when log is set, and P is returned.
    if ((match1 != null) && (match2 != null)) {
      if (match1.getFeatureKey().getDisplayName().compareToIgnoreCase(match2.getFeatureKey().
          getDisplayName()) == 0) {
        return match1;
      }

      if (log) {
        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, stringTable[75],
                                                                           MessageFormat.format(Messages.localize(stringTable[76]),
                                                                           feature.getIdentifier(), match1.getFeatureKey().getDisplayName(),
                                                                           match2.getFeatureKey().getDisplayName(),
                                                                           feature.getDisplayName())));
        // Clearing both pending names and the caller's feature identifier means the conflicting
        // identifier is not carried into later matching.
        match1.setPendingName("");

        match2.setPendingName("");

        feature.setIdentifier("");
      }

      return match1;
    }
    else if ((match1 != null) && (match2 == null)) {
      if (log) {
        // Logs only when the feature's identifier differs from the pending name already recorded.
        // Storing it afterwards stops the same mismatch from being logged on every call.
        if (!feature.getIdentifier().equals(match1.getPendingName())) {
          CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, stringTable[77],
                  MessageFormat.format(Messages.localize(stringTable[73]),
                  match1.getFeatureKey().getDisplayName(),
                  match1.getFeatureKey().getIdentifier(),
                  feature.getDisplayName(),
                  feature.getIdentifier())));

          match1.setPendingName(feature.getIdentifier());
        }
      }
      return match1;
    }
    else if ((match1 == null) && (match2 != null)) {
      if (log) {
        CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(128, stringTable[72],
              MessageFormat.format(Messages.localize(stringTable[74]),
              match2.getFeatureKey().getDisplayName(),
              match2.getFeatureKey().getIdentifier(),
              feature.getDisplayName(),
              feature.getIdentifier())));
      }
      return match2;
    }
    else {
      return null;
    }
  }

  /**
   * Removes a Product name from the list of excluded names maintained by this
   * package, if it exists. The list is dropped once it becomes empty.
   * @param productName
   */
  private void removeExcludedName(String productName) {
    if (excludedNames != null) {
      int removalIndex = excludedNames.indexOf(productName);

      if (removalIndex >= 0) {
        excludedNames.remove(removalIndex);
      }

      // An emptied list becomes null, so getExcludedNames returns null and buildSummary then
      // leaves out the product list.
      if (excludedNames.size() <= 0) {
        excludedNames.clear();
        excludedNames = null;
      }
    }
  }

  /**
   * The parameter hides the packageName field. Always returns a new list, empty when the name is
   * null, no release table exists, or the name has no sub-table.
   */
  public ArrayList getReleasesByName(String packageName) {

    ArrayList entries = new ArrayList();

    if ((packageName == null) || (releaseTable == null)) {
      return entries;
    }
    Hashtable subTable = (Hashtable) releaseTable.get(packageName);
    if (subTable == null) {
      return entries;
    }
    entries.addAll(subTable.values());
    return entries;
  }

  public ScriptHandle resolveRelease(ScriptHandle install) {
    // Passes no product and uses the handle's capacity as the byte count, so a StorageEntry
    // created here gets that raw size.
    return obtainSizedRelease(install.getSourceName(), install.getSourceGroup(), install.getSourceKind(), install.getPath(), null, install.getCapacity());
  }

  public ScriptHandle obtainRelease(String sourceName, String sourceGroup, String sourceKind, String targetPath, Product sourceItem) {
    // A byte count of 0 means a newly created StorageEntry gets no raw size.
    return obtainSizedRelease(sourceName, sourceGroup, sourceKind, targetPath, sourceItem, 0L);
  }

  /**
   * Resolves or creates both the StorageEntry and the ScriptHandle for a source. Each lookup tries
   * the full key first and then the same key with a null kind. Example: asking for lib/x86/RPM
   * when only lib/x86/null exists reuses that storage and that handle, and registers nothing new.
   */
  public ScriptHandle obtainSizedRelease(String sourceName, String sourceGroup, String sourceKind, String targetPath, Product sourceItem, long bytes) {
    Hashtable subTable = null;

    if (this.releaseTable == null) {
      this.releaseTable = new Hashtable();
    }
    if (this.handles==null) {
      this.handles = new HandlerRegistry (this);
    }

    subTable = (Hashtable) this.releaseTable.get(sourceName);
    if (subTable == null) {
      subTable = new Hashtable();
      this.releaseTable.put(sourceName, subTable);
    }

    CacheKey targetKey = new CacheKey(sourceName, sourceGroup, sourceKind);

    // Lookup session by complete key
    StorageEntry targetSession = handles.lookup(targetKey);
    if (targetSession == null) {
      // Try session with partial key (without target type)
      CacheKey partialKey = new CacheKey(sourceName, sourceGroup, null);
      targetSession = handles.lookup(partialKey);
      if (targetSession == null) {
        // Create new session
        targetSession = new StorageEntry(targetType, this, sourceName, targetPath);

        // The raw size is set only on a freshly created entry and only for a positive byte count;
        // existing entries keep their size.
        if (bytes > 0L) {
          targetSession.setRawSize(Long.toString(bytes));
        }

        handles.register(targetKey, targetSession);
      }
    }

    ScriptHandle scriptHandle = null;
    if (subTable != null) {
      scriptHandle = (ScriptHandle) subTable.get(targetKey);
      if (scriptHandle == null) {
        CacheKey partialKey = new CacheKey(sourceName, sourceGroup, null);
        scriptHandle = (ScriptHandle) subTable.get(partialKey);
        if (scriptHandle == null) {
          // A new handle shares the storage entry resolved above, takes the alias as its label,
          // and is filed under the full key.
          scriptHandle = new ScriptHandle(sourceName, sourceGroup, targetKey.getKind(), targetSession);
          scriptHandle.setLabel(getAlias());
          subTable.put(targetKey, scriptHandle);
        }
      }
    }
    return scriptHandle;
  }
  /**
   * Attempts to replace the specified ScriptHandle. If an existing release for its key
   * is busy, then no replacement is attempted and null is returned. Otherwise a fresh
   * StorageEntry is registered and the matching ScriptHandle is returned.
   */
  public ScriptHandle replaceRelease(ScriptHandle sampleHandle) {
    if (this.handles==null) {
      this.handles = new HandlerRegistry (this);
    }

    // The busy check applies only when storage is registered for the key. A busy handle stops the
    // replacement with no change; otherwise the old storage is unregistered, so the register call
    // below does not find it.
    if (this.handles.lookup(sampleHandle.getKey()) != null) {
      ScriptHandle existingHandle = findReleaseByKey(sampleHandle.getKey());
      if (existingHandle != null) {
        if (existingHandle.isBusy()) {
          return null;
        }
      }
      this.handles.unregister(sampleHandle.getKey());
    }

    // Create a fresh StorageEntry to hold the content
    StorageEntry entry = new StorageEntry(this.targetType,
        sampleHandle.getSession().getParent(),
        sampleHandle.getKey().getName(),
        "");

    entry.reset();
    sampleHandle.adjustDepth(true);

    this.handles.register(sampleHandle.getKey(), entry);

    // Find the subTable for the release name
    if (this.releaseTable == null) {
      this.releaseTable = new Hashtable();
    }
    Hashtable releases = (Hashtable) this.releaseTable.get(sampleHandle.getKey().getName());
    if (releases == null) {
      releases = new Hashtable();
      this.releaseTable.put (sampleHandle.getKey().getName(), releases);
    }
    // An existing handle, found by full or partial key, keeps its own session and has that session
    // reset; only a newly created handle is tied to the fresh entry.
    ScriptHandle newHandle = (ScriptHandle) releases.get(sampleHandle.getKey());
    if (newHandle == null) {
      // Try again without target type
      CacheKey partialKey =
          new CacheKey(sampleHandle.getSourceName(), sampleHandle.getSourceGroup(), null);

      newHandle = (ScriptHandle) releases.get(partialKey);
      if (newHandle == null) {
        newHandle = new ScriptHandle(sampleHandle.getSourceName(),
            sampleHandle.getSourceGroup(),
            sampleHandle.getSourceKind(),
            entry);
        newHandle.adjustDepth(true);
        newHandle.setLabel(getAlias());
        releases.put(sampleHandle.getKey(), newHandle);
      }
      else {
        newHandle.getSession().reset();
      }
    }
    else {
      newHandle.getSession().reset();
    }
    newHandle.adjustDepth(true);
    return newHandle;
  }

  /**
   * Removes a release from this package: its StorageEntry, any cache relations left
   * empty by the removal, and the cached package file with its directory if empty.
   *
   * @param key The CacheKey representing the release to be removed.
   */
  public void removeRelease (CacheKey key, DeinstallManager deinstall) {

    // The handle is looked up first because its kind, group and source name give the location of
    // the cached file deleted at the end.
    ScriptHandle handle = findReleaseByKey (key);

    if (this.handles != null) {
      StorageEntry entry;
      if ((entry = this.handles.lookup(key)) != null) {

        // deinstall.complete runs only when storage was registered for the key, and before the
        // storage is unregistered and cleared.
        if (deinstall!=null) {
          deinstall.complete(key);
        }

        this.handles.unregister( key );
        entry.clearAll();
      }

      // An empty registry is dropped to null, which loadPackages, hasActiveHandle and
      // allHandlesDefault report as an error.
      if (this.handles.count() <= 0) {
        this.handles.clear();
        this.handles = null;
      }
    }

    if ( relations != null ) {
      // walk backwards so removals do not shift entries still to be visited
      for (int _idx = relations.size() - 1; _idx >= 0; _idx--) {
        PageCache pe = (PageCache)relations.get(_idx);

        pe.removeEntry(key);

        // If the cache entry is empty after removal, drop it
        HashSet _entries = pe.getEntries();
        // A page cache whose entry set is null or empty after the removal is taken out of the list
        // and cleared.
        if ( _entries == null || _entries.size() <= 0 ) {
          relations.remove(_idx);
          pe.clear();
        }
      }

      if ( relations.size() <= 0 ) {
        relations.clear();
        relations = null;
      }
    }

    // Remove the package file from the cache directory
    if (null!= handle) {
      String packName = handle.getSourceKind();

      if (packName!=null) {
        packName = packName.toUpperCase(Locale.ENGLISH);

        File packageDirectory = new File (getCachePath() + File.separator +
                                          packName + File.separator + handle.getSourceGroup());

        File packageEntry = new File (packageDirectory, handle.getSourceName() + stringTable[64]);
        // A failed delete shows a message but does not stop the directory check that follows.
        if ((packageEntry.exists()) && (!packageEntry.delete())) {

          Install.showMessage(6,
                    stringTable[66],
                    new StringBuffer (Messages.localize (stringTable[63])),
                    new StringBuffer (Messages.localize (stringTable[67])),
                    new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format(Messages.localize(stringTable[69]),
                                                                new Object[] {
                                                                packageEntry.getPath() })));
        }
        File possibleEmptyDir = new File (packageEntry.getParent());
        if (possibleEmptyDir != null) {
          String[] fileList = possibleEmptyDir.list();
          // File.list returns null when the directory cannot be read; in that case, or when files
          // remain, the directory is kept.
          if ((null!=fileList) && (fileList.length==0) && (possibleEmptyDir.delete()==false)) {
            Install.showMessage(6,
               stringTable[68],
               new StringBuffer (Messages.localize (stringTable[71])),
               new StringBuffer (Messages.localize (stringTable[70])),
               new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format(Messages.localize(stringTable[65]),
                                                              new Object[] {
                                                              packageEntry.getPath() }
                )));
          }
        }
      }
    }
  }

  /**
   * Tries kinds in a fixed order and returns the first hit: the exact key, a null kind, the
   * current vco in upper case, each platform name in platformNames order in upper case, and
   * finally table entry 28. Returns null when the name has no sub-table or nothing matches.
   */
  public ScriptHandle findReleaseByKey(CacheKey key) {

    ScriptHandle foundSpec;

    // Find table by name
    if (this.releaseTable == null) {
      return null;
    }

    Hashtable subTable = (Hashtable) this.releaseTable.get(key.getName());
    if (subTable == null) {
      return null;
    }
    foundSpec = (ScriptHandle) subTable.get(key);
    if (foundSpec == null) {

      // Lookup without kind
      CacheKey filterKey = new CacheKey( key.getName(), key.getGroup(), null );
      foundSpec = (ScriptHandle) subTable.get(filterKey);
    }
    if (foundSpec == null) {
      if (vco != null) {
        CacheKey deviceKey = new CacheKey( key.getName(), key.getGroup(), vco.toUpperCase( Locale.ENGLISH) );
        foundSpec = (ScriptHandle) subTable.get(deviceKey);
      }
    }

    if (platformNames!=null) {
      if (foundSpec == null) {
        Iterator it = platformNames.iterator();
        String platformName;

        while (it.hasNext() && foundSpec == null) {
          platformName = it.next().toString();
          CacheKey platformKey = new CacheKey( key.getName(), key.getGroup(), platformName.toUpperCase( Locale.ENGLISH) );
          foundSpec = (ScriptHandle) subTable.get(platformKey);
        }
      }
    }

    // Didn't find a specific platform, try the fallback kind
    if (foundSpec == null) {
      CacheKey platformKey = new CacheKey( key.getName(), key.getGroup(), stringTable[28] );
      foundSpec = (ScriptHandle) subTable.get(platformKey);
    }
    return foundSpec;
  }

  public ScriptHandle findRelease (String releaseName, String hostPlatform, String partOfTheSourceName) {
    // Arguments map to name, group and kind of the CacheKey, so the third argument is the kind.
    CacheKey key = new CacheKey (releaseName, hostPlatform, partOfTheSourceName);
    return findReleaseByKey (key);
  }

  /**
   * A new PageCache is built only so indexOf can compare it through PageCache.equals. An equal
   * existing one is returned and the new object discarded; otherwise it is added. The result is
   * never null.
   */
  public PageCache getOrAddRelation (String packageName, String platform, String fixName) {

    if (relations == null) {
      relations = new ArrayList();
    }

    PageCache editEntry = new PageCache (packageName, platform, fixName);
    int _index = relations.indexOf (editEntry);

    if (_index >= 0) {
      return (PageCache)relations.get (_index);
    }
    // Cache entry not present, so add it
    relations.add (editEntry);
    return editEntry;
  }

  public ArrayList getRelations() {
    return relations;
  }

  /**
   * Uses equals, so a name is stored only once; the lookups are case-sensitive, unlike the name
   * matching in findItem.
   */
  public void addExcludedName(String productName) {
    if (excludedNames == null) {
      excludedNames = new ArrayList();
    }
    if (excludedNames.indexOf (productName) < 0) {
      excludedNames.add (productName);
    }
  }

  public LinkedHashMap getRootNodes() {
    return rootNodes;
  }

  public void setRootNodes(LinkedHashMap rootNodes) {
    this.rootNodes = rootNodes;
  }

  /**
   * Does nothing when no product is found. A null node name only enables the product. A name
   * without the separator attaches the product at that root. Otherwise the name splits at the
   * first separator: with '/', Tools/Editors goes to child Editors of root Tools, and a/b/c passes
   * b/c to root a.
   */
  public void attachItemToNode (String prodName, String nodeName, char separator, String hostPlatform, String partOfTheSourceName) {
    if ((prodName!=null) && (items != null)) {
      // With strictMatching off, findItem accepts no identifier match on a product that has a
      // category, so this lookup finds those products only by name and cannot flag a reload or
      // queue them as pending through that path. hostPlatform is passed as the category.
      strictMatching = false;
      Product prod = findItem(prodName,  hostPlatform, partOfTheSourceName);
      strictMatching = true;

      if (prod != null) {
        if (nodeName == null) {
          prod.enabled = true;
          return;
        }
        // Makes sure the root node exists before it is fetched from rootNodes below.
        getOrCreateNode(nodeName, separator, null);

        if (nodeName.indexOf(separator) < 0) {
          CategoryRef node = (CategoryRef) rootNodes.get(nodeName);
          node.addProduct(prodName, null, prod, separator);
          return;
        }

        String levelOneName = nodeName.substring(0, nodeName.indexOf(separator));
        String levelTwoName = nodeName.substring(nodeName.indexOf(separator) + 1, nodeName.length());
        CategoryRef node = (CategoryRef) rootNodes.get(levelOneName);
        node.addProduct(prodName, levelTwoName, prod, separator);
      }
    }
  }


  /**
   * Always returns the root node, never the child. A plain name creates a root that stores
   * imageName under table entry 31; for an existing root, imageName is stored under entry 30 only
   * when entry 29 is unset. A path such as A/B/C creates root A without an image and passes B/C,
   * with the image, to addChild.
   */
  public CategoryRef getOrCreateNode (String nodeName, char separatorChar, String imageName) {
    if (rootNodes == null) {
      rootNodes = new LinkedHashMap();
    }

    CategoryRef node = null;
    String rootName = null;

    if (nodeName.indexOf(separatorChar) < 0) {
      // is there a root node with this name
      if (!rootNodes.containsKey(nodeName)) {
        // create root node
        node = new CategoryRef(nodeName, separatorChar, this);
        node.setAttribute(stringTable[31], imageName);
        node.setInfo(CategoryRef.createInfo(nodeName));

        rootNodes.put(nodeName, node);
        return node;
      }

      node = (CategoryRef)rootNodes.get(nodeName);
      if (node.getAttribute(stringTable[29]) == null) {
        node.setAttribute(stringTable[30], imageName);
      }
      return node;
    }

    rootName = nodeName.substring(0, nodeName.indexOf(separatorChar));

    // is there a root node with this name
    if (!rootNodes.containsKey(rootName)) {
      // create root node
      node = new CategoryRef(rootName, separatorChar, this);
      node.setInfo(CategoryRef.createInfo(rootName));

      rootNodes.put(node.getName(), node);
    }
    else {
      node = (CategoryRef)rootNodes.get(rootName);
    }

    nodeName = nodeName.substring(nodeName.indexOf(separatorChar) + 1, nodeName.length());
    node.addChild(nodeName, imageName, separatorChar);

    return (node);
  }

  public ArrayList getExcludedNames() {
    return excludedNames;
  }

  public void setUseFallbackList (boolean flag) {
    useFallbackList = flag;
  }

  public boolean isUseFallbackList() {
    return useFallbackList;
  }

  public void addAlternateName (String productName) {
    if (alternateNames == null) {
      alternateNames = new ArrayList();
    }

    if (alternateNames.indexOf (productName) < 0) {
      alternateNames.add (productName);
    }
  }

  public ArrayList getAlternateNames() {
    return alternateNames;
  }

  public void addIgnoredName(String productName) {
    if (ignoredNames == null) {
      ignoredNames = new ArrayList();
    }
    if (ignoredNames.indexOf (productName) < 0) {
      ignoredNames.add (productName);
    }
  }

  public ArrayList getIgnoredNames() {
    return ignoredNames;
  }

  /**
   * Returns a shallow copy, so callers can iterate while items changes. It is null only when there
   * is no list; an empty list gives an empty copy.
   */
  public ArrayList getItemsCopy() {
    if (items != null) {
      return new ArrayList(items);
    }
    return null;
  }

  /**
   * With false, returns every product through getItemsCopy. With true, returns only products whose
   * info is selected, and returns null for an empty list, whereas the false case gives an empty
   * copy.
   */
  public ArrayList getItemsFiltered(boolean selected) {

    if (!selected) {
      return getItemsCopy();
    }

    if (items != null) {

      int size = items.size();

      if (size < 1) {
        return null;
      }

      Product prod;
      ArrayList selectedItems = new ArrayList();

      for (int i=0; i<size; i++) {
        prod = (Product) items.get(i);

        if (prod.getInfo().isSelected()) {
          selectedItems.add (prod);
        }
      }
      return selectedItems;
    }
    else
    {
      return null;
    }
  }

  /**
    * Applies a product instance to this package. An existing matching
    * product is reused if one is available; otherwise a new product
    * is added to the package.
    *
    * @param productInput Input product to be applied
    * @param prodRetryState Retry state for this product
    */
  public void applyItem (Product productInput, RetryState prodRetryState, int costTweak) {
    Product product = null;

    addExcludedName (productInput.getFeatureKey().getDisplayName());

    if ((product = resolveItem (productInput.getFeatureKey(), true)) != null) {
      removeExcludedName (product.getFeatureKey().getDisplayName());
    }
    else {
      product = findOrAddItem (productInput.getFeatureKey().getDisplayName(), productInput.getFeatureKey().getCategory(),
          productInput.getFeatureKey().getIdentifier());
    }
    // apply runs on the resolved or newly added product, never on productInput.
    product.apply (productInput, prodRetryState, costTweak);
  }

  public String getVersion2() {
    return version;
  }

  public String getLocalPath() {
    return localPath;
  }

  /**
   * Appends the version, so callers pass a base without it: base /new with version 2 gives /new/2.
   */
  public void setLocalPath (String newBasePath) {
    localPath = newBasePath + File.separator + version;
  }

  public String getCachePath () {
    return cachePath;
  }

  public String getMetadataPath () {
    return metadataPath;
  }

  public void setSubtitle (String desc) {
    subtitle = desc;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getPackageName() {
    // Returns an empty string when the name is null, which it is after dispose.
    if (packageName == null) {
      return "";
    }
    return packageName;
  }

  public void setPlatformValue (String s) {
    putProperty (stringTable[62], s);
  }

  public void putProperty (String name, String prop) {
    properties.put (name, prop);
  }

  public String getProperty (String name) {
    return (String)properties.get (name);
  }

  public String getPlatformProperty() {
    // The key named by Install.vco takes precedence; table entry 93 is read only when that key has
    // no value.
    String testVco = (String) properties.get(Install.vco.toString());
    if ( null == testVco ) {
      testVco = (String) properties.get(stringTable[93]);
    }
    return testVco;
  }

  /**
   * A null mode selects table entry 20, and a mode equal to entry 22 or entry 21 (ignoring case)
   * selects entry 19 or entry 18. Any other value leaves the mode unchanged.
   */
  public void setInstallMode(String mode) {

    if (mode == null) {
      installMode = stringTable[20];
      return;
    }

    if (mode.equalsIgnoreCase(stringTable[22])) {
      installMode = stringTable[19];
      return;
    }

    if (mode.equalsIgnoreCase(stringTable[21])) {
      installMode = stringTable[18];
    }
  }

  public String getInstallMode() {
    return installMode;
  }

  public boolean isInstallModeActive() {
    if (installMode.equalsIgnoreCase(stringTable[107])) {
      return true;
    }
    return false;
  }

  /**
   * Resets platform state so the next collectPlatforms call recomputes it. Read-only products are
   * kept and their names listed as excluded again; all other products are refreshed and removed.
   */
  public void clearItems() {
    if (this.platformNames!=null) {
      this.platformNames.clear();
      this.platformNames = null;
    }
    this.preferredPlatform = null;

    if (excludedNames != null) {
      excludedNames.clear();
      excludedNames = null;
    }

    if (items == null) {
      return;
    }

    int size = items.size();

    if (size < 1) {
      items = null;
      return;
    }

    // Walking backwards keeps the indices of unvisited products valid while products are removed.
    for (int i = size - 1; i >= 0; i--) {
      Product prod = (Product) items.get(i);
      if (prod.readOnly) {
        addExcludedName(prod.getFeatureKey().getDisplayName());
      }
      else {
        items.remove(i);
        prod.refresh();
      }
    }

    // As with excludedNames, an emptied list becomes null, so hasItems and getItemsCopy see no
    // list.
    if (items.size() <= 0) {
      items.clear();
      items = null;
    }
  }

  public boolean hasItems() {
    if (items == null) {
      return false;
    }

    if (items.size() < 1) {
      return false;
    }

    return true;
  }

  /**
   * Builds the text in a fixed order: name, subtitle, path, platform property, OS line, filtered
   * product list, and the fallback note. Table entries supply the fragments around each localized
   * label. useFallbackList decides whether alternateNames or excludedNames is the list of names to
   * show.
   */
  StringBuffer buildSummary (boolean callOs, boolean addPath) {
    StringBuffer summary = new StringBuffer();
    ArrayList testConditions = null;

    if (isUseFallbackList()) {
      testConditions = getAlternateNames();
    }
    else {
      testConditions = excludedNames;
    }

    summary.append (stringTable[35]);

    if (packageName != null) {
      summary.append (stringTable[57] + Messages.localize (stringTable[45]) + stringTable[42]);
      summary.append (packageName);
    }

    if (subtitle != null) {
      summary.append (stringTable[36] + Messages.localize (stringTable[59]) + stringTable[40]);
      summary.append (Install.formatText (subtitle));
    }
    if ( (localPath != null) && (addPath == true) ) {
      summary.append (stringTable[46] + Messages.localize (stringTable[32]) + stringTable[53]);

      // For remote or shared bases the text after the last separator, the version, is left off:
      // /pkgs/2 shows as /pkgs. A path without a separator is shown whole.
      if (remote || accessible) {
        int lastSep = localPath.lastIndexOf(File.separator);
        if (lastSep < 0) {
          lastSep = localPath.length();
        }
        summary.append (localPath.substring(0, lastSep));
      }
      else {
        summary.append (localPath);
      }
    }

    if ( (getPlatformProperty() != null) && (getPlatformProperty().trim().length() > 0)) {
      summary.append (stringTable[38] + Messages.localize (stringTable[48]) + stringTable[60]);
      summary.append (getPlatformProperty().trim());
      summary.append (stringTable[47]);
    }

    if ( (callOs == true) && (items != null) && (osName!=null)) {
      // A complete selection or the doc-only install type both select the first OS line; the
      // default line is used when callOs is false, there are no items, or no OS has been selected.
      if ( (getContext().isComplete()==true)
            ||
           (Settings.getInstance().getInstallType().equals (com.raltetor.install.controlpanel.ControlPanelController.installDocOnlyValue))
         )
      {
        summary.append (stringTable[49] + MessageFormat.format (Messages.localize (stringTable[56]), new Object[] {
            osName}) + stringTable[55]);
      }
      else {
        summary.append (stringTable[61] + MessageFormat.format (Messages.localize (stringTable[50]), new Object[] {
            osName}) + stringTable[51]);
      }
    }
    else {
      summary.append (stringTable[58] + Messages.localize (stringTable[52]) + stringTable[44]);
    }

    if (testConditions != null) {
      // The context is refreshed before its items are read, and the array is sorted in
      // ProductInfo's natural order, so the list comes out in that order.
      getContext().refresh();

      ProductInfo[] itemArray = getContext().getItemArray();

      Arrays.sort (itemArray);

      int arraySize = itemArray.length;

      // The header and footer are added whenever the array is non-empty, even if no product passes
      // the filter.
      if (arraySize > 0) {
        summary.append (stringTable[37]);

        // With items and vco known, a product must match the vco, support it as its platform and
        // the current install type, be visible, and be named in the list.
        if ((items != null) && (vco != null)) {
          for (int i=0; i<arraySize; i++) {
            Product productEntry = this.findItemByProductId(itemArray[i].getFeatureKey());
            if ( (productEntry != null)
                  && productEntry.matchesVco(vco)
                  && productEntry.getInfo().supportsPlatform(vco)
                  && testConditions.contains(itemArray[i].getName())
                  && productEntry.getInfo().supportsInstallType (Settings.getInstance().getInstallType ())
                  && productEntry.getInfo().isVisible())
            {
              summary.append (stringTable[41]);
              summary.append (itemArray[i].getName());
              summary.append ("\n");
            }
          }
        }
        else {
          for (int i = 0; i < arraySize; i++) {
            if (testConditions.contains(itemArray[i].getName())) {
              Product productEntry = this.findItemByProductId(itemArray[i].getFeatureKey());
              if (
                    (null != productEntry)
                    &&
                    (productEntry.getInfo().isVisible()==true)
                    &&
                    (
                      (stringTable[43] != this.installMode)
                      ||
                      productEntry.getInfo().isIncluded()
                    )
                 )
              {
                summary.append (stringTable[34]);
                summary.append (itemArray[i].getName());
                summary.append ("\n");
              }
            }
          }
        }

        summary.append (stringTable[39]);
      }
    }

    if (isUseFallbackList()) {
      summary.append (Messages.localize (stringTable[54]));
    }

    summary.append (stringTable[33]);
    return summary;
  }

  /**
   * Adds to the given set the platform names that the product groups offer and the platform list
   * knows. The first call fills platformNames; later calls only merge that list into the set.
   * Returns null when there are no items.
   */
  HashSet collectPlatforms (HashSet platformSet) {

    if (platformNames != null) {
      Iterator it = platformNames.iterator();
      while (it.hasNext()) {
        String platformName = (String) it.next();
        if (!platformSet.contains(platformName)) {
          platformSet.add(platformName);
        }
      }
      return platformSet;
    }
    // Created before the scan, so if no items exist the empty list remains and later calls take
    // the early branch and return the set unchanged.
    platformNames = new ArrayList();

    IPWGetPlatformListMsg getPlatformListMsg = IPWGetPlatformListMsg.getInstance();

    CPMessageBroker.sendMessage(getPlatformListMsg);

    com.raltetor.install.controlpanel.Platform realPlatform = getPlatformListMsg.getDefaultPlatform();

    if (null == realPlatform) {
      URL metaFile = ClassLoader.getSystemResource(stringTable[84]);
      Install.showMessage(6,
                stringTable[87],
                new StringBuffer(Messages.localize(stringTable[83])),
                new StringBuffer(Messages.localize(stringTable[82])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize(stringTable[85]) + metaFile.getPath() + Messages.localize(stringTable[86])));
      // A missing default platform shows an error and sends an install exit message with code 1.
      CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
    }

    String hostVco = realPlatform.getVco();

    ArrayList platformList = getPlatformListMsg.getPlatformList();

    // Collects each vco from the broker's platform list; only names in this set are accepted from
    // product groups.
    HashSet platformMatcher = new HashSet();
    Iterator testIt = platformList.iterator();
    com.raltetor.install.controlpanel.Platform testPlatform;

    while (testIt.hasNext()) {
      testPlatform = (com.raltetor.install.controlpanel.Platform) testIt.next();
      String platformCandidate = testPlatform.getVco();
      if (!platformMatcher.contains(platformCandidate)) {
        platformMatcher.add(platformCandidate);
      }
    }

    ArrayList itemsCopy = getItemsCopy();

    if (itemsCopy == null) {
      return null;
    }

    Product product;
    ArrayList groups;
    Iterator groupIt;
    testIt = itemsCopy.iterator();

    while (testIt.hasNext()) {
      product = (Product) testIt.next();

      // Each product can overwrite activePlatform: a product matching the host vco sets it, and
      // any product that does not support the current value clears it, so the products at the end
      // of the list decide the result.
      if (product.matchesVco(hostVco)) {
        activePlatform = hostVco;
      }

      if (!product.getInfo().supportsPlatform(activePlatform)) {
        activePlatform = null;
      }
      groups = product.getGroups();
      if ( (groups != null) && (groups.size() > 0)) {
        groupIt = groups.iterator();

        while (groupIt.hasNext()) {
          ConfigGroup group = (ConfigGroup) groupIt.next();

          if (group != null) {
            String configGroupName = group.getName();
            if (platformMatcher.contains(configGroupName) && product.getInfo().supportsPlatform(configGroupName)) {
              if (!platformSet.contains(configGroupName)) {
                platformSet.add(configGroupName);
              }

              if (!platformNames.contains(configGroupName)) {
                platformNames.add(configGroupName);
              }
            }

            ArrayList namesList = group.getNames();

            if (namesList != null) {
              Iterator it = namesList.iterator();
              while (it.hasNext()) {
                String platformName = (String) it.next();
                if (platformMatcher.contains(platformName) && product.getInfo().supportsPlatform(platformName)) {
                  if (!platformSet.contains(platformName)) {
                    platformSet.add(platformName);
                  }

                  if (!platformNames.contains(platformName)) {
                    platformNames.add(platformName);
                  }

                  // Only the first accepted name equal to the host vco is kept; later ones do not
                  // replace it.
                  if (platformName.equals(hostVco) && preferredPlatform == null) {
                    preferredPlatform = platformName;
                  }
                }
              }
            }
          }
        }
      }
    }

    return platformSet;
  }

  final String getActivePlatform() {
    return activePlatform;
  }

  /**
   * The preferred platform wins when it is still listed. On Windows, some listed table entries
   * select a specific name; otherwise the first platform name is returned. Returns null when no
   * platforms are known.
   */
  final String choosePlatform() {
    // check to see it has already been determined.
    if (preferredPlatform != null && platformNames.contains(preferredPlatform)) {
      return preferredPlatform;
    }

    if ( (platformNames != null) && (platformNames.size() >= 1)) {
      Iterator it = platformNames.iterator();
      if (!it.hasNext()) {
        return null;
      }
      if ( Install.isWindows() && Install.isExtendedMode()
          && (platformNames.indexOf (stringTable[106]) != -1)) {
        return (String)platformNames.get (platformNames.indexOf (stringTable[104]));
      }
      if ( Install.isWindows() && (platformNames.indexOf (stringTable[105]) != -1)) {
        return (String)platformNames.get (platformNames.indexOf (stringTable[103]));
      }
      // take the first one
      return (String) it.next();
    }
    return null;
  }

  /**
   * requiredPackages is replaced by a new list first, so afterwards loadPackages sees a list even
   * when there are no items. Only products with exactly one group contribute, each group name
   * once. Example: groups [A], [A,B], [C] give [C, A], because the scan runs backwards.
   */
  final boolean collectRequiredPackages() {

    ArrayList newSet = getItemsCopy();
    requiredPackages = new ArrayList();

    if (newSet == null) {
      return true;
    }

    Product prod;
    // Use backwards index, items may be removed
    for (int n = newSet.size() - 1; n >= 0; n--) {
      prod = (Product) newSet.get(n);
      // applyVco runs on every product, including those then dropped for having zero or several
      // groups.
      prod.applyVco(vco);

      ArrayList configs = prod.getGroups();

      if (configs == null || configs.size() != 1) {
        // Removes the product from the local copy only; items is untouched.
        newSet.remove(n);
      }
      else {
        // get the first and only entry
        ConfigGroup configGroup = (ConfigGroup) configs.get(0);
        if (configGroup == null) {
          Install.showMessage(6,
                    stringTable[81],
                    new StringBuffer (Messages.localize (stringTable[78])),
                    new StringBuffer (Messages.localize (stringTable[79])),
                    new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[80]) +prod.getFeatureKey().getDisplayName()));
          // A null group stops with an error and returns false, leaving requiredPackages partly
          // filled.
          return false;
        }
        if (!requiredPackages.contains(configGroup.getName())) {
          requiredPackages.add(configGroup.getName());
        }
      }
    }

    return true;
  }

  /**
   * Requires collectRequiredPackages to have run. Loads the request named by table entry 10 first,
   * then each required package name in upper case, and stops at the first failure with a message
   * and false. It then requires a handle registry and, for an empty label, sizes every storage
   * entry for the block size.
   */
  final boolean loadPackages() {

    if (requiredPackages==null) {
      Install.showMessage(6,
                stringTable[5],
                new StringBuffer (Messages.localize (stringTable[13])),
                new StringBuffer (Messages.localize (stringTable[14])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[9]) + packageName));
      return false;
    }
    ENGLoadPackagesMsg load = new ENGLoadPackagesMsg (this, stringTable[10], true);
    CPMessageBroker.sendMessage( load );

    if (!load.isSuccess()) {

      Install.showMessage(6,
                stringTable[17],
                new StringBuffer (Messages.localize (stringTable[8])),
                new StringBuffer (Messages.localize (stringTable[15])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[0]) +
                                                  packageName +
                                                  Messages.localize (stringTable[11]) +
                                                  load.getErrorMsg() ));
      return false;
    }

    int n = requiredPackages.size();

    for (int i = 0; i < n; i++) {
      String name = (String) requiredPackages.get(i);
      ENGLoadPackagesMsg packageLoad = new ENGLoadPackagesMsg (this, name.toUpperCase(Locale.ENGLISH), true);
      CPMessageBroker.sendMessage( packageLoad );
      if (!packageLoad.isSuccess()) {
        Install.showMessage(6,
                  stringTable[3],
                  new StringBuffer (Messages.localize (stringTable[12])),
                  new StringBuffer (Messages.localize (stringTable[4])),
                  new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format (Messages.localize (stringTable[1]),
                                                new Object[] {    packageName,
                                                    packageLoad.getErrorMsg() })));
        return false;
      }
    }

    if (handles==null) {
      Install.showMessage(6,
                stringTable[6],
                new StringBuffer (Messages.localize (stringTable[2])),
                new StringBuffer (Messages.localize (stringTable[16])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[7]) + packageName));
      return false;
    }

    if (label.equals("")) {
      // Compute the allocated size of each target from the block size
      IPWGetBlockSizeMsg blockSize = IPWGetBlockSizeMsg.getInstance();
      CPMessageBroker.sendMessage(blockSize);

      int maxBlocks = blockSize.getBlockSize();
      // A negative block size from the broker falls back to 1, or to what DiskSpaceChecker reports
      // for the target directory when one is set.
      if (maxBlocks < 0) {
        maxBlocks = 1;
        Settings settings = Settings.getInstance();
        if (settings != null) {
          String targetDir = settings.getTargetDir();

          if (targetDir != null) {
            DiskSpaceChecker diskSpaceChecker = new DiskSpaceChecker(targetDir);
            maxBlocks = diskSpaceChecker.queryBlockSize();
          }
        }
      }
      ArrayList handleList = getHandles();

      // The loop reuses n, which held the package count above.
      for (n = 0; n < handleList.size(); n++) {
        StorageEntry entry = (StorageEntry) handleList.get(n);
        entry.getSizeForBlock(maxBlocks);
      }
    }

    return true;
  }

  /**
   * True when any registered storage path equals table entry 91; null paths do not count. A
   * missing registry shows an error and returns false.
   */
  final boolean hasActiveHandle() {

    if (handles==null) {
      Install.showMessage(6,
                stringTable[88],
                new StringBuffer (Messages.localize (stringTable[92])),
                new StringBuffer (Messages.localize (stringTable[90])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[89]) + packageName));
      return false;
    }

    Enumeration handleEnumeration = handles.elements();
    while (handleEnumeration.hasMoreElements()) {
      StorageEntry entry = (StorageEntry) handleEnumeration.nextElement();

      String path = entry.getPath();

      if ((null != path) && path.equals(stringTable[91])) {
        return true;
      }
    }

    return false;
  }

  /**
   * True when every non-null storage path equals table entry 25, and also for an empty registry;
   * null paths are skipped. A missing registry shows an error and returns false.
   */
  final boolean allHandlesDefault () {

    if (handles == null) {
      Install.showMessage(6,
                stringTable[27],
                new StringBuffer (Messages.localize (stringTable[24])),
                new StringBuffer (Messages.localize (stringTable[23])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[26]) + packageName));
      return false;
    }

    Enumeration defaultHandles = handles.elements();
    while (defaultHandles.hasMoreElements()) {
      StorageEntry entry = (StorageEntry) defaultHandles.nextElement();

      String pathCompare = entry.getPath();
      if ((null != pathCompare) && !pathCompare.equals(stringTable[25])) {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds up sizes for the requirement keys of every selected product in items and in the root
   * categories, counting each key once. A handle counts when its path is null, or equals origPath
   * while origNeed is true, or differs from origPath while origNeed is false. Keys with no release
   * found are skipped.
   */
  public long estimateSize(String origPath, boolean origNeed) {

    long finalSize = 0;

    HashSet seen = new HashSet();
    ArrayList prodList = new ArrayList();

    if (items != null) {
      prodList.addAll(items);
    }

    if (rootNodes != null) {
      Iterator it = rootNodes.values().iterator();
      while (it.hasNext()) {
        CategoryRef ref = (CategoryRef) it.next();
        prodList.addAll(ref.getProducts());
      }
    }

    Product prod;

    for (int itemIterator = 0; itemIterator < prodList.size(); itemIterator++) {
      prod = (Product) prodList.get(itemIterator);
      if (prod.getInfo().isSelected() && prod.getGroups() != null) {
        for (int groupIterator = 0; groupIterator < prod.getGroups().size(); groupIterator++) {
          ConfigGroup grp = (ConfigGroup) prod.getGroups().get(groupIterator);
          ArrayList reqs = grp.getRequirements();

          if (reqs != null) {
            Iterator reqIt = reqs.iterator();
            while (reqIt.hasNext()) {
              CacheKey key = (CacheKey) reqIt.next();

              // The seen set stops a key shared by several products, or a product found in both
              // items and a category, from being counted twice.
              if (seen.contains(key)) {
                continue;
              }
              seen.add (key);

              ScriptHandle handle = findReleaseByKey(key);
              if (handle == null) {
                continue;
              }
              CacheKey gateKey = new CacheKey(handle.getSourceName(), handle.getSourceGroup(), handle.getSourceKind());

              if (Settings.simpleSizing) {
                if ((null != handle.getPath())
                    && ((handle.getPath().compareTo(origPath) != 0) || (!origNeed))
                    && ((handle.getPath().compareTo(origPath) == 0) || (origNeed))) {
                  continue;
                }

                // Simple sizing adds the span at block size 0 and does not ask the broker for a
                // target package.
                finalSize += handle.getSpan(0);
                continue;
              }

              IPWGetTargetPackageMsg msg = new IPWGetTargetPackageMsg(gateKey);
              CPMessageBroker.sendMessage(msg);

              ScriptHandle gateHandle = msg.getPackagePtr();

              if (gateHandle == null) {
                if ((null != handle.getPath())
                    && ((handle.getPath().compareTo(origPath) != 0) || (!origNeed))
                    && ((handle.getPath().compareTo(origPath) == 0) || (origNeed))) {
                  continue;
                }
                // With no existing target package, the full size is added: the span at the
                // broker's block size plus capacity times 1024.
                finalSize += handle.getSpan(msg.getBlockSize()) + (handle.getCapacity() * 1024L);
                continue;
              }
              if ((null == handle.getPath())
                  || (handle.getPath().compareTo(origPath) == 0 && origNeed)
                  || (handle.getPath().compareTo(origPath) != 0 && !origNeed)) {
                // With a target package, only growth is counted. Example: span 5000 and capacity 2
                // give 7048; a target with span 3000 and capacity 1 gives 4024; the sum grows by
                // 3024, or by 0 when the target is larger.
                gateHandle.attach();

                finalSize += Math.max(
                    0L,
                    handle.getSpan(msg.getBlockSize()) + (handle.getCapacity() * 1024L) -
                    (gateHandle.getSpan(msg.getBlockSize()) + (gateHandle.getCapacity() * 1024L)));
              }
            }
          }
        }
      }
    }
    seen.clear();
    seen = null;

    return finalSize;
  }

  /* Re-evaluates the state of every enabled product that supports its platform
     and the current install type. */
  final void updateItemStates() {

    // Assumes items is not null. Each qualifying product is unlocked and, if skipped, re-enabled
    // before updateState, so its state is recomputed; a blocked product that is not active is then
    // set back to skipped, disabled and locked.
    for (int i =0 ; i < items.size(); i++) {
      Product t = (Product) items.get(i);
      ProductInfo productState = t.getInfo();
      if (productState!=null) {
        if( productState.isEnabled() && productState.supportsPlatform(productState.getPlatform())
           &&
           productState.supportsInstallType (Settings.getInstance().getInstallType ()))
        {
          if (productState.getState() == Product.STATE_SKIP) {
            productState.setDisabled(false);
          }
          productState.setLocked (false);

          productState.updateState();

          if (productState.isBlocked() && !productState.isActive()) {
            productState.setState (false, Product.STATE_SKIP);
            productState.setDisabled (true);
            productState.setLocked (true);
          }
        }
      }
    }
  }

  /**
   * Sends a content load request for this registry; a failure is shown with the broker's error
   * text and returns false.
   */
  boolean loadReleaseContent(boolean force) {

    ENGLoadReleaseContentMsg loadContent = new ENGLoadReleaseContentMsg(this, force);
    CPMessageBroker.sendMessage( loadContent );

    if (!loadContent.isSuccess()) {

      Install.showMessage(6,
                stringTable[110],
                new StringBuffer (Messages.localize (stringTable[108])),
                new StringBuffer (Messages.localize (stringTable[111])),
                new com.raltetor.install.controlpanel.ErrorDetail(Messages.localize (stringTable[112]) +
                                                  packageName +
                                                  Messages.localize (stringTable[109]) +
                                                  loadContent.getErrorMsg() ));

      return false;
    }
    return true;
  }

  /**
   * Loads the request named by table entry 126, then each group name from getPackageNames in upper
   * case. Any failure shows a message and returns with loadComplete still false. loadComplete is
   * set only when a handle registry exists at the end.
   */
  final void reloadPackages() {

    if (retryState==null) {
      this.retryState = new RetryState();
    }
    ENGLoadPackagesMsg load = new ENGLoadPackagesMsg (this, stringTable[126], true);

    CPMessageBroker.sendMessage(load);

    if (!load.isSuccess()) {
      Install.showMessage(6,
                stringTable[122],
                new StringBuffer (Messages.localize (stringTable[118])),
                new StringBuffer (Messages.localize (stringTable[116])),
                new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format(Messages.localize (stringTable[125]),
                                              new Object[] {
                                              packageName,
                                              load.getErrorMsg() })));

      return;
    }

    String name;
    ArrayList allNames = getPackageNames();
    int n = allNames.size();

    for (int i = 0; i < n; i++) {
      name = ((String) allNames.get(i)).toUpperCase(Locale.ENGLISH);
      load = new ENGLoadPackagesMsg(this, name, false);

      CPMessageBroker.sendMessage( load );

      if (!load.isSuccess()) {
        Install.showMessage(6,
                  stringTable[119],
                  new StringBuffer (Messages.localize (stringTable[127])),
                  new StringBuffer (Messages.localize (stringTable[121])),
                  new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format(Messages.localize (stringTable[123]),
                                         new Object[] {   packageName,
                                                          load.getErrorMsg() })));

        return;
      }
    }

    if(handles == null) {

      // The prompt is shown at most until it returns -1000; that result sets pending, and later
      // calls then return without prompting.
      if (!retryState.pending) {
        if (Install.showMessage (8,
                       stringTable[124],
                       new StringBuffer (Messages.localize (stringTable[128])),
                       new StringBuffer (Messages.localize (stringTable[120])),
                       new com.raltetor.install.controlpanel.ErrorDetail(MessageFormat.format(Messages.localize (stringTable[117]),
                                            new Object[] {   packageName}
                       ))) == -1000) {
          retryState.pending = true;
        }
      }
      return;
    }
    loadComplete = true;
  }

  @Override
  public void preLoadPackagesMsgSent(ENGPreLoadPackagesMsg msg) {
    // Loads only with autoLoad on, an empty label, and loadComplete unset. loadPackages does not
    // set loadComplete, so each preload message can run it again until reloadPackages succeeds.
    if (autoLoad) {
      if (label.equals("") && !isLoadComplete()) {
        loadPackages();
      }
    }
  }

  /**
   * Collects every distinct group name across all products, in first-seen order; unlike
   * collectRequiredPackages it includes products with several groups.
   */
  private ArrayList getPackageNames() {

    ArrayList allNamesList = new ArrayList();
    ArrayList itemsCopy = getItemsCopy();

    if (itemsCopy != null) {
      Product prod;
      int n = itemsCopy.size();
      int nGroup;
      ArrayList groups;

      for (int i = 0; i < n; i++) {
        prod = (Product) itemsCopy.get(i);
        groups = prod.getGroups();

        if (groups != null) {
          nGroup = groups.size();
        }
        else {
          nGroup = 0;
        }
        ConfigGroup group;

        for (int g = 0; g < nGroup; g++) {
          group = (ConfigGroup) groups.get(g);
          if (!allNamesList.contains(group.getName())) {
            allNamesList.add(group.getName());
          }
        }
      }
    }
    return allNamesList;
  }

  public ArrayList getHandles() {
    return getHandlesFiltered (false);
  }

  /**
   * Returns null for a missing or empty registry, otherwise what collectItems returns for the
   * flag.
   */
  public ArrayList getHandlesFiltered(boolean filtered) {
    if (handles == null) {
      return null;
    }

    if (handles.count() < 1) {
      return null;
    }
    return handles.collectItems (filtered);
  }

  /**
   * Merges each product's properties for the current vco in list order, so a later product
   * overwrites an earlier one's value for the same key. Returns null when there are no items or
   * nothing was merged.
   */
  public Hashtable getMergedProperties() {

    if (items == null) {
      return null;
    }

    int size = items.size();
    if (size < 1) {
      return null;
    }

    Hashtable props = new Hashtable();
    Product item;

    for (int i = 0; i < size; i++) {
      item = (Product) items.get (i);

      Hashtable props2 = item.getProperties(vco);
      if (props2 != null) {
        props.putAll (props2);
      }
    }

    if (props.size() < 1) {
      return null;
    }
    return props;
  }

  /**
   * Asks each storage entry to removeFolder the record's name and returns true at the first entry
   * that reports success; entries after it are not asked.
   */
  public boolean hasHandleFor(FileRecord fRec) {
    if (handles == null) {
      return false;
    }

    String packageName = fRec.getName();

    Enumeration e = handles.elements();

    while (e.hasMoreElements()) {
      StorageEntry entry = (StorageEntry) e.nextElement();
      if (entry != null) {
        if (entry.removeFolder(packageName) == true) {
          return true;
        }
      }
    }

    return false;

  }

  /**
   * Same pattern as hasHandleFor, with removeItem on the file's full path.
   */
  public boolean hasHandleWith(FileEntry f) {
    if (handles == null) {
      return false;
    }

    String fullName = f.getFilePath();

    Enumeration e = handles.elements();

    while (e.hasMoreElements()) {
      StorageEntry entry = (StorageEntry) e.nextElement();
      if (entry != null) {
        if (entry.removeItem(fullName) == true) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Same pattern as hasHandleFor, with removeLink on the component version.
   */
  public boolean hasHandleNamed(ComponentVersion lInfo) {
    if (handles == null) {
      return false;
    }

    String version = lInfo.getVersion();

    Enumeration e = handles.elements();
    StorageEntry entry;

    while (e.hasMoreElements()) {
      entry = (StorageEntry) e.nextElement();
      if (entry != null) {
        if (entry.removeLink(version) == true) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
    // These values are read later by release lookups, summaries, product filtering and property
    // merging; nothing here refreshes data already computed.
    vco = msg.getVCO();
    osName = msg.getOSName();
  }

  /**
   * Equal when name and source path match, or when the name matches and the allowPartialMatch flag
   * of the object equals is called on is set. A registry with a null name or source path equals
   * only itself.
   */
  @Override
  public boolean equals(Object that) {
    if (that == this) {
      return true;
    }

    if (! (that instanceof PackageRegistry)) {
      return false;
    }
    PackageRegistry reg = (PackageRegistry) that;

    if (packageName == null || sourcePath == null) {
      return false;
    }

    if (packageName.equals(reg.packageName) && sourcePath.equals(reg.sourcePath)) {
      return true;
    }
    if (packageName.equals(reg.packageName) && allowPartialMatch) {
      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Hashing the name alone keeps equal registries hashed alike under both equality rules.
    return packageName.hashCode();
  }

  public void dispose() {

    // Listeners are removed first, so no OS or preload message arrives while the state is being
    // cleared.
    unregisterListeners();

    if (platformNames != null) {
      platformNames.clear();
      platformNames = null;
    }
    if (requiredPackages != null) {
      requiredPackages.clear();
      requiredPackages = null;
    }
    if (pendingItems != null) {
      pendingItems.clear();
      pendingItems = null;
    }
    if (relations != null) {
      Iterator it = relations.iterator();
      PageCache entry;

      while (it.hasNext()) {
        entry = (PageCache)it.next();
        if (entry != null) {
          entry.clear();
        }
      }

      relations.clear();
      relations = null;
    }

    if ( null != rootNodes ) {

      Iterator it = rootNodes.keySet().iterator();
      CategoryRef node;
      Object key;

      while( it.hasNext() ) {

        key = it.next();
        node = (CategoryRef) rootNodes.get( key );

        if( null != node ) {
          node.dispose();
        }

        // Removing through the iterator empties the map while each node is disposed.
        it.remove();
      }

      rootNodes = null;
    }

    if (items != null) {
      Iterator it = items.iterator();
      Product anItem;
      while (it.hasNext()) {
        anItem = (Product) it.next();
        if (anItem != null) {
          anItem.refresh();
        }
      }

      items.clear();
      items = null;
    }
    if (excludedNames != null) {
      excludedNames.clear();
      excludedNames = null;
    }

    if (handles != null) {

      Enumeration e = handles.elements();
      while (e.hasMoreElements()) {
        StorageEntry entry = (StorageEntry) e.nextElement();
        if (entry != null) {
          entry.clearAll();
        }
      }

      handles.removeAll();

      handles = null;

      // retryState is dropped only when a handle registry existed.
      retryState = null;
    }

    if (releaseTable != null) {
      Enumeration e = releaseTable.keys();
      String key;
      Hashtable subTable;

      while (e.hasMoreElements()) {
        key = (String) e.nextElement();
        subTable = (Hashtable) releaseTable.get(key);
        if (subTable != null) {
          Enumeration ek = subTable.keys();
          CacheKey gKey;
          ScriptHandle scriptHandle;
          while (ek.hasMoreElements()) {
            gKey = (CacheKey) ek.nextElement();
            scriptHandle = (ScriptHandle) subTable.get(gKey);
            // Each handle is released as it is taken out of its sub-table, then the sub-table
            // itself is cleared and removed.
            subTable.remove(gKey);
            if (scriptHandle != null) {
              scriptHandle.release();
            }
          }

          subTable.clear();
        }
        releaseTable.remove(key);
      }

      releaseTable.clear();
      releaseTable = null;
    }

    // After this the name is null, so getPackageName returns an empty string. alternateNames,
    // ignoredNames and entries are left as they are.
    packageName = null;
    properties = null;
    subtitle = null;
    version = null;
    localPath = null;
    cachePath = null;
    metadataPath = null;
    vco = null;

    context = null;
  }

  @Override
  public void removeAllMsgListeners() {
    unregisterListeners();
  }

  private void unregisterListeners() {
    CPMessageBroker.removeMsgListener (IPWSetSelectedOSMsg.getInstance(), this);

    CPMessageBroker.removeMsgListener (ENGPreLoadPackagesMsg.getInstance(), this);
  }

  @Override
  public String toString() {
    return stringTable[113] + packageName + stringTable[114] + sourcePath;
  }

  /**
   * Collects busy handles only. With an empty label the stored key must equal selectedKey;
   * otherwise a matching source name is enough. Always returns a list, possibly empty.
   */
  public ArrayList getReleasesMatching (CacheEntry selectedKey) {

    ArrayList matches = new ArrayList();
    String packageName;
    Hashtable subTable;
    if (releaseTable != null) {
      Enumeration e = releaseTable.keys();

      if (e != null) {
        while (e.hasMoreElements()) {
          packageName = (String) e.nextElement();
          subTable = (Hashtable) releaseTable.get(packageName);
          if (subTable != null) {
            Enumeration ek = subTable.keys();
            if (ek != null) {
              CacheKey fileUnderKey;
              ScriptHandle anInstall;
              while (ek.hasMoreElements()) {

                fileUnderKey = (CacheKey) ek.nextElement();

                anInstall = (ScriptHandle) subTable.get(fileUnderKey);

                if ((anInstall != null) && anInstall.isBusy()) {
                  // without a label only an exact key match counts
                  if (getLabel().compareTo("") == 0) {
                    if (selectedKey.equals(fileUnderKey)) {
                      matches.add(anInstall);
                    }
                    continue;
                  }

                  if (selectedKey.getName().compareTo(fileUnderKey.getName()) == 0) {
                    matches.add (anInstall);
                  }
                }
              }
            }
          }
        }
      }
    }

    return matches;
  }

  /**
   * Returns a list containing all busy releases of this package.
   */
  public ArrayList getAllReleases() {

    ArrayList releases = new ArrayList();
    String packageName;
    Hashtable subTable;
    if (this.releaseTable != null) {
      Enumeration e = this.releaseTable.keys();
      if (e != null) {
        while (e.hasMoreElements()) {

          packageName = (String) e.nextElement();

          subTable = (Hashtable) this.releaseTable.get(packageName);
          if (subTable != null) {
            Enumeration ek = subTable.keys();
            if (ek != null) {
              while (ek.hasMoreElements()) {
                CacheKey packComponent = (CacheKey) ek.nextElement();

                ScriptHandle anInstall = (ScriptHandle) subTable.get(packComponent);

                // Only busy handles are added; the returned list is new on each call and may be
                // empty.
                if ((anInstall.isBusy() == true)) {
                  releases.add(anInstall);
                }
              }
            }
          }
        }
      }
    }
    return releases;
  }

  /**
   * Stops at the first busy release whose path equals installPath.
   */
  public boolean hasInstalledRelease(String installPath) {

    ArrayList installedReleases = getAllReleases();

    boolean status = false;

    if (null != installedReleases) {
      int i = 0;

      while ( (i < installedReleases.size()) && (status == false)) {
        ScriptHandle release = (ScriptHandle) installedReleases.get(i);

        if (release != null) {
          String scPath = release.getPath();
          if (scPath.equals(installPath)) {
            status = true;
          }
        }
        i++;
      }
    }

    return status;
  }

  /**
   * Returns a list containing all releases of this package.
   */
  public ArrayList getInstalledReleases() {

    ArrayList releases = new ArrayList();
    String packageName;
    Hashtable subTable;
    if (this.releaseTable != null) {
      Enumeration e = this.releaseTable.keys();
      if (e != null) {
        while (e.hasMoreElements()) {
          packageName = (String) e.nextElement();
          subTable = (Hashtable) this.releaseTable.get(packageName);
          if (subTable != null) {
            releases.addAll(subTable.values());
          }
        }
      }
    }

    return releases;
  }

  /**
   *  anyReleaseModified() returns true if at least one release
   *  in this package is tagged.
   */

  final boolean anyReleaseModified() {

    if (this.releaseTable != null) {
      for (Iterator acts = this.releaseTable.values().iterator(); acts.hasNext(); ) {
        Hashtable releaseVersions = (Hashtable) acts.next();
        for (Iterator tmpIt = releaseVersions.values().iterator(); tmpIt.hasNext(); ) {

          ScriptHandle scriptHandle = (ScriptHandle) tmpIt.next();
          if (scriptHandle.hasTag() == true) {
            return true;
          }
        }
      }
    }
    return false;
  }


  /**
   * Removes all products that are disabled or have a tagged release.
   */
  final void removeUnusable() {

    // Runs backwards so removals keep unvisited indices valid. A disabled product is set pending
    // and removed; otherwise the first tagged release does the same. After each removal, the
    // category rules are applied to the removed product's key.
    for (int i = items.size() - 1; i >= 0; i--) {
      Product prod = (Product) items.get(i);
      if (prod.getInfo().isDisabled() == true) {
        prod.getInfo().setState (false, Product.STATE_PENDING);
        items.remove(i);

        applyRules(prod.getFeatureKey(), getContext().getItemsByKey());
        continue;
      }
      ArrayList releases = prod.getReleases();
      Iterator rit = releases.iterator();

      while (rit.hasNext()) {
        ScriptHandle release = (ScriptHandle) rit.next();
        if (release.hasTag()) {
          prod.getInfo().setState (false, Product.STATE_PENDING);
          items.remove(i);

          applyRules(prod.getFeatureKey(), getContext().getItemsByKey());
          break;
        }
      }
    }
  }


  /**
   * Only the changing product is modified, never the others. If another product shares one of its
   * conflict names and is active, mandatory or preselected, the changing product is deselected
   * with STATE_FAILED when selected, and disabled. When both are merely selected, it is deselected
   * but stays enabled.
   */
  void applyFeatureConflicts (ProductInfo changingConfiguration) {

    if (null != changingConfiguration.getConflicts()) {
      ArrayList conflictList = changingConfiguration.getConflicts();
      for (int prodCount = items.size() - 1; prodCount >= 0; prodCount--) {

        Product prod = (Product) items.get(prodCount);

        // skip the product being changed
        if (prod.getInfo().equals(changingConfiguration)) {
          continue;
        }

        Iterator nameIter = conflictList.iterator();
        while (nameIter.hasNext()) {
          String name = (String) nameIter.next();

          // does this product's conflict list contain the name?
          ArrayList list = prod.getInfo().getConflicts();
          if ( (null != list) && (list.contains(name))) {

            if (prod.getInfo().isActive()) {
              if (changingConfiguration.isSelected()) {
                changingConfiguration.setState (false, Product.STATE_FAILED);
              }
              changingConfiguration.setDisabled (true);
              continue;
            }

            if ( (prod.getInfo().isMandatory() || prod.getInfo().isPreselected())) {
              if (changingConfiguration.isSelected()) {
                changingConfiguration.setState (false, Product.STATE_FAILED);
              }
              changingConfiguration.setDisabled (true);
              continue;
            }

            if (prod.getInfo().isSelected() && changingConfiguration.isSelected()) {
              changingConfiguration.setState (false, Product.STATE_FAILED);
            }
          }
        }
      }
    }
  }

  /**
   * False when another enabled product shares a conflict name and is preselected, mandatory,
   * selected, or not optional; only unselected optional products do not block.
   */
  boolean canActivateFeature(ProductInfo vInfo) {

    boolean canActivate = true;
    ArrayList conflictingFeatureList = vInfo.getConflicts();

    if (null != conflictingFeatureList) {
      Iterator nameIter = conflictingFeatureList.iterator();
      String conflictName = null;

      while (nameIter.hasNext()) {
        conflictName = (String) nameIter.next();

        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
          Product prod = (Product) items.get(itemIndex);
          if ((null != prod) && (prod.getInfo().equals(vInfo) == false) && (prod.getInfo().isEnabled() == true)) {
            ArrayList list = prod.getInfo().getConflicts();

            if ( (null != list) && (list.contains(conflictName)) ) {
              if (prod.getInfo().isPreselected() || prod.getInfo().isMandatory() || prod.getInfo().isSelected()) {
                canActivate = false;
              }
              else if (prod.getInfo().isOptional() == false) {
                canActivate = false;
              }
            }
          }
        }
      }
    }
    return canActivate;
  }

  /**
   * Depth-first: a category's children get the rule before the category itself, and a null child
   * array ends the recursion.
   */
  private void applyRules(FeatureKey rootFeature, Category[] innerGroups) {
    if (null != innerGroups) {
      for (int i = 0; i < innerGroups.length; i++) {
        applyRules(rootFeature, innerGroups[i].getChildren());
        innerGroups[i].applyTo(rootFeature);
      }
    }
  }

  public String getVco() {
    return vco;
  }

  public ArrayList getPlatforms() {
    return platformNames;
  }

  public int getRelationCount() {
    return relations != null ? relations.size() : 0;
  }

  /**
   * Input is trimmed. Null or empty input clears the alias, so getAlias recomputes it; blank input
   * such as three spaces is stored as an empty alias and then returned as it is.
   */
  public void setAlias (String nick_name) {
    if (nick_name!= null && nick_name.length () > 0) {
      this.alias = nick_name.trim();
    }
    else {
      this.alias = null;
    }
  }

  /**
   * Computed once from packageName, with matches of the regex in table entry 115 removed when
   * aliases are enabled, otherwise empty, and then cached. New ScriptHandles take this value as
   * their label.
   */
  public String getAlias () {
    if (null == this.alias) {
      alias = Settings.getInstance().isAliasEnabled () ? packageName.replaceAll (stringTable[115], "") : "";
    }
    return alias;
  }
}
