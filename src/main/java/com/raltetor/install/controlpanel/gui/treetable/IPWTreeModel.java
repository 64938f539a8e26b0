package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.engine.Category;
import com.raltetor.install.controlpanel.engine.ProductInfo;
import com.raltetor.install.controlpanel.engine.ProductSelectionController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.tree.TreePath;

/**
 * The model of the product selection tree-table: below the root one node per
 * release (ProductSelectionController), below it the release's categories
 * and its products. Columns: the tree, the details button, and the buttons
 * that jump to the install root and the build part of a product's details.
 * Column 5 (not shown) holds a row's details text.
 */
@SuppressWarnings("serial")
public class IPWTreeModel extends OOBETTAbstractTreeModel {

	private boolean patchMode = false;
	private int releaseCount = 0;
	// details button type of a node (0, or 9/10 while its details are shown)
	private HashMap detailStates = new HashMap();

	/**
	 * @param root root node
	 * @param releases the releases to show, as ProductSelectionControllers
	 * @param patchMode in patch mode a product that is not installed cannot be checked
	 */
	public IPWTreeModel(IPWTreeNode root, ArrayList releases, boolean patchMode) {
		super(root);
		this.patchMode = patchMode;
		if (releases == null)
			return;
		for (int i = 0; i < releases.size(); i++) {
			addRelease(root, (ProductSelectionController) releases.get(i));
		}
	}

	private void addRelease(IPWTreeNode root, ProductSelectionController release) {
		ProductInfo[] products = release.getItemArray();
		if (products == null)
			return;
		Arrays.sort(products);

		IPWTreeNode releaseNode = new IPWTreeNode(release, release.getLabel(), false);
		ArrayList placed = new ArrayList();

		Category[] categories = release.getItemsByKey();
		if (categories != null) {
			Arrays.sort(categories);
			for (int i = 0; i < categories.length; i++) {
				addCategoryNode(releaseNode, categories[i], products, placed);
			}
		}

		for (int i = 0; i < products.length; i++) {
			if (!placed.contains(products[i]) && products[i].isVisible())
				addProductNode(releaseNode, products[i]);
		}

		if (releaseNode.getChildCount() == 0)
			return;
		if (patchMode && releaseNode.isAllReleaseUnselectableForPatch())
			releaseNode.unselectable = true;
		root.add(releaseNode);
		releaseCount++;
	}

	private void addCategoryNode(IPWTreeNode parent, Category category,
			ProductInfo[] products, ArrayList placed) {
		IPWTreeNode categoryNode = new IPWTreeNode(category, category.getName(), false);

		ProductInfo[] members = category.getProducts();
		if (members != null) {
			Arrays.sort(members);
			for (int i = 0; i < members.length; i++) {
				// only the products of this release that are shown
				if (Arrays.asList(products).contains(members[i]) && members[i].isVisible()) {
					addProductNode(categoryNode, members[i]);
					placed.add(members[i]);
				}
			}
		}

		Category[] subcategories = category.getChildren();
		if (subcategories != null) {
			Arrays.sort(subcategories);
			for (int i = 0; i < subcategories.length; i++) {
				addCategoryNode(categoryNode, subcategories[i], products, placed);
			}
		}

		if (categoryNode.getChildCount() > 0) {
			if (patchMode && categoryNode.isAllReleaseUnselectableForPatch())
				categoryNode.unselectable = true;
			parent.add(categoryNode);
		}
	}

	private void addProductNode(IPWTreeNode parent, ProductInfo product) {
		IPWTreeNode productNode = new IPWTreeNode(product, product.getName(),
				patchMode && !product.isInstalled());
		parent.add(productNode);
		productNode.notifyParent(productNode.isSelected());
	}

	/**
	 * @return the number of releases in the tree
	 */
	public int getReleaseCount() {
		return releaseCount;
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		return column == 0 ? getRoot().toString() : "";
	}

	/**
	 * @param tree the tree showing this model
	 * @param row row of the tree
	 * @param column 0 node, 1 details button, 2 install root button, 3 build button, 5 details text
	 */
	public Object getValueAt(OOBETTTree tree, int row, int column) {
		TreePath path = tree.getPathForRow(row);
		if (path == null)
			return column == 5 ? "" : null;
		Object node = path.getLastPathComponent();
		Object userObject = ((IPWTreeNode) node).getUserObject();

		switch (column) {
		case 0:
			return node;
		case 1:
			Integer state = (Integer) detailStates.get(node);
			return new OOBETableButton(null, state == null ? OOBETableButton.TYPE_0 : state.intValue());
		case 2:
			return userObject instanceof ProductInfo ?
					new OOBETableButton(null, OOBETableButton.TYPE_2) : null;
		case 3:
			return userObject instanceof ProductInfo ?
					new OOBETableButton(null, OOBETableButton.TYPE_4) : null;
		case 5:
			if (userObject instanceof ProductInfo)
				return ((ProductInfo) userObject).buildReport().toString();
			if (userObject instanceof ProductSelectionController)
				return ((ProductSelectionController) userObject).buildDescription(true, true).toString();
			return node.toString();
		default:
			return null;
		}
	}

	/**
	 * Sets the details button of a row.
	 * @param tree the tree showing this model
	 * @param row row of the tree
	 * @param state button type: 0, or 9/10 while the row's details are shown
	 */
	public void showMoreDetails(IPWTree tree, int row, int state) {
		TreePath path = tree.getPathForRow(row);
		if (path == null)
			return;
		Object node = path.getLastPathComponent();
		detailStates.put(node, Integer.valueOf(state));
		nodeChanged((IPWTreeNode) node);
	}
}
