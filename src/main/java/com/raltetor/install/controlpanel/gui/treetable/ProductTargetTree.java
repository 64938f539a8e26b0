/*
 * A Swing tree of checkable product-target nodes, driven by mouse and keyboard. A mouse press sets
 * a static switch that decides whether the next click may act; a click inside a node's checkbox
 * area flips that node and tells the model so the row redraws. Released Right, Left and Space keys
 * expand, collapse or toggle the selected node, and Tab never reaches the default key handling.
 * Helpers measure rows against the enclosing viewport, expand or collapse every row, and uncheck
 * everything through the parent of the first row.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProductTargetTree extends JTree implements MouseListener
{
    /**
     * Static, so it is shared by every instance: mousePressed writes it, mouseClicked reads it,
     * and the static initializer starts it as true.
     */
    private static boolean rowClickEnabled;
    /**
     * Filled once at class load: entries 0 and 1 are a client property key and value, and entries
     * 2 to 4 are message keys for the exceptions in getRowCheckBoxRect.
     */
    private static final String[] strings;

    /**
     * Allows single selection only and no editing. The root is hidden but root handles are shown,
     * so top-level nodes can still expand. The tree registers itself as its own mouse listener.
     */
    public ProductTargetTree(final ProductTargetTreeModel treeModel) {
        super(treeModel);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.putClientProperty(ProductTargetTree.strings[0], ProductTargetTree.strings[1]);
        this.setEditable(false);
        this.setCellRenderer(new CheckTreeCellRenderer());
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.addMouseListener(this);
    }
    
    @Override
    public void mouseClicked(final MouseEvent event) {
        final int x = event.getX();
        final int y = event.getY();
        final int row = this.getRowForLocation(x, y);
        final TreePath path = this.getPathForRow(row);
        if (path != null && ProductTargetTree.rowClickEnabled) {
            final CheckTreeNode node = (CheckTreeNode)path.getLastPathComponent();
            // The row bounds let the node test whether the point lies on its checkbox rather than
            // its label.
            final boolean hit = node.checkBoxHit(x, y, this.getRowBounds(row));
            if (hit) {
                node.setSelected(!node.isSelected(), Product.STATE_WARN);
            }
            ((DefaultTreeModel)this.getModel()).nodeChanged(node);
            this.revalidate();
            this.repaint();
        }
    }
    
    @Override
    public void mousePressed(final MouseEvent event) {
        final int x = event.getX();
        final int y = event.getY();
        if (this.getRowForLocation(x, y) == -1) {
            ProductTargetTree.rowClickEnabled = false;
            if (CheckTreeNode.flag == 0) {
                return;
            }
        }
        ProductTargetTree.rowClickEnabled = true;
    }
    
    @Override
    public void mouseReleased(final MouseEvent event) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent event) {
    }
    
    @Override
    public void mouseExited(final MouseEvent event) {
    }
    
    @Override
    protected void processKeyEvent(final KeyEvent event) {
        final int flag = CheckTreeNode.flag;
        if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (event.getID() != KeyEvent.KEY_RELEASED) {
                return;
            }
            final TreePath path = this.getSelectionPath();
            // Leaves are skipped because they have nothing to expand.
            if (path != null && !((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf()) {
                this.expandPath(path);
                // Reselects the path so selection stays on the expanded node after repainting.
                this.setSelectionPath(path);
                InstallGUI.repaintGUI();
            }
            if (flag == 0) {
                return;
            }
        }
        if (event.getKeyCode() == KeyEvent.VK_LEFT && event.getID() == KeyEvent.KEY_RELEASED) {
            final TreePath path = this.getSelectionPath();
            if (path != null && !((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf()) {
                this.collapsePath(path);
                this.setSelectionPath(path);
                InstallGUI.repaintGUI();
            }
            if (flag == 0) {
                return;
            }
        }
        if (event.getKeyCode() == KeyEvent.VK_SPACE && event.getID() == KeyEvent.KEY_RELEASED) {
            final TreePath path = this.getSelectionPath();
            if (path != null) {
                final CheckTreeNode node = (CheckTreeNode)path.getLastPathComponent();
                // Toggles with STATE_WARN, the same as a checkbox click.
                node.setSelected(!node.isSelected(), Product.STATE_WARN);
                ((DefaultTreeModel)this.getModel()).nodeChanged(node);
                this.setSelectionPath(path);
                InstallGUI.repaintGUI();
            }
            if (flag == 0) {
                return;
            }
        }
        if (event.getKeyCode() != KeyEvent.VK_TAB) {
            super.processKeyEvent(event);
        }
    }
    
    /**
     * Only the row's top edge is compared with the view, so a row that is partly cut off at the
     * bottom still counts. For a view at y=100 with height 200, a row at y=300 is visible and one
     * at y=301 is not. The tree must sit directly in a JViewport.
     */
    public boolean isRowVisible(final int row) {
        final Rectangle rowBounds = this.getRowBounds(row);
        final Rectangle viewBounds = ((JViewport)this.getParent()).getViewRect();
        final int viewTop = viewBounds.y;
        final int viewBottom = viewBounds.y + viewBounds.height;
        return rowBounds.y >= viewTop && rowBounds.y <= viewBottom;
    }
    
    public int getTopRow() {
        return this.getTopRow(0, 0);
    }
    
    /**
     * Returns the row closest to the view's top-left corner moved by the offsets.
     * getClosestRowForLocation gives -1 only when the tree has no rows.
     */
    public int getTopRow(final int xOffset, final int yOffset) {
        final Rectangle viewBounds = ((JViewport)this.getParent()).getViewRect();
        return this.getClosestRowForLocation(viewBounds.x + xOffset, viewBounds.y + yOffset);
    }
    
    /**
     * Collapsing a row removes its descendants' rows, so passes repeat until the count stops
     * changing. With a nonzero flag, only row 0 is looked at, once, and then the method returns.
     */
    public void collapseAll() {
        final int flag = CheckTreeNode.flag;
        int nRows = this.getRowCount();
        boolean changed = true;
        // repeat until a pass leaves the row count unchanged
        while (changed) {
            int nRow = 0;
            while (nRow < nRows) {
                if (this.isExpanded(nRow)) {
                    this.collapseRow(nRow);
                }
                ++nRow;
                if (flag != 0) {
                    break;
                }
            }
            final int rowCount = this.getRowCount();
            if (rowCount == nRows) {
                changed = false;
                if (flag != 0) {
                    nRows = rowCount;
                }
            }
            else {
                nRows = rowCount;
            }
            if (flag != 0) {
                return;
            }
        }
    }
    
    /**
     * Rows added by an expansion beyond the count taken at the start are left for the next pass.
     * For top-level A and B with three children each: pass one expands A (2 to 5 rows), pass two
     * expands B at row 4 (8 rows), and pass three changes nothing.
     */
    public void expandAll() {
        final int flag = CheckTreeNode.flag;
        int nRows = this.getRowCount();
        boolean changed = true;
        // repeat until a pass leaves the row count unchanged
        while (changed) {
            int nRow = 0;
            while (nRow < nRows) {
                if (!this.isExpanded(nRow)) {
                    this.expandRow(nRow);
                }
                ++nRow;
                if (flag != 0) {
                    break;
                }
            }
            final int rowCount = this.getRowCount();
            if (rowCount == nRows) {
                changed = false;
                if (flag != 0) {
                    nRows = rowCount;
                }
            }
            else {
                nRows = rowCount;
            }
            if (flag != 0) {
                return;
            }
        }
    }
    
    public void clearAll() {
        this.clearSelection();
    }
    
    /**
     * row must be a displayed row so that a path exists.
     */
    public boolean isRowChecked(final int row) {
        final TreePath path = this.getPathForRow(row);
        final CheckTreeNode node = (CheckTreeNode)path.getLastPathComponent();
        return node.isSelected();
    }
    
    public void uncheckAll() {
        this.uncheckAll(false);
    }
    
    /**
     * With the root hidden, the parent of row 0's node is the root. It is unchecked with
     * STATE_READY, unlike the toggles, which use STATE_WARN. The tree needs at least one row.
     */
    public void uncheckAll(final boolean clearSelection) {
        final TreePath path = this.getPathForRow(0);
        final CheckTreeNode node = (CheckTreeNode)path.getLastPathComponent();
        final CheckTreeNode parent = (CheckTreeNode)node.getParent();
        parent.setSelected(false, Product.STATE_READY);
        if (clearSelection) {
            this.clearSelection();
        }
        this.repaint();
    }
    
    /**
     * Returns a 12x12 box at the row's x but at a fixed y of 4, so a row at x=20 gives
     * (20,4,12,12). It throws a localized exception when the row has no path, the node is null, or
     * the node is not a CheckTreeNode.
     */
    public Rectangle getRowCheckBoxRect(final int row) throws Exception {
        final TreePath path = this.getPathForRow(row);
        try {
            if (path == null) {
                throw new Exception(Messages.localize(ProductTargetTree.strings[3]));
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        final TreeNode node = (TreeNode)path.getLastPathComponent();
        try {
            if (node == null) {
                throw new Exception(Messages.localize(ProductTargetTree.strings[4]));
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        if (node instanceof CheckTreeNode) {
            final Rectangle rowRect = this.getRowBounds(row);
            return new Rectangle(rowRect.x, 4, 12, 12);
        }
        throw new Exception(Messages.localize(ProductTargetTree.strings[2]));
    }
    
    static {
        // Results go into a new array and are published to strings only after every entry is done.
        final String[] decoded = new String[5];
        final String[] encoded = { "", "", "", "", "" };
        // each string is XOR-decoded with a five-character repeating key
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                char key;
                switch (i % 5) {
                    case 0: {
                        key = 'v';
                        break;
                    }
                    case 1: {
                        key = 'h';
                        break;
                    }
                    case 2: {
                        key = 's';
                        break;
                    }
                    case 3: {
                        key = 'v';
                        break;
                    }
                    default: {
                        key = ':';
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
                ++i;
            } while (i < chars.length);
            // Interning means equal results share one String instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        // Click toggling starts out enabled until the first press outside any row.
        ProductTargetTree.rowClickEnabled = true;
    }
}
