/*
 * Models one node of a package tree as a StorageEntry that keeps folders, files and links in
 * lazily created hashtables keyed by name, plus an ordered list of items matched through
 * CaseAwareName. The getOrCreate and merge methods fill these collections and mark the entry
 * loaded, while clearChildren, clearAll and reset tear them down in different degrees. Sizes come
 * from the folder and item size strings, rounded up to whole blocks and kept per block size in the
 * blockSizes table. Load requests are sent through CPMessageBroker for the owning PackageRegistry
 * only while the entry is not yet loaded.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Holds the folders, files, links and items of an entry, together with its size and load state
 */
public class StorageEntry implements Serializable
{
  public static final String KIND_FOLDER;
  public static final String KIND_FILE;
  public static final String KIND_LINK;
  public static final String EMPTY = "";

  public static String CATEGORY_ONE;
  public static String CATEGORY_TWO;
  public static String CATEGORY_THREE;
  public static String CATEGORY_FOUR;
  public static String DEFAULT_DIR;
  public static String DEFAULT_FILE;
  public static String BLOCK_SIZE_KEY;
  private static final int MAX_OPTIONS = 3;
  private static final int DEFAULT_OPTIONS_INDEX = 2;
  private static final String[] OPTIONS;

  private String name = null;
  private String path = EMPTY;
  private String label = null;
  /**
   * Starts at the third option; OPTIONS is filled by the static block, which runs before any
   * instance exists.
   */
  private String status = OPTIONS[DEFAULT_OPTIONS_INDEX];
  private boolean loaded = false;
  private boolean expanded = false;
  private boolean complete = false;
  private boolean selected = false;
  /**
   * Nesting counter used by adjustLock; kept at zero or above.
   */
  private int numLocks = 0;
  private int uniqueId;

  private Hashtable folders = null;
  private Hashtable files = null;
  private Hashtable links = null;
  private ArrayList items = null;

  private long cachedSize = 0L;

  private PackageRegistry parent = null;
  private long totalBytes = 0L;
  /**
   * Maps an Integer block size in bytes to a Long size in kilobytes, filled by putBlockSize,
   * initBlockSizes or rehashBlockSizes.
   */
  private Hashtable blockSizes = null;
  /**
   * Fallback key that getBlockSize reads when the requested block size has no entry.
   */
  private static int defaultBlockSize;

  private int mode = 0;
  private long rawSize = 0L;

  private ArrayList listeners = null;

  /**
   * Transient, so a deserialized entry has no handler until setHandler is called again.
   */
  private transient Engine handler;
  private boolean visible = true;
  Context context = null;

  /**
   * Fills the shared constants once per class load; DEFAULT_DIR is assigned directly instead of
   * through decode.
   */
  static
  {
    KIND_FOLDER = decode("");
    KIND_FILE = decode("");
    KIND_LINK = decode("");

    String[] o = new String[MAX_OPTIONS];
    o[0] = decode("");
    o[1] = decode("");
    o[2] = decode("");
    OPTIONS = o;

    CATEGORY_ONE = decode("");
    CATEGORY_TWO = decode("");
    CATEGORY_THREE = decode("");
    CATEGORY_FOUR = decode("");
    DEFAULT_DIR = "";
    DEFAULT_FILE = decode("");
    BLOCK_SIZE_KEY = decode("");
    defaultBlockSize = 4096;
  }

  //Reverses the XOR applied to the stored string constants
  private static String decode(String value)
  {
    // Each char is XORed with a mask picked by its position modulo 5, so the cycle of five masks
    // repeats along the string and the result is interned.
    char[] chars = value.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int mask;
      switch(i % 5)
      {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 63;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 120;
          break;
        default:
          mask = 75;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private String getName()
  {
    return name;
  }

  private void setName(String newValue)
  {
    // Assignment is skipped when the new value equals the current one; a null current name always
    // takes the new value.
    String curval = getName();
    if (curval != null && curval.equals(newValue))
      return;
    name = newValue;
  }

  public void setSelected(boolean value)
  {
    selected = value;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public boolean isComplete()
  {
    return complete;
  }

  public void setVisible(boolean value)
  {
    visible = value;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setContext(Context newCtx)
  {
    context = newCtx;
  }

  public Context getContext()
  {
    return context;
  }

  public void setHandler(Engine h)
  {
    handler = h;
  }

  public Engine getHandler()
  {
    return handler;
  }

  public PackageRegistry getParent()
  {
    return parent;
  }

  public int getMode()
  {
    return mode;
  }

  public void setMode(int newValue)
  {
    mode = newValue;
  }

  public int getChildCount()
  {
    return getFolderCount() + getItemCount() + getFileCount() + getLinkCount();
  }

  public int getFolderCount()
  {
    return folders == null ? 0 : folders.size();
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String val)
  {
    // A null value stores EMPTY and returns; only when BaseSettings.halted is set does it fall
    // through and store the null.
    if(val == null)
    {
      label = EMPTY;
      if(!BaseSettings.halted)
        return;
    }
    label = val;
  }

  public boolean isEmpty()
  {
    return getFolderCount() + getFileCount() + getLinkCount() + getItemCount() <= 0;
  }

  public int getItemCount()
  {
    return items == null ? 0 : items.size();
  }

  /**
   * Only answers after getOrCreateItem has set expanded; true when an item's path equals
   * CATEGORY_TWO or CATEGORY_FOUR, and with BaseSettings.halted set only the first item is
   * checked.
   */
  public boolean hasCategoryOne()
  {
    boolean halted = BaseSettings.halted;
    if(!expanded)
      return false;
    if(items == null)
      return false;

    Iterator iter = items.iterator();
    while(true)
    {
      if(!iter.hasNext())
        break;
      FileEntry entry = (FileEntry)iter.next();
      if(entry.getPath().compareTo(CATEGORY_TWO) == 0 || entry.getPath().compareTo(CATEGORY_FOUR) == 0)
        return true;
      if(halted)
        break;
    }
    return false;
  }

  /**
   * Same scan as hasCategoryOne, but matching item paths equal to CATEGORY_ONE or CATEGORY_THREE.
   */
  public boolean hasCategoryTwo()
  {
    boolean halted = BaseSettings.halted;
    if(!expanded)
      return false;
    if(items == null)
      return false;

    Iterator iter = items.iterator();
    while(true)
    {
      if(!iter.hasNext())
        break;
      FileEntry entry = (FileEntry)iter.next();
      if(entry.getPath().compareTo(CATEGORY_ONE) == 0 || entry.getPath().compareTo(CATEGORY_THREE) == 0)
        return true;
      if(halted)
        break;
    }
    return false;
  }

  public FileEntry getItem(int itemOffset)
  {
    if(items == null)
      return null;
    // Negative offsets are not checked here and reach ArrayList.get.
    if(itemOffset >= items.size())
      return null;
    return (FileEntry)items.get(itemOffset);
  }

  public FileEntry findItem(FileEntry searchFor)
  {
    if(items == null)
      return null;
    // indexOf relies on FileEntry.equals, so the returned object may be the stored instance rather
    // than the argument.
    int offset = items.indexOf(searchFor);
    if(offset >= 0 && offset < items.size())
      return (FileEntry)items.get(offset);
    return null;
  }

  public int getFileCount()
  {
    return files == null ? 0 : files.size();
  }

  public int getLinkCount()
  {
    return links == null ? 0 : links.size();
  }

  public StorageEntry(int id, PackageRegistry p, String name, String path)
  {
    uniqueId = id;
    parent = p;
    this.path = path;
    setName(name);
  }

  public int getUniqueId()
  {
    return uniqueId;
  }

  public Hashtable getFolders()
  {
    if(!isLoaded())
    {
    }
    return folders;
  }

  public Hashtable getLinks()
  {
    return links;
  }

  public Hashtable getFiles()
  {
    if(!isLoaded())
    {
    }
    return files;
  }

  public ArrayList getItems()
  {
    return items;
  }

  public String getPath()
  {
    if(null == path)
      return EMPTY;
    return path;
  }

  public void setStatus(String value)
  {
    status = value;
  }

  public String getStatus()
  {
    return status;
  }

  public boolean isStatusSet()
  {
    // Unset means OPTIONS[0] or the empty string, both compared ignoring case; a null status would
    // throw here.
    if(status.compareToIgnoreCase(OPTIONS[0]) == 0 || status.compareToIgnoreCase(EMPTY) == 0)
      return false;
    return true;
  }

  public boolean isRootPath()
  {
    if(null != path && path.compareToIgnoreCase(OPTIONS[1]) == 0)
      return true;
    return false;
  }

  public String getParentPath()
  {
    if(parent == null)
      return null;
    return parent.getVersion2();
  }

  /**
   * Null is ignored and the list is created on first use; the same listener may be added more than
   * once.
   */
  public void addListener(Product l)
  {
    if(l == null)
      return;
    if(listeners == null)
      listeners = new ArrayList();
    listeners.add(l);
  }

  public boolean hasListener(Product l)
  {
    boolean halted = BaseSettings.halted;
    if(listeners == null)
      return false;

    Iterator iter = listeners.iterator();
    while(true)
    {
      if(!iter.hasNext())
        break;
      Product entry = (Product)iter.next();
      if(entry.equals(l))
        return true;
      if(halted)
        break;
    }
    return false;
  }

  public void setPath(String val)
  {
    if(val == null)
    {
      path = EMPTY;
      if(!BaseSettings.halted)
        return;
    }
    path = val;
  }

  public void setCachedSizeText(String value)
  {
    try
    {
      if(value == null)
      {
        cachedSize = 0L;
        return;
      }

      try
      {
        // Any parse failure, including non-digits or overflow, leaves cachedSize at zero instead
        // of throwing.
        cachedSize = (new Long(value)).longValue();
      }
      catch(Exception e)
      {
        cachedSize = 0L;
      }
    }
    finally
    {
    }
  }

  public void setCachedSize(long value)
  {
    cachedSize = value;
  }

  /**
   * Accepts only non-empty strings whose chars all pass Character.isDigit, which includes
   * non-ASCII digits; with BaseSettings.halted set only the first char is checked.
   */
  final boolean isNumeric(String value)
  {
    boolean halted = BaseSettings.halted;
    if(value == null)
      return false;
    int len = value.length();
    if(len <= 0)
      return false;
    for(int i = 0; i < len; i++)
    {
      char c = value.charAt(i);
      if(!Character.isDigit(c))
        return false;
      if(halted)
        break;
    }
    return true;
  }

  /**
   * Clears every file, folder and link before dropping each table, then marks the entry unloaded;
   * items are left untouched here.
   */
  public void clearChildren()
  {
    boolean halted = BaseSettings.halted;
    if(files != null)
    {
      Enumeration en = files.keys();
      if(en != null)
      {
        while(en.hasMoreElements())
        {
          NamedItem file = (NamedItem)files.get(en.nextElement());
          file.clear();
          file = null;
          if(halted)
            break;
        }
        files.clear();
        files = null;
      }
    }
    if(folders != null)
    {
      Enumeration en = folders.keys();
      if(en != null)
      {
        while(en.hasMoreElements())
        {
          FileRecord subFolder = (FileRecord)folders.get(en.nextElement());
          subFolder.clear();
          subFolder = null;
          if(halted)
            break;
        }
        folders.clear();
        folders = null;
      }
    }
    if(links != null)
    {
      Enumeration en = links.keys();
      if(en != null)
      {
        while(en.hasMoreElements())
        {
          ComponentVersion cv = (ComponentVersion)links.get(en.nextElement());
          cv.clear();
          cv = null;
          if(halted)
            break;
        }
        links.clear();
        links = null;
      }
    }
    loaded = false;
  }

  public NamedItem getOrCreateFile(String name)
  {
    if(files == null)
      files = new Hashtable();
    // Any call marks the entry loaded, even when the file already exists.
    loaded = true;

    NamedItem item = null;
    item = (NamedItem)files.get(name);

    if(item == null)
    {
      // The table key is the raw name, while the stored item carries a CaseAwareName built from
      // it.
      item = new NamedItem(this, new CaseAwareName(this, name));
      files.put(name, item);
    }

    return item;
  }

  public NamedItem mergeFile(NamedItem copyFrom)
  {
    // Only label and summary are copied; an existing file under the same key is updated in place.
    NamedItem copy = getOrCreateFile(copyFrom.getKey());
    if(copy != null)
    {
      copy.setLabel(copyFrom.getLabel());
      copy.setSummary(copyFrom.getSummary());
    }

    return copy;
  }

  public boolean hasFile(String name)
  {
    if(files == null)
      return false;
    return files.containsKey(name);
  }

  public void removeFile(String key)
  {
    if(files == null)
      return;
    files.remove(key);
  }


  public FileRecord getOrCreateFolder(String name)
  {
    if(folders == null)
      folders = new Hashtable();
    loaded = true;

    FileRecord item = null;
    item = (FileRecord)folders.get(name);

    if(item == null)
    {
      item = new FileRecord(this, new CaseAwareName(this, name));
      folders.put(name, item);
    }

    return item;
  }

  public FileRecord mergeFolder(FileRecord copyFrom)
  {
    // Matched by name, then checksum, size, time, location, kind, category and rank are copied
    // onto the stored folder.
    FileRecord copy = getOrCreateFolder(copyFrom.getName());
    if(copy != null)
    {
      copy.setChecksum(copyFrom.getChecksum());
      copy.setSize(copyFrom.getSize());
      copy.setModifiedTime(copyFrom.getModifiedTime());
      copy.setLocation(copyFrom.getLocation());
      copy.setKind(copyFrom.getKind());
      copy.setCategory(copyFrom.getCategory());
      copy.setRank(copyFrom.getRank());
    }

    return copy;
  }

  public boolean removeFolder(String key)
  {
    if(folders == null)
      return false;

    if(folders.remove(key) != null)
      return true;
    else
      return false;
  }

  public void addLink(String linkpath, String key)
  {
    if(links == null)
      links = new Hashtable();
    loaded = true;

    ComponentVersion item = null;
    item = (ComponentVersion)links.get(key);

    // An existing link under the key is kept, so a different linkpath for the same key is ignored.
    if(item == null)
    {
      item = new ComponentVersion(this, linkpath, new CaseAwareName(this, key));
      links.put(key, item);
    }
  }

  public boolean removeLink(String key)
  {
    if(links == null)
      return false;

    if(links.remove(key) != null)
      return true;
    else
      return false;
  }

  /**
   * Besides loading, this sets expanded, which the category checks require; items are matched by
   * CaseAwareName compareTo in a linear scan, so equal names never produce a second item.
   */
  public FileEntry getOrCreateItem(String name)
  {
    boolean halted = BaseSettings.halted;
    if(items == null)
      items = new ArrayList();
    loaded = true;
    expanded = true;

    CaseAwareName key = new CaseAwareName(this, name);

    for(int i = 0, len = items.size(); i < len; i++)
    {
      FileEntry entry = (FileEntry)items.get(i);
      if(entry.file.compareTo(key) == 0)
        return entry;
      if(halted)
        break;
    }

    FileEntry item = new FileEntry(this, key);
    items.add(item);
    return item;
  }

  public FileEntry mergeItem(FileEntry copyFrom)
  {
    FileEntry copy = getOrCreateItem(copyFrom.getFilePath());

    if(copy != null)
    {
      copy.setChecksum(copyFrom.getChecksum());
      copy.setSize(copyFrom.getSize());
      copy.setVersion(copyFrom.getVersion());
      copy.setPath(copyFrom.getPath());
      copy.setKind(copyFrom.getKind());
      copy.setGroup(copyFrom.getGroup());
      copy.setDescription(copyFrom.getDescription());
      copy.setPlatform(copyFrom.getPlatform());
      copy.setVariant(copyFrom.getVariant());
      copy.setCategory(copyFrom.getCategory());
      copy.setLabel(copyFrom.getLabel());
      copy.setRemarkText(copyFrom.getRemark());
      copy.setSignature(copyFrom.getSignature());
      copy.setScope(copyFrom.getScope());
      // The component is copied only when the source reports isUnassigned.
      if(copyFrom.isUnassigned())
        copy.setComponent(copyFrom.getComponent());

      copy.setDisplayName(copyFrom.getDisplayName());
    }

    return copy;
  }

  public boolean removeItem(String key)
  {
    boolean halted = BaseSettings.halted;
    if(items == null)
      return false;

    // Removes only the first item whose CaseAwareName compares equal to the key.
    CaseAwareName match = new CaseAwareName(this, key);

    for(int i = 0, len = items.size(); i < len; i++)
    {
      FileEntry entry = (FileEntry)items.get(i);
      if(entry.file.compareTo(match) == 0)
      {
        items.remove(i);
        return true;
      }
      if(halted)
        break;
    }

    return false;
  }

  public void adjustLock(boolean lock)
  {
    // Locking increments and returns; unlocking decrements and clamps, so 0 unlocked stays 0
    // rather than -1.
    if(lock)
    {
      numLocks++;
      if(!BaseSettings.halted)
        return;
    }

    numLocks--;
    if(numLocks <= 0)
      numLocks = 0;
  }

  public boolean isLocked()
  {
    return numLocks > 0;
  }

  /**
   * With a nonzero block-size-1 result the kilobyte count is scaled back to bytes; otherwise
   * folder sizes plus CATEGORY_ONE item sizes are summed, and each file and link adds one.
   */
  public long computeTotalSize()
  {
    boolean halted = BaseSettings.halted;
    long size = 0L;

    if(blockSizes != null)
    {
      size = computeBlockSize(1);
      if(size != 0L)
        return size *= 1024L;
    }

    if(folders != null)
    {
      Enumeration en = folders.elements();
      while(true)
      {
        if(!en.hasMoreElements())
          break;
        FileRecord entry = (FileRecord)en.nextElement();
        // Long.parseLong throws NumberFormatException if a stored size is not numeric.
        size += Long.parseLong(entry.getSize());
        if(halted)
          break;
      }
    }
    if(items != null)
    {
      for(int i = items.size() - 1; i >= 0; i--)
      {
        FileEntry entry = (FileEntry)items.get(i);
        if(entry.getPath().compareTo(CATEGORY_ONE) == 0)
          size += Long.parseLong(entry.getSize());
        if(halted)
          break;
      }
    }

    size += getFileCount() + getLinkCount();

    return size;
  }

  /**
   * A single cached value serves every block size: once nonzero, later calls return it whatever
   * blockSize is passed.
   */
  public long getSizeForBlock(int blockSize)
  {
    if(cachedSize == 0L)
      cachedSize = computeBlockSize(blockSize);
    return cachedSize;
  }

  public void clearAll()
  {
    boolean halted = BaseSettings.halted;
    // Unlike clearChildren this also removes and clears every item from the end, then collapses
    // the entry and drops the path, which getPath then reports as EMPTY.
    clearChildren();

    if(items != null)
    {
      for(int i = items.size() - 1; i >= 0; i--)
      {
        FileEntry entry = (FileEntry)items.get(i);
        items.remove(i);
        entry.clear();
        if(halted)
          break;
      }
    }

    expanded = false;

    path = null;
  }

  public long getTotalBytes()
  {
    return totalBytes;
  }

  public void setTotalBytes(long newTotal)
  {
    totalBytes = newTotal;
  }

  public void putBlockSize(int blockSize, long total)
  {
    if(blockSizes == null)
      blockSizes = new Hashtable();
    blockSizes.put(new Integer(blockSize), new Long(total));
  }

  /**
   * Keeps the value under key 0, rebuilds the table with zeroed sizes, recomputes each key, then
   * restores key 0 if it existed.
   */
  public void rehashBlockSizes()
  {
    boolean halted = BaseSettings.halted;
    Long rawValue = null;
    if(blockSizes != null)
      rawValue = (Long)blockSizes.get(0);

    initBlockSizes();

    Enumeration en = blockSizes.keys();
    Integer blockSize = null;
    while(en.hasMoreElements())
    {
      blockSize = (Integer)en.nextElement();
      // The rebuilt table holds zeros, so computeBlockSize finds no stored size and computes each
      // one afresh from folders and items.
      blockSizes.put(blockSize, new Long(computeBlockSize(blockSize.intValue())));

      if(halted)
        break;
    }

    if(null != rawValue)
      blockSizes.put(0, rawValue);
  }

  /**
   * Falls back to the defaultBlockSize entry when the exact size is absent; with no table or
   * neither key present it returns 0.
   */
  public long getBlockSize(int blockSize)
  {
    Integer id = new Integer(blockSize);

    if(blockSizes != null)
    {
      if(blockSizes.containsKey(id))
        return ((Long)blockSizes.get(id)).longValue();
      // The int argument is autoboxed to Integer, so it matches the Integer keys used elsewhere.
      if(!blockSizes.containsKey(defaultBlockSize))
        return 0L;
      return ((Long)blockSizes.get(defaultBlockSize)).longValue();
    }
    else
      return 0L;
  }

  private void initBlockSizes()
  {
    int count = 17;
    // Initial capacity 17 for the ten fixed keys: 0, 1 and the powers of two from 512 to 65536.
    blockSizes = new Hashtable(count);

    blockSizes.put(new Integer(0), new Long(0));
    blockSizes.put(new Integer(1), new Long(0));
    blockSizes.put(new Integer(0x200), new Long(0)); //512
    blockSizes.put(new Integer(1024), new Long(0)); //1K
    blockSizes.put(new Integer(2048), new Long(0)); //2K
    blockSizes.put(new Integer(4096), new Long(0)); //4K
    blockSizes.put(new Integer(8192), new Long(0)); //8K
    blockSizes.put(new Integer(16384), new Long(0)); //16K
    blockSizes.put(new Integer(32768), new Long(0)); //32K
    blockSizes.put(new Integer(65536), new Long(0)); //64K
  }

  /**
   * Returns a stored nonzero size when present; otherwise each size is rounded up to whole blocks
   * and the total converted to kilobytes.
   */
  private long computeBlockSize(int blockSize)
  {
    boolean halted = BaseSettings.halted;
    if(blockSize < 0)
      return 0L;

    if(blockSizes != null)
    {
      long stored = getBlockSize(blockSize);
      if(stored != 0L)
        return stored;
    }

    long size = 0L;
    double totalKb = 0.0;
    long numBlocks = 0L;

    if(folders != null || items != null)
    {
      double raw = 0.0;

      if(folders != null)
      {
        Enumeration en = folders.elements();

        size = 0L;
        while(true)
        {
          if(!en.hasMoreElements())
            break;
          FileRecord entry = (FileRecord)en.nextElement();

          numBlocks = 0;
          size = Long.parseLong(entry.getSize());
          // A zero block size yields zero blocks, so the total becomes 0 and is then raised to 1.
          if(blockSize != 0)
          {
            numBlocks = size / blockSize;
            // Any partial block counts as a full one: with 4096, size 5000 gives 1 plus a
            // remainder, so 2 blocks or 8192 bytes.
            if((size % blockSize) > 0L)
              numBlocks++;
          }
          raw = numBlocks * blockSize;
          totalKb = totalKb + raw;
          if(halted)
            break;
        }
      }
      if(items != null)
      {
        Iterator iter = items.iterator();
        size = 0L;
        while(true)
        {
          if(!iter.hasNext())
            break;
          FileEntry entry = (FileEntry)iter.next();

          numBlocks = 0;
          size = Long.parseLong(entry.getSize());
          if(blockSize != 0)
          {
            numBlocks = size / blockSize;
            if((size % blockSize) > 0L)
              numBlocks++;
          }
          raw = numBlocks * blockSize;
          totalKb += raw;
          if(halted)
            break;
        }
      }
      // Sizes 5000 and 100 with 4096-byte blocks give 8192 + 4096 = 12288 bytes, or 12 kilobytes;
      // any fraction is truncated by longValue.
      totalKb = totalKb / 1024.0;

      Double tmp = new Double(totalKb);
      size = tmp.longValue();
      // At least 1 is reported whenever folders or items exist; with neither the result stays 0.
      if(size == 0L)
        size = 1L;
    }

    return size;
  }

  public void setBlockSizes(Hashtable newSizes)
  {
    blockSizes = newSizes;
  }

  public Hashtable getBlockSizes()
  {
    return blockSizes;
  }

  public void setRawSize(String value)
  {
    try
    {
      if(null != value)
      {
         try
        {
          // Null or unparsable text leaves rawSize at zero.
          rawSize = Long.parseLong(value);
        }
        catch(Exception e)
        {
          rawSize = 0L;
          if(BaseSettings.halted)
            return;
        }
      }
      else
        rawSize = 0L;
    }
    finally
    {
    }
  }

  public long getRawSize()
  {
    return rawSize;
  }

  /**
   * Does nothing once loaded; otherwise posts a load message for the owning registry with flags
   * false and true.
   */
  public void requestLoad(ScriptHandle h)
  {
    if(loaded)
      return;
    CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(parent, h, false, true));
  }

  public void requestLoadOnce(ScriptHandle h)
  {
    if(loaded)
      return;

    // Also skipped for an expanded entry; after posting, loaded is set back to the value read
    // here, which is false at this point.
    boolean preserveLoaded = loaded;
    if(expanded)
      return;
    CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(parent, h, true, true));
    loaded = preserveLoaded;
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public void reset()
  {
    boolean halted = BaseSettings.halted;
    clearChildren();
    if(items != null)
    {
      FileEntry entry = null;
      for(int i = items.size() - 1; i >= 0; i--)
      {
        entry = (FileEntry)items.get(i);
        // Only items whose path is CATEGORY_THREE and that report isAnyVariant survive; all others
        // are removed and cleared.
        if((entry.getPath().compareTo(CATEGORY_THREE) != 0) || entry.isAnyVariant() == false)
        {
          items.remove(i);
          entry.clear();
          entry = null;
        }

        if(halted)
          break;
      }
    }
    // Leaves the entry expanded, loaded and complete, so later load requests return early.
    expanded = true;
    loaded = true;
    this.complete = true;
  }

  @Override
  public boolean equals(Object obj)
  {
    if(obj == this)
      return true;

    if(obj instanceof StorageEntry)
    {
      StorageEntry entry = (StorageEntry)obj;
      // Identity is id, parent and name together; parent and name must be non-null or this throws.
      return (uniqueId == entry.uniqueId
          && parent.equals(entry.parent)
          && name.equals(entry.name));
    }

    return false;
  }

  @Override
  public int hashCode()
  {
    // Folds id, parent hash and name hash as ((7*17 + id)*17 + parent)*17 + name, with int
    // overflow wrapping; it uses the same three fields as equals.
    int result = 7;
    int multiplier = 17;

    result = multiplier * result + uniqueId;
    result = multiplier * result + parent.hashCode();
    result = multiplier * result + name.hashCode();

    return result;
  }
}
