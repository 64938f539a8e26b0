package com.raltetor.install.controlpanel.gui.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.engine.PackageRegistry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The product selection tree over a release built in the test: checking a node
 * selects its products, and the screen reads the release back as checked.
 */
class TreeTableSelectionTest {

	private static PackageRegistry release(String name, String... products) throws Exception {
		PackageRegistry registry = new PackageRegistry(name,
				Files.createTempDirectory("rel").toString(), "1", 0, "");
		for (String product : products)
			registry.findOrAddItem(product, "", product);
		return registry;
	}

	private static IPWTreeNode child(IPWTreeNode node, String text) {
		for (int i = 0; i < node.getChildCount(); i++)
			if (node.getChildAt(i).toString().equals(text))
				return (IPWTreeNode) node.getChildAt(i);
		throw new AssertionError(text);
	}

	@Test
	void checkingProductsSelectsThemAndTheirRelease() throws Exception {
		PackageRegistry first = release("first", "A", "B");
		PackageRegistry second = release("second", "C");
		ArrayList releases = new ArrayList(List.of(first.getContext(), second.getContext()));
		IPWTreeNode root = new IPWTreeNode("root");
		IPWTreeModel model = new IPWTreeModel(root, releases, false);
		assertEquals(2, model.getReleaseCount());

		List<IPWProductSelectMsg> sent = new ArrayList<>();
		IPWProductSelectMsg.Listener listener = new IPWProductSelectMsg.Listener() {
			public void productSelectMsgSent(IPWProductSelectMsg msg) { sent.add(msg); }
			public void removeAllMsgListeners() { }
		};
		CPMessageBroker.addMsgListener(IPWProductSelectMsg.getInstance(), listener);
		try {
			IPWTreeNode firstNode = child(root, first.getContext().getLabel());
			IPWTreeNode a = child(firstNode, "A");
			a.setSelected(true, Product.STATE_WARN);

			Product productA = first.findOrAddItem("A", "", "A");
			assertTrue(productA.getInfo().isSelected());
			assertEquals(Product.STATE_WARN, productA.getInfo().getState());
			assertEquals(1, sent.size());
			assertSame(productA.getInfo(), sent.get(0).getProductInfo());
			assertFalse(firstNode.isSelected());

			ArrayList checked = new ArrayList();
			root.getCheckedList(checked, false);
			assertEquals(List.of(first.getContext()), checked);

			// checking the release checks the rest of its products
			firstNode.setSelected(true, Product.STATE_WARN);
			assertTrue(first.findOrAddItem("B", "", "B").getInfo().isSelected());
			assertTrue(firstNode.isSelected());
			assertFalse(second.findOrAddItem("C", "", "C").getInfo().isSelected());

			// unchecking all through the root deselects every product
			root.setSelected(false, Product.STATE_READY);
			checked.clear();
			root.getCheckedList(checked, false);
			assertTrue(checked.isEmpty());
			assertFalse(productA.getInfo().isSelected());
		} finally {
			CPMessageBroker.removeMsgListener(IPWProductSelectMsg.getInstance(), listener);
			root.removeAllMsgListeners();
		}
	}

	@Test
	void patchModeLeavesProductsThatAreNotInstalledUnchecked() throws Exception {
		PackageRegistry first = release("first", "A");
		IPWTreeNode root = new IPWTreeNode("root");
		new IPWTreeModel(root, new ArrayList(List.of(first.getContext())), true);
		try {
			IPWTreeNode a = child((IPWTreeNode) root.getChildAt(0), "A");
			assertTrue(a.isUnselectable());
			a.setSelected(true, Product.STATE_WARN);
			assertFalse(first.findOrAddItem("A", "", "A").getInfo().isSelected());
			ArrayList checked = new ArrayList();
			root.getCheckedList(checked, false);
			assertTrue(checked.isEmpty());
			assertTrue(root.isAllReleaseUnselectableForPatch());
		} finally {
			root.removeAllMsgListeners();
		}
	}
}
