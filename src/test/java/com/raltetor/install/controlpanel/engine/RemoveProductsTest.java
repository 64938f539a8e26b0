package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The remove job: InstallGUI.startRemoveProducts() shows RPWRemoveSelectCA, whose forward
 * button sends the checked products (RPWSetProductsMsg) and RPWRemoveProductMsg to
 * EngineRegistry; for each product a DeinstallManager reads the deinstall list and removes
 * the files of each of the product's packages (PackageRegistry.removeRelease), then the
 * product's record leaves its release (PackageRegistry.removeItem). The hidden strings stop
 * the job before the engine: InstallGUI's constructor and RPWRemoveSelectCA in
 * Messages.localize, ProductTargetTreeModel (whose ProductTargetDataNode EngineRegistry
 * reads), ProductTargetTree, TargetNode and DeinstallManager in their static initialisers.
 * The part that loads runs here: the checked product's packages and record leave the
 * release, without a DeinstallManager; the other product stays.
 */
class RemoveProductsTest
{
    @TempDir
    File dir;

    @Test
    void removingOneOfTwoInstalledProductsRemovesOnlyItsPackagesAndRecord()
    {
        PackageRegistry registry = new PackageRegistry("pack", dir.getPath(), "1.0", 1, "");
        Product checked = install(registry, "A", "pa");
        Product unchecked = install(registry, "B", "pb");
        StorageEntry kept = unchecked.getHandle().getSession();

        // EngineRegistry.removeProductMsgSent for the checked product
        for (Object handle : checked.getReleases())
            registry.removeRelease(((ScriptHandle)handle).getKey(), null);
        registry.removeItem("A", "tools");

        assertEquals(List.of(unchecked), registry.getItemsCopy());
        assertEquals(List.of(kept), registry.getHandles());
    }

    private static Product install(PackageRegistry registry, String name, String pack)
    {
        Product product = registry.findOrAddItem(name, "tools", name.toLowerCase());
        product.getOrCreateGroup("K").putRequirement(pack, "g", "K");
        registry.obtainRelease(pack, "g", "K", "inst", product).getSession().getOrCreateItem(pack + ".txt");
        return product;
    }
}
