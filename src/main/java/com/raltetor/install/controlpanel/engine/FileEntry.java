/*
 * Represents one file in an install storage set: its identifying name key plus metadata strings
 * such as checksum, size, version, kind, scope, platform and variant. Classification methods
 * compare these strings, ignoring case, against a shared table that a static initializer decodes
 * once, and against constants of the owning StorageEntry. supersedes weighs scope and numeric
 * version (through the owner's isNumeric) to decide whether another entry replaces this one.
 * buildPath places the file under a control node's root, and verify checks the file on disk
 * against the recorded size and checksum. Equality, hashing and ordering depend only on the name
 * key.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

public class FileEntry implements Serializable, Comparable {
  /**
   * Name key that identifies the entry; equals, hashCode, compareTo, getFilePath, buildPath and
   * verify all read it, and only the constructor and clear assign it.
   */
  CaseAwareName file;
  private String checksum;
  private String size;
  private String version;
  private String path;
  private String kind;
  private String group;
  private String description;
  private String category;
  private String platform;
  private String variant;
  private String label;
  private String remark;
  private String signature;
  private String scope;
  private String component;
  private String displayName;
  /**
   * Owning storage, fixed at construction; getVersionNumber asks it whether the version string is
   * numeric.
   */
  final StorageEntry storage;

  /**
   * Lookup table shared by every instance; methods below select entries by fixed index, so the
   * array's order must not change.
   */
  static final private String[] strings;
  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    // Each slot is replaced in place by its decoded text before the array is published to the
    // static field.
    for (int index = 0; index < encoded.length; index++) {
        encoded[index] = decode(encoded[index]);
    }
    strings = encoded;
  }

    // Reverses the XOR masking applied to the string table.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // The mask repeats every five characters by position, for example position 7 gives 7 %
            // 5 = 2 and mask 3; applying XOR with the same mask twice restores a character.
            switch (pos % 5) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

/**
 * Every field starts null except category, component and displayName, which take table entries.
 * The key must not be null because its text is read at once.
 */
public FileEntry(StorageEntry owner, CaseAwareName key) {
    super();
        storage = owner;
        file = null;
        checksum = null;
        size = null;
        version = null;
        path = null;
        kind = null;
        group = null;
        description = null;
        category = strings[1];
        platform = null;
        variant = null;
        label = null;
        remark = null;
        signature = null;
        scope = null;
        component = strings[3];
        displayName = strings[0];
        file = key;
        String name = file.toString();
        // Derives a base name by keeping the text after the last separator and cutting it at the
        // first dot, so on a '/' platform "lib/app.tar.gz" becomes "app"; a base name matching
        // strings[4] switches the category to strings[2].
        int index = name.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            name = name.substring(index + 1, name.length());
        }
        index = name.indexOf('.');
        if (index >= 0) {
            name = name.substring(0, index);
        }
        if (name.compareToIgnoreCase(strings[4]) == 0) {
            category = strings[2];
        }
    }

    /**
     * set the display name
     */
public void setDisplayName(String value) {
        displayName = value;
    }

    /**
     * @return String the display name
     */
public String getDisplayName() {
return displayName;
    }

    /**
     * set the name of the component to which this file belongs
     */
public void setComponent(String value) {
        component = value;
    }

    /**
     * get the name of the file's component
     */
public String getComponent() {
        return component;
    }

    /**
     * return whether the file has no component assignment<br>
     * this is the case if component string equals strings[23] or is empty
     */
public boolean isUnassigned() {
        // component must not be null here; a component equal to strings[23] or empty, ignoring
        // case, counts as unassigned.
        if ((component.compareToIgnoreCase(strings[23]) == 0) || component.compareToIgnoreCase("") == 0) {
            return true;
        }
        return false;
    }

public void setSize(String value) {
        size = value;
    }

public void setChecksum(String value) {
        checksum = value;
    }

public void setVersion(String value) {
        version = value;
    }

public void setPath(String value) {
        path = value;
    }

public void setKind(String value) {
        kind = value;
    }

public void setGroup(String value) {
        group = value;
    }

public void setCategory(String value) {
        category = value;
    }

public void setPlatform(String value) {
        platform = value;
    }

public void setVariant(String value) {
        variant = value;
    }

public void setDescription(String value) {
        description = value;
    }

public void setSignature(String value) {
        signature = value;
    }

public String getSignature() {
        return signature;
    }

public String getDescription() {
        return description;
    }

/**
 * Stores only null or a value equal, ignoring case, to DEFAULT_FILE or BLOCK_SIZE_KEY; any other
 * value leaves the previous scope in place. scope is therefore always null or one of those two,
 * which isRequired and isOptional test.
 */
public void setScope(String value) {
        if (value == null) {
            scope = null;
            return;
        }
        if ((value.compareToIgnoreCase(StorageEntry.DEFAULT_FILE) == 0) || (value.compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY) == 0)) {
            scope = value;
        }
    }

public String getScope() {
        return scope;
    }

public boolean isRequired() {
        if (scope == null) {
            return false;
        }
        if (scope.compareToIgnoreCase(StorageEntry.DEFAULT_FILE) == 0) {
            return true;
        }
        return false;
    }

    public boolean isOptional() {
        if (scope == null) {
            return false;
        }
        if (scope.compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY) == 0) {
            return true;
        }
        return false;
    }

    /**
     * When the overwrite-all setting is on, returns true outright. Otherwise the default answer is
     * whether the other entry's numeric version is at least this one's.
     */
    public boolean supersedes(FileEntry other) {
        boolean result = false;
        if (Settings.getInstance().isOverwriteAll()) {
            result = true;
            return result;
        }
        if (other.getVersionNumber() >= getVersionNumber()) {
            result = true;
        }
        // Two unscoped entries always supersede, whatever their versions.
        if (getScope() == null) {
            if (other.getScope() == null) {
                result = true;
                return result;
            }
        }
        // If exactly one entry has a scope, the version comparison alone decides.
        if ((getScope() == null && other.getScope() != null) || (getScope() != null && other.getScope() == null)) {
            return result;
        }
        // Two BLOCK_SIZE_KEY entries never supersede, whatever their versions. Two DEFAULT_FILE
        // entries use the version comparison, so this version 3 against other version 5 gives
        // true.
        if (getScope().compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY) == 0 && other.getScope().compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY) == 0) {
            result = false;
            return result;
        }
        if (getScope().compareToIgnoreCase(StorageEntry.DEFAULT_FILE) == 0 && other.getScope().compareToIgnoreCase(StorageEntry.DEFAULT_FILE) == 0) {
            return result;
        }
        if (getScope().compareToIgnoreCase(other.getScope()) == 0) {
            result = true;
            return result;
        }
        return result;
    }

    /**
     * answer whether file is platform independent
     */
public boolean isAnyPlatform() {
        // A null platform is not independent; strings[25] or an empty value is.
        if (platform == null) {
            return false;
        } else if (platform.compareToIgnoreCase(strings[25]) == 0) {
            return true;
        } else if (platform.compareToIgnoreCase("") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * answer whether file is variant independent
     */
public boolean isAnyVariant() {
        // A null variant is not independent; strings[20] or an empty value is.
        if (variant == null) {
            return false;
        } else if (variant.compareToIgnoreCase(strings[20]) == 0) {
            return true;
        } else if (variant.compareToIgnoreCase("") == 0) {
            return true;
        } else {
            return false;
        }
    }

public String getCategory() {
        return category;
    }

public void setLabel(String value) {
        label = value;
    }

public String getLabel() {
        return label;
    }

public void setRemarkText(String value) {
        remark = value;
    }

public String getRemark() {
        return remark;
    }

public String getFilePath() {
			return file.toString();
    }

    /**
     * Starts from the node's root path. For a TargetNode with a non-null first profile, the root
     * comes instead from the registry path for the script.
     */
    public String buildPath(ControlNode node, ScriptHandle script, boolean resolve) {
        StringBuffer buffer = new StringBuffer();
        String root = node.getRootPath();
        if (node instanceof TargetNode) {
            if (EngineRegistry.profiles.get(0) != null) {
                root = EngineRegistry.getPathFor(script.getPath());
            }
        }
        // Resolve mode, or a node with an empty description, routes root plus strings[22] through
        // the engine's buildPath and then appends the script key's name and the file. Otherwise
        // the result is root, strings[21] and the file joined by separators.
        if (resolve == true || node.getDescription().equals("")) {
            root = InstallEngine.getInstance().buildPath(root + File.separator + strings[22], script);
            buffer.append(root);
            buffer.append(File.separator);
            buffer.append(script.getKey().getName());
            buffer.append(File.separator);
            buffer.append(file.toString());
        } else {
            buffer.append(root);
            buffer.append(File.separator);
            buffer.append(strings[21]);
            buffer.append(File.separator);
            buffer.append(file.toString());
        }
        return buffer.toString();
    }

public String getChecksum() {
        return checksum;
    }

public String getSize() {
        // A null or empty size is reported as an empty string, never null.
        if (size != null && size.length() > 0) {
            return size;
        }
        return "";
}

public String getVersion() {
        return version;
    }

public long getVersionNumber() {
        // Non-numeric versions map to -1, so two entries without numeric versions compare equal in
        // supersedes.
        if (!storage.isNumeric(version)) {
            return -1;
        }
        return Long.parseLong(version + strings[19]);
    }

public String getPath() {
        return path;
    }

public String getKind() {
        return kind;
    }

public boolean isPrimary() {
        // Primary requires both a kind matching strings[13] and extended install mode; outside
        // extended mode this is always false.
        if (kind == null || kind.compareToIgnoreCase(strings[13]) != 0) {
            return false;
        }
        if (Install.isExtendedMode() == false) {
            return false;
        }
        return true;
    }

public boolean isSecondary() {
        // Same rule as isPrimary, with strings[24] as the kind.
        if (kind == null || kind.compareToIgnoreCase(strings[24]) != 0) {
            return false;
        }
        if (Install.isExtendedMode() == false) {
            return false;
        }
        return true;
    }

public boolean isGeneric() {
        // A null or empty kind, or one of five table entries, counts as generic.
        if (kind == null) {
            return true;
        }
        if (kind.compareToIgnoreCase("") == 0) {
            return true;
        }
        if (kind.compareToIgnoreCase(strings[16]) == 0) {
            return true;
        }
        if (kind.compareToIgnoreCase(strings[18]) == 0) {
            return true;
        }
        if (kind.compareToIgnoreCase(strings[17]) == 0) {
            return true;
        }
        if (kind.compareToIgnoreCase(strings[14]) == 0) {
            return true;
        }
        if (kind.compareToIgnoreCase(strings[15]) == 0) {
            return true;
        }
        return false;
    }

public String getGroup() {
        return group;
    }

public boolean isBaseCategory() {
        // category must not be null, which holds until clear is called.
        if (getCategory().compareToIgnoreCase(strings[12]) == 0) {
            return true;
        }
        return false;
    }

    /**
     * checks that the file exists under the given directory with the expected size and checksum
     * @param dir String the directory holding the file
     * @param errors StringBuffer the buffer to which errors are appended
     * @return boolean whether the file validates
     */
public boolean verify(String dir, StringBuffer errors) {
        // Runs the checks in order, namely existence, regular file, length, then checksum, and
        // appends one message for the first failure only. size and checksum must parse as numbers.
        boolean valid = true;
        File target = new File(dir, file.toString());
        if (target == null) {
            valid = false;
            errors.append(Messages.localize(strings[7]) + file);
        } else if (!target.exists()) {
            valid = false;
            errors.append(Messages.localize(strings[8]) + file);
        } else if (!target.isFile()) {
            valid = false;
            errors.append(Messages.localize(strings[5]) + file);
        } else if (target.length() != Integer.parseInt(size)) {
            valid = false;
            errors.append(MessageFormat.format(Messages.localize(strings[6]), file, size, target.length()));
        } else {
            long sum = 0;
            try {
                // Read or permission failures while computing the checksum append a message and
                // return false right away.
                sum = Checksum.compute(target);
            } catch (IOException e) {
                errors.append(MessageFormat.format(Messages.localize(strings[9]), file, e.getMessage()));
                return false;
            } catch (SecurityException e) {
                errors.append(MessageFormat.format(Messages.localize(strings[11]), file, e.getMessage()));
                return false;
            }
            if (sum != Long.parseLong(checksum)) {
                valid = false;
                errors.append(MessageFormat.format(Messages.localize(strings[10]), file, checksum, sum));
            }
        }
        return valid;
    }

@Override
public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FileEntry)) {
            return false;
        }
        FileEntry entry = (FileEntry) obj;
        // Two entries are equal exactly when their name keys are equal, so metadata does not
        // affect identity; hashCode matches this.
        return file.equals(entry.file);
    }

@Override
public int hashCode() {
        return file.hashCode();
    }

@Override
public int compareTo(Object obj) {
    // Ordering follows the name keys; an argument that is not a FileEntry throws
    // ClassCastException.
    FileEntry entry = (FileEntry) obj;
    return file.compareTo(entry.file);
}

/**
 * Leaves group, description, signature, scope, component and displayName in place. Because the key
 * becomes null, the key-based methods cannot be used on a cleared entry.
 */
public void clear() {
        file = null;
        checksum = null;
        size = null;
        version = null;
        path = null;
        kind = null;
        platform = null;
        variant = null;
        category = null;
        label = null;
        remark = null;
    }

public String getPlatform() {
        return platform;
    }

public String getVariant() {
        return variant;
    }

}
