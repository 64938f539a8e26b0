/*
 * Arranges products into a tree of TreeNode2 nodes and walks it depth first, pruning nodes whose
 * release items clash with items already gathered. The constructor chains the products, each the
 * only child of the one before, and counts them in nodeCount. validate uses nodeCount as the depth
 * of a complete path. It stores the names of the last pruned node and its parent in message, which
 * getMessage returns.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ResolutionTree {
    private TreeNode2 root;
    private TreeNode2 tail;
    private int nodeCount;
    private int currentDepth;
    /**
     * Indexed by level, each entry an ArrayList of Product. The constructor leaves it null, and
     * expandLevel reads it.
     */
    private ArrayList levels;
    private String message;
    private static final String messageKey = decode("");

    /* Reverses the XOR scrambling applied to the stored string. */
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ResolutionTree(ArrayList products) {
        root = null;
        tail = null;
        nodeCount = 0;
        currentDepth = 1;
        levels = null;
        message = "";
        boolean t = Settings.flag;
        int i = 0;

        // With Settings.flag clear, products [P1, P2, P3] give root P1 with child P2 with child
        // P3, tail on P3 and nodeCount 3. With the flag set, the loop stops after the first
        // product.
        while (i < products.size()) {
            Product product = (Product)products.get(i);
            
            /* create the node */
            TreeNode2 node = new TreeNode2(this, product, 0);

            if (root == null) {
                root = node;
                tail = node;

                if (t){
                tail.addChild(node);
                tail = node;
                }
            }
            else {
                tail.addChild(node);
                tail = node;
            }
            i++;
            nodeCount++;
            if(t){
                break;}
        }
    }

    public String getMessage() {
        return message;
    }
    
    public void expandAll() {
        expandLevel(root, 0);
    }

    private void expandLevel(TreeNode2 parentNode, int level) {
        boolean t = Settings.flag;
        // Each product of the level's list becomes a child of parentNode at depth level, and that
        // child is expanded one level further while level < nodeCount - 1. With Settings.flag set,
        // only the first product is handled.
        if (level < levels.size()) {
            ArrayList products = (ArrayList)levels.get(level);
            
            int i = 0;

            do {if (i >=products.size()){
                return;}
                    Product product = (Product)products.get(i);
                    /* now create the new Node */
                    TreeNode2 childNode = new TreeNode2(this, product, level);

                    /*
                     * now set the child / parent relationship
                     */
                    parentNode.addChild(childNode);

                    /*
                     * determine whether I need to create the next level
                     */
                    if (level < nodeCount - 1) {
                        expandLevel(childNode, level + 1);
                    }
                    
                    i++;
            } while (!t);
        }
    }

    /**
     * Walks the tree depth first and prunes nodes whose items conflict
     * with items already collected.
     * @return false if a leaf is reached at the full depth, true otherwise
     */
    public boolean validate() {
        boolean t = Settings.flag;

        TreeNode2 currentNode = this.root;
        ArrayList finalItems = null;
        ArrayList items = null;
        ScriptHandle prevItem = null;
        ScriptHandle finalItem = null;
        // Depth counts from 1 at the root, so in a three-node chain the last node sits at depth 3,
        // equal to nodeCount, and validate returns false there.
        currentDepth = 1;

        while (currentNode != null) {
            compare: {
            // The root's items seed the collection. With Settings.flag clear, the root is not
            // compared against itself.
            if ((finalItems == null)) {
                finalItems = currentNode.getItems();
                if (!t) {
                    break compare;
                }
            }

            items = currentNode.getItems();
            for (int i = 0;
            i < items.size();
            i++) {
                finalItem = (ScriptHandle)items.get(i);

                int index = -1;

                // Looks for the item's key among the collected items. With the flag clear the
                // search stops at the first match, so prevItem is that match.
                for (int ii = 0;
                ii < finalItems.size();
                ii++) {
                    prevItem = (ScriptHandle)finalItems.get(ii);
                    if (prevItem.getKey().equals(finalItem.getKey())){
                        index = ii;
                    if(!t){
                        break;}
                    }
                }

                if (index != -1) {
                    /* we have a problem: need to update the model and start over from parent */
                
                    if ((prevItem == null) || (finalItem == null) || ((prevItem.getSourceKind().compareTo(finalItem.getSourceKind()) == 0) && (prevItem.getTitle().compareTo(finalItem.getTitle()) == 0))) {
                        continue;
                    }

                    // On a conflict the node is cut from its parent, and each ancestor left
                    // without children is cut too. The walk resumes at the nearest ancestor that
                    // still has children, or ends at null. A conflicting root has no parent, so
                    // validate returns true.
                    TreeNode2 parentNode = currentNode.getParent();
                    if (parentNode != null) {
                        parentNode.removeChild(currentNode);
                        message = MessageFormat.format(Messages.localize(messageKey), 
                        								currentNode.getItemName(), 
                        								parentNode.getItemName());

                        while ((parentNode != null) && (!parentNode.hasChildren())) {
                            TreeNode2 grandParentNode = parentNode.getParent();
                            if (grandParentNode != null) {
                                grandParentNode.removeChild(parentNode);
                                parentNode = grandParentNode;
                                if(!t){
                                    continue;}
                            }
                            parentNode = null;
                        }
                        currentNode = parentNode;
                        if(!t){
                            break;}
                    }
                    currentNode = null;
                    break;
                }
                else {
                    // Items with new keys join the collection, so later nodes are checked against
                    // them too.
                    finalItems.add(finalItem);
                }
                
                if (t){
                    break;
                }
            }
            }

            if (currentNode == null) {
                continue;
            }

            /* move on to the next node, depth first */
            TreeNode2 firstChild = currentNode.getFirstChild();

            // A childless node at depth nodeCount ends the walk with false. A childless node
            // higher up sends the walk back to its parent, one depth lower.
            if (firstChild == null) {

                if (currentDepth == nodeCount){
                	return false;
                }
                currentNode = currentNode.getParent();

                currentDepth = currentDepth - 1;
                if(!t){
                    continue;}
            }
            currentNode = firstChild;
            currentDepth = currentDepth + 1;
            // With Settings.flag set, the walk ends after one pass through this step and validate
            // returns true.
            if(t){
                break;}
        }
        return true;
    }
}
