package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A release's category tree: PackageRegistry files its products under root and sub
 * categories, the screens read them through ProductSelectionController.getItemsByKey(),
 * and a refresh drops a disabled product from the release and from its category.
 */
class EngineCategoryTest {

    @TempDir
    Path dir;

    @Test
    void disabledProductLeavesReleaseAndCategory() {
        PackageRegistry registry = new PackageRegistry("pack", dir.toString(), "1.0", 1, "");
        Product a = registry.findOrAddItem("A", "cat", "1");
        Product b = registry.findOrAddItem("B", "cat", "2");
        a.getOrCreateGroup("vco");
        registry.getOrCreateNode("Tools/Sub", '/', null);
        registry.attachItemToNode("A", "Tools", '/', "cat", "1");
        registry.attachItemToNode("B", "Tools/Sub", '/', "cat", "2");

        Category[] roots = registry.getContext().getItemsByKey();
        assertEquals(1, roots.length);
        assertEquals("Tools", roots[0].getName());
        Category sub = roots[0].getChildren()[0];
        assertEquals("Sub", sub.getName());
        assertSame(b.getInfo(), sub.getProducts()[0]);

        b.getInfo().setDisabled(true);
        registry.getContext().refresh();

        assertNull(sub.getProducts());
        assertSame(a.getInfo(), roots[0].getProducts()[0]);
        assertEquals(1, registry.getItemsCopy().size());
    }
}
