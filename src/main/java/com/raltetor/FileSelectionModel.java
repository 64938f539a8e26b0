/*
 * Lists entries by date, version and file name, and narrows that list to the entries that match a
 * system version. applyFilter first clears the highlighted and checked flags on every entry.
 * markMatches then highlights and checks up to one entry per path kind, and finally only the
 * checked entries are kept as the new row list. After filtering, the model holds at most three
 * rows, and the dropped entries keep their cleared flags.
 */
package com.raltetor;

import java.util.ArrayList;

import com.raltetor.install.controlpanel.Messages;

public class FileSelectionModel extends CheckableTableModel {

    private String[] headers = {
        Messages.localize(strings[1]),
        Messages.localize(strings[0]),
        Messages.localize(strings[2])
    };

    public FileSelectionModel(ArrayList<FileEntry> items) {
        super(items);

        columnNames = headers;
    }

    public void applyFilter(String s) {
            ArrayList<FileEntry> newItems = new ArrayList<FileEntry>();
            /*
            * clear highlighted and checked flags of all items
            */
            clearFlags();

            /*
            * highlight first (should be only) matching item                    
            */
            markMatches(s);

            /*
            * filter list to display only rows checked
            */
            for(FileEntry fe : items){
                if(fe.isChecked()){
                    newItems.add(fe);
                }
            }

            // The field is replaced rather than edited, so the list passed to the constructor is
            // no longer used by this model.
            items = newItems;
    }
    
    /**
     * clear highlight and checked flags
     */
    private void clearFlags() {
        for (FileEntry fe : items) {
            fe.setHighlighted(false);
            fe.setChecked(false);
        }        
    }

    /**
     * highlight item that matches version filter and set check-box
     */
    private void markMatches(String m) {
        // for highlighting first (should be only) matching item
        boolean foundVanilla = false;
        boolean foundShort = false;
        boolean foundLong = false;
        for (FileEntry fe : items) {

            // Entries whose system version is null are not skipped, so they can match any filter
            // value.
            if (null != fe.getSystemVersion() && (!(fe.getSystemVersion().equals(m)))) continue; 

            // Paths are lowercased for the two suffix tests but not for the substring test.
            if (!foundVanilla && fe.getPath().toString().toLowerCase().endsWith(strings[4])) {
                fe.setHighlighted(true);
                /*
                * set default checked state
                */
                fe.setChecked(true);
                foundVanilla = true;
                continue;
            }
            // An entry that fails the first test still goes on to this test and then to the last
            // one. For example, a second path with the first suffix, once that kind is already
            // found, can still be marked here or below.
            if (!foundShort && fe.getPath().toString().contains(strings[5])) {
                fe.setHighlighted(true);
                /*
                * set default checked state
                */
                fe.setChecked(true);
                foundShort = true;
                continue;
            }
            // Once the third kind is found, later entries can be marked only by the first two
            // tests.
            if (foundLong) continue;
            
            if (fe.getPath().toString().toLowerCase().endsWith(strings[3])) {
                fe.setHighlighted(true);
                /*
                * set default checked state
                */
                fe.setChecked(true);
                foundLong = true;
            }

            
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        FileEntry se = items.get(row);
        switch (column) {
            case 0:
                return se.getDate();
            case 1:
                return se.getVersion();
            case 2:
                // Only the last path element is shown; the full path is not in any column.
                return se.getPath().getFileName().toString();
            default:
                return null;

        }
    }
    /* strings stored encoded in the class file and decoded when the class is loaded */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    private static String decode(String s) {
        // Same cycling five-key XOR as in ConfigTableModel, with its own keys, and the result is
        // interned.
        char[] chars = s.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
}
