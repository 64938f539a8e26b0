/*
 * Presents a list of FileEntry objects as a Swing table with one row per entry: column 0 shows
 * each entry's checked flag and every other column is empty. Subclasses supply their own
 * columnNames and getValueAt, and use the check helpers to change the flags on the shared entries.
 */
package com.raltetor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class CheckableTableModel extends AbstractTableModel {

    protected String[] columnNames = {""};
    protected ArrayList<FileEntry> items = new ArrayList<FileEntry>();
    /**
     * Changed only by checkAll and uncheckAll, so it records the last bulk action, not whether
     * every row is still checked after setItemChecked calls.
     */
    Boolean allChecked = false;

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public Class getColumnClass(int c) {
        // The column type comes from the value in row 0, so this needs at least one row and
        // follows whatever type that row returns.
        Object o = getValueAt(0, c);
        if (null == o) {
            return Object.class;
        } else {
            return o.getClass();
        }
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public CheckableTableModel(ArrayList<FileEntry> items) {

        this.items = items;
    }

    @Override
    public Object getValueAt(int row, int column) {
        FileEntry se = items.get(row);
        switch (column) {
            case 0:
                return se.isChecked();
            
        }
        return null;
    }

    public void setItemChecked(int row, boolean checked){
        FileEntry get = items.get(row);
        get.setChecked(checked);
    }
    
    public void uncheckAll() {
        if (this.items != null) {
            int count = this.items.size();
            for (int i = 0; i < count; i++) {
                items.get(i).setChecked(false);
            }
            allChecked = false;
        }
    }

    public void checkAll() {
        if (this.items != null) {
            int count = this.items.size();
            for (int i = 0; i < count; i++) {
                items.get(i).setChecked(true);
            }
            allChecked = true;
        }
    }

    public boolean getAllChecked() {
        return allChecked;
    }
}
