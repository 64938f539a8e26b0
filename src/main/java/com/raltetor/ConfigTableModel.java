/*
 * Shows each entry beside a reference value drawn from a second list. setItems sorts that list
 * into three reference entries by path pattern, and each row's own path picks which reference
 * supplies column 0. The display mode chooses between version, system version and date.
 * pickVersion, pickDate and isOutdated use the same path tests to fetch a reference value or to
 * compare it with the row's own version. setItems has to run first: until it does, rows get
 * placeholder strings, and a null list instead switches column 0 to the entry's own local values.
 */
package com.raltetor;

import java.util.ArrayList;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.Version;

public class ConfigTableModel extends CheckableTableModel {

    /**
     * Built by the instance initializer after the superclass constructor returns and before the
     * constructor body, which then installs these localized names in place of the single blank
     * header.
     */
    private String[] headers = {
        Messages.localize(strings[2]),
        Messages.localize(strings[0]),
        Messages.localize(strings[1])
    };
    private int displayMode = MODE_FIRST;
    /**
     * Set only when setItems receives null; nothing in this class sets it back to false.
     */
    private boolean listEmpty = false;
    FileEntry endingMatch = null;
    FileEntry fallbackItem = null;
    FileEntry containsMatch = null;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    public ConfigTableModel(ArrayList<FileEntry> items) {
        super(items);
        columnNames = headers;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void setItems(ArrayList<FileEntry> items) {
        if (null == items) {
            listEmpty = true;
            return;
        }
        for (FileEntry fe : items) {
            // Entries are tested in order and later matches overwrite earlier ones, so the last
            // entry of each kind wins. The suffix test ignores case and the substring test does
            // not, and the list itself is not kept.
            if (fe.getPath().toString().toLowerCase().endsWith(strings[14])) {
                this.endingMatch = fe;
                continue;
            }            
            if (fe.getPath().toString().contains(strings[15])) {
                this.containsMatch = fe;
                continue;
            }
            this.fallbackItem = fe;
        }
    }
    
    public String pickVersion(String executable){
        String ret = strings[12];
        // The executable picks one reference by the same kind of test. A suffix or substring match
        // that has no reference, or whose reference has no version, returns the default and never
        // falls through to the fallback entry.
        if (executable.toLowerCase().endsWith(strings[13])) {
            if (null != this.endingMatch) {
                if (null != this.endingMatch.getVersion()) {
                    return this.endingMatch.getVersion();
                }
            }
            return ret;
        } 
        if (executable.contains(strings[11])) {
            if (null != this.containsMatch) {
                if(null != this.containsMatch.getVersion()){
                    return this.containsMatch.getVersion();
                }
            
            }
            return ret;
        }
        if(null != this.fallbackItem){
            if(null != this.fallbackItem.getVersion()){
                ret = this.fallbackItem.getVersion();
            }        
        }
        return ret;
    }

    public String pickDate(String executable){
        // Same selection as pickVersion, applied to dates with its own patterns and default
        // string.
        String ret = strings[16];
        if (executable.toLowerCase().endsWith(strings[17])) {
            if (null != this.endingMatch) {
                if(null != this.endingMatch.getDate()){
                    return this.endingMatch.getDate();
                }
            }
            return ret;
        } 
        if (executable.contains(strings[18])) {
            if (null != this.containsMatch) {
                if(null != this.containsMatch.getDate()){
                    return this.containsMatch.getDate();
                }
            }
            return ret;
        }
        if (null != this.fallbackItem) {
            if (null != this.fallbackItem.getDate()) {
                ret = this.fallbackItem.getDate();
            }
        }
        return ret;
    }    
    
    public boolean isOutdated(int row) {
        Version dateStarted;

        FileEntry fe = items.get(row);
        boolean outOfDate = false;
        // With no reference list, every row counts as current.
        if(!listEmpty) {
            String runVersion = pickVersion(fe.getPath().toString());

            // Both versions drop their first character before the comparison, so each string needs
            // at least one character and the row's version must not be null. A negative
            // Version.compareTo result marks the row outdated.
            dateStarted = new Version(runVersion.substring(1));
            String org = fe.getVersion();
            // One specific version value is swapped for another before the comparison.
            if(strings[10].equals(org)){
                org = strings[9];
            }
            org = org.substring(1);
            int ntCurrent = dateStarted.compareTo(org);

            if (ntCurrent < 0) {
                outOfDate = true;
            }
        }
        return outOfDate;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getRowCount() {
        // Unlike the superclass, a null list yields zero rows instead of failing.
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        FileEntry se = items.get(row);
        columns:
        switch (column) {
            case 0:
                // With no reference list, column 0 shows the row entry's own local value for the
                // current mode.
                if (listEmpty) {
                    switch (displayMode) {
                        case MODE_FIRST:
                            return se.getLocalVersion();
                        case MODE_SECOND:
                            return se.getLocalSystemVersion();
                        case MODE_THIRD:
                            return se.getLocalDate();
                        default:
                            // break columns leaves the outer switch, so an unknown mode is handled
                            // by the shared code after it.
                            break columns;
                    }
                }
                // Rows of this path kind always show the suffix reference's date, whatever the
                // display mode.
                if(se.getPath().toString().toLowerCase().endsWith(strings[6])) {
                    if (null != this.endingMatch) {                    
                        return this.endingMatch.getDate();
                    }
                    return strings[7];
                }
                if(se.getPath().toString().contains(strings[8])) {
                    if(null != this.containsMatch){
                        switch (displayMode) {
                            case MODE_FIRST:
                                return this.containsMatch.getVersion();
                            case MODE_SECOND:
                                return this.containsMatch.getSystemVersion();
                            case MODE_THIRD:
                                return this.containsMatch.getDate();
                            default:
                                break columns;
                        }
                    }
                    return strings[4];
                }
                if (null != this.fallbackItem) {
                    switch (displayMode) {
                        case MODE_FIRST:
                            return this.fallbackItem.getVersion();
                        case MODE_SECOND:
                            return this.fallbackItem.getSystemVersion();
                        case MODE_THIRD:
                            return this.fallbackItem.getDate();
                        default:
                            break columns;
                    }
                }
                return strings[5];
            case 1:
                break;
            case 2:
                return se.getPath().toString();
            default:
                return null;
        }
        // column 1, and column 0 in a display mode without its own case
        if (se.getPath().toString().toLowerCase().endsWith(strings[3])) {
            return se.getDate();
        }
        switch (displayMode) {
            case MODE_FIRST:
                return se.getVersion();
            case MODE_SECOND:
                return se.getSystemVersion();
            case MODE_THIRD:
                return se.getDate();
        }
        return se.getPath().toString();
    }
    /* strings stored encoded in the class file and decoded when the class is loaded */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, cycling through five
        // keys, and the result is interned.
        char[] chars = s.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
}
