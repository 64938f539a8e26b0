/*
 * Displays a CheckableTableModel in a single-selection table whose TableRowSorter filters rows,
 * and keeps the entries' checked flags in line with which rows the filter shows. After filterRows
 * installs a filter, the check helpers read visibility from convertRowIndexToView, where a
 * negative index means the row is hidden. Layout stretches the columns while the table is narrower
 * than the viewport; otherwise the columns keep their widths and the table scrolls horizontally.
 * Focus handling keeps a row selected, and Tab always leaves the table.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class FilterTable extends JTable implements FocusListener {

    CheckableTableModel model = null;
    TableRowSorter sorter = null;
    private boolean layoutActive;

    public FilterTable(CheckableTableModel m) {
        super(m);
        model = m;

        setRowHeight(18);

        setFont(new Font(Install.fontName, Font.PLAIN, this.getFont().getSize()));

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        getColumnModel().setColumnSelectionAllowed(false);

        setBackground(Color.WHITE);
        setOpaque(true);
        setShowGrid(true);
        setBorder(new MatteBorder(0, 1, 1, 1, Color.BLACK));
        getTableHeader().setBorder(new MatteBorder(1, 1, 1, 1, Color.BLACK));

        addFocusListener(this);

        sorter = new TableRowSorter(model);
        setRowSorter(sorter);

        // The last column is sized once, from the rows present now, and that width also becomes
        // its minimum.
        applyLastColumnWidth(new Insets(0, 2, 0, 2), true, false);
    }

    protected void processKeyEvent(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getID() == KeyEvent.KEY_PRESSED) {
                int selectedRow = getSelectedRow();

                // past the last row?
                if (selectedRow >= getRowCount()) {
                    selectedRow = 0;
                }

                // Enter events still go on to the default JTable handling below after this
                // selection change.
                changeSelection(selectedRow, 0, false, false);
            }
        }
        // Tab events never reach the default handler; only the press moves focus, and other Tab
        // events are dropped.
        if (evt.getKeyCode() != KeyEvent.VK_TAB) {
            super.processKeyEvent(evt);
        } else if (evt.getID() == KeyEvent.KEY_PRESSED) {
            clearSelection();
            // Focus goes backward only when Shift is the sole modifier; Tab with any other
            // modifier set moves forward.
            if(evt.getModifiers() == KeyEvent.SHIFT_MASK){
                this.transferFocusBackward();
                return;
            }
            this.transferFocus();
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Selecting row 0 on focus gives keyboard users a current row; an existing selection is
        // kept.
        if (getSelectedRow() < 0) {
            if (getRowCount() > 0) {
                setRowSelectionInterval(0, 0);
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Returning true makes the viewport stretch the table to its width; false lets the table
        // keep its preferred width and scroll horizontally.
        return isNarrowerThanViewport();
    }

    @Override
    public void doLayout() {
        if (isNarrowerThanViewport()) {
            // Only a narrow table spreads its columns over the spare width; the mode is reset to
            // AUTO_RESIZE_OFF after every layout.
            autoResizeMode = AUTO_RESIZE_ALL_COLUMNS;
        }
        // layoutActive marks width changes made by the layout itself, so columnMarginChanged does
        // not treat them as user resizing.
        layoutActive = true;
        super.doLayout();
        layoutActive = false;
        autoResizeMode = AUTO_RESIZE_OFF;
    }

    protected boolean isNarrowerThanViewport() {
        // fails if called while the table has no parent
        return (getPreferredSize().width < getParent().getWidth());
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        if (isEditing()) {
            removeEditor();
        }
        TableColumn resizingColumn = getTableHeader().getResizingColumn();
        // A column gets its current width stored as preferred only when the user is dragging it,
        // resizing is off and no layout is running, so the next layout starts from that width.
        if (resizingColumn != null && autoResizeMode == AUTO_RESIZE_OFF && !layoutActive) {
            resizingColumn.setPreferredWidth(resizingColumn.getWidth());

        }
        resizeAndRepaint();
    }

    public void filterRows(RowFilter rowFilter) {
        sorter.setRowFilter(rowFilter);
        // Clearing the sort keys returns the rows to model order each time a filter is applied.
        sorter.setSortKeys(null);
    }

    /**
     * Make sure the model matches the view
     *
     * Rows shown in the view are checked, rows filtered out of the view are
     * unchecked
     */
    public void syncCheckedWithView() {
        if (model != null) {

            int rowCount = model.getRowCount();

            for (int row = 0; row < rowCount; row++) {

                if (this.convertRowIndexToView(row) < 0) {
                    model.setItemChecked(row, false);
                    
                } else {
                    model.setItemChecked(row, true);
                }
            }
        }
    }

    /**
     * Unchecks every model row that is filtered out of the view
     */
    public void uncheckHidden() {
        TableModel model = getModel();
        if (model != null) {

            int rowCount = model.getRowCount();

            for (int row = 0; row < rowCount; row++) {

                if (this.convertRowIndexToView(row) < 0) {
                    // Rows still visible are left as they are; the change goes through
                    // TableModel.setValueAt on column 0.
                    model.setValueAt(false, row, 0);
                }

            }
        }
    }

    /**
     * After filtering, does view contain checked items matching argument?
     *
     * @param m :String that the test applies to
     * @return: true if at least one checked item exists in view
     */
    public boolean hasCheckedMatching(String m) {
        // first column of model should be of type Boolean; an empty model is skipped
        boolean ret = false;
        
        TableModel model = getModel();
        if (model != null) {
            if (model.getRowCount() > 0 && model.getValueAt(0, 0) instanceof Boolean) {
                int rowCount = model.getRowCount();

                for (int row = 0; row < rowCount; row++) {

                    if (this.convertRowIndexToView(row) < 0) {
                        continue;
                    }
                    if ((Boolean) model.getValueAt(row, 0)) {
                        // An empty argument accepts any checked visible row.
                        if (m.isEmpty()) {
                            ret = true;
                            break;
                        }
                        String tmp = (String) model.getValueAt(row, model.getColumnCount() - 1);
                        // Only the row text is lowercased, so m must be lowercase to match: text
                        // ending in ABC matches abc but not ABC.
                        if (tmp.toLowerCase().endsWith(m)) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Provides tool-tips showing the text of the last column
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        if (rowIndex < 0) {
            return tip;
        }
        int colIndex = columnAtPoint(p);
        if (colIndex < 0) {
            return tip;
        }
        // The view column is mapped to the model, so the tip still follows the last model column
        // after the user reorders columns.
        int realColumnIndex = convertColumnIndexToModel(colIndex);
        if (sorter != null) {

            rowIndex = sorter.convertRowIndexToModel(rowIndex);
            TableModel model = getModel();
            if (realColumnIndex == model.getColumnCount() - 1) {
                tip = (String) model.getValueAt(rowIndex, model.getColumnCount() - 1);
            }
        }
        return tip;
    }

    /**
     * Adjusts width of the last column to a width sufficient for its content
     * @param padding: insets (aka padding)
     * @param preferred: also use the width as minimum width
     * @param max: also use the width as maximum width
     */
    private void applyLastColumnWidth(Insets padding, boolean preferred, boolean max) {
        int column = getColumnCount()-1;
        int marginWidth = 0;
        TableColumnModel tcm = getColumnModel();
        if (padding != null) {
            marginWidth = padding.left + padding.right;
        }
        // Width is the widest rendered cell plus left and right padding. With the constructor's
        // insets of 2 and 2 and a widest cell of 120 pixels, the column gets 124.
        int preferredWidth = computeColumnWidth(column) + marginWidth;
        TableColumn tcol = tcm.getColumn(column);
        tcol.setPreferredWidth(preferredWidth);
        if (preferred) {
            tcol.setMinWidth(preferredWidth);
        }
        if (max) {
            tcol.setMaxWidth(preferredWidth);
        }
    }

    public int computeColumnWidth(int i) {
        // widest preferred width of the rendered cells in column i
        int w = 0;

        // Rows and values are read through the view, so only rows the filter shows are measured, i
        // is a view column index and the header is not counted. With no rows the result is 0.
        int rows = getRowCount();

        for (int m = 0; m < rows; m++) {
            Object v = getValueAt(m, i);
            TableCellRenderer tcr = getCellRenderer(m, i);
            Component c = tcr.getTableCellRendererComponent(this, v, false, false, m, i);

            int cellWidth = c.getPreferredSize().width;
            if (cellWidth > w) {
                w = cellWidth;
            }
        }
        return w;
    }
} // end class
