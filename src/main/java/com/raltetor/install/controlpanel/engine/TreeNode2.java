/*
 * Tree node holding one Product and a parent link. Its children list is created on the first
 * addChild and reset to null once emptied, so a null list means no children.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

/**
 * The tree node to be used when creating a ResolutionTree
 */
class TreeNode2 {
    final ResolutionTree tree;
    private Product item;
    private int depth;
    private TreeNode2 parent;
    private ArrayList children;

    public TreeNode2(ResolutionTree tree, Product item, int depth) {
        this.tree = tree;
        this.item = null;
        this.parent = null;
        this.children = null;

        this.item = item;
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    public String getItemName() {
        return item.getFeatureKey().getDisplayName();
    }

    private void setParent(TreeNode2 parent) {
        this.parent = parent;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public ArrayList getItems() {
        return item.getReleases();
    }

    public boolean hasChildren() {
        return (children != null) && (children.size() > 0);
    }

    public void addChild(TreeNode2 child) {
        if (children == null) {
            children = new ArrayList();
        }

        // Links the child back to this node before storing it, which lets the upward pruning walks
        // in ResolutionTree.validate use getParent.
        child.setParent(this);

        children.add(child);
    }

    public TreeNode2 getFirstChild() {
        if (children == null) {
            return null;
        }

        // A non-null list holds at least one node, because removeChild nulls it when it empties.
        return (TreeNode2)children.get(0);
    }

    public void removeChild(TreeNode2 child) {
        if (children != null) {
            // The child must be present: indexOf returns -1 otherwise, and ArrayList.remove(-1)
            // throws IndexOutOfBoundsException.
            children.remove(children.indexOf(child));
            if (children.size() == 0)
                children = null;
        }
    }
}
