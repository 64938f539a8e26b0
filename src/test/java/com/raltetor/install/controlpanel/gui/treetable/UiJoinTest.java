package com.raltetor.install.controlpanel.gui.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.engine.PackageRegistry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * IPWSelectProdUpdatesMsg, as the product selection screen sends it after
 * building its tree, checks the products that are updates for their platform.
 */
class UiJoinTest {

	@Test
	void selectProductUpdatesChecksTheUpdatesOnly() throws Exception {
		PackageRegistry release = new PackageRegistry("rel",
				Files.createTempDirectory("rel").toString(), "1", 0, "");
		Product update = release.findOrAddItem("A", "", "A");
		Product other = release.findOrAddItem("B", "", "B");
		for (Product p : List.of(update, other))
			p.setSelectedGroup(p.getOrCreateGroup("vco"));
		update.setUpdated(true);

		IPWTreeNode root = new IPWTreeNode("root");
		new IPWTreeModel(root, new ArrayList(List.of(release.getContext())), false);
		try {
			CPMessageBroker.sendMessage(new IPWSelectProdUpdatesMsg(true, false, true));
			assertFalse(update.getInfo().isSelected());

			CPMessageBroker.sendMessage(new IPWSelectProdUpdatesMsg(true, true, false));
			assertTrue(update.getInfo().isSelected());
			assertEquals(Product.STATE_SKIP, update.getInfo().getState());
			assertFalse(other.getInfo().isSelected());
			ArrayList checked = new ArrayList();
			root.getCheckedList(checked, false);
			assertEquals(List.of(release.getContext()), checked);
		} finally {
			root.removeAllMsgListeners();
		}
	}
}
