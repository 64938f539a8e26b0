package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine's loaders and handlers as the program registers them at start
 * (ComponentLoader, EngineRegistry): catalogue load, verify and input file. The
 * catalogue files have hidden (blank) names, so engine data is built here through the
 * builder API the loader calls, or written at the path a blank name gives. Repository nodes (ControlNode and its subclasses) and
 * DeinstallManager cannot be loaded: their static initialisers throw on the blank string
 * tables; the free-space query stops in Messages.localize (DiskSpaceChecker.getFreeSpaceKb).
 */
class EngineJoinTest
{
    @TempDir
    File dir;

    ComponentLoader loader;
    EngineRegistry registryHandlers;

    @BeforeEach
    void startEngine()
    {
        loader = new ComponentLoader();
        registryHandlers = new EngineRegistry();
    }

    @AfterEach
    void stopEngine()
    {
        loader.removeAllMsgListeners();
        registryHandlers.removeAllMsgListeners();
    }

    private static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    void aCatalogueThatCannotBeReadFailsTheLoad()
    {
        PackageRegistry registry = new PackageRegistry("pack", dir.getPath(), "2.0", 1, "");
        ENGLoadReleaseContentMsg missing = new ENGLoadReleaseContentMsg(registry, true);
        CPMessageBroker.sendMessage(missing);
        // a message handed out meanwhile keeps its own status
        assertTrue(ENGLoadReleaseContentMsg.getInstance().isSuccess());
        assertFalse(missing.isSuccess());
        assertFalse(registry.hasItems());
    }

    @Test
    void verifyChecksTheInstalledFilesOfEachProduct() throws Exception
    {
        // the records of the release content and package list, built as ComponentLoader builds them
        PackageRegistry registry = new PackageRegistry("pack", dir.getPath(), "1.0", 1, "");
        Product product = registry.findOrAddItem("A", "tools", "a1");
        product.getOrCreateGroup("K").putRequirement("p", "g", "K");
        StorageEntry files = registry.obtainRelease("p", "g", "K", "inst", product).getSession();
        write(new File(dir, "1.0/inst/good.txt"), "good");
        write(new File(dir, "1.0/inst/sub/other.txt"), "other");
        FileEntry entry = files.getOrCreateItem("good.txt");
        entry.setSize("4");
        entry.setChecksum(Long.toString(Checksum.compute(new File(dir, "1.0/inst/good.txt"))));
        entry = files.getOrCreateItem("sub/other.txt");
        entry.setSize("5");
        entry.setChecksum(Long.toString(Checksum.compute(new File(dir, "1.0/inst/sub/other.txt"))));
        ArrayList infos = new ArrayList();
        infos.add(new VTVerifyProductsMsg.VerifyProductInfo(null, product));

        final ArrayList<String> verified = new ArrayList<String>();
        final StringBuilder results = new StringBuilder();
        VTVerifyingProductMsg.Listener progress = new VTVerifyingProductMsg.Listener() {
            public void verifyingProductMsgSent(VTVerifyingProductMsg m) { verified.add(m.getFileName()); }
            public void removeAllMsgListeners() { }
        };
        VTVerifyResultsMsg.Listener listener = new VTVerifyResultsMsg.Listener() {
            public void verifyResultsMsgSent(VTVerifyResultsMsg m) { results.append(m.isDocumentBody()); }
            public void removeAllMsgListeners() { }
        };
        CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), progress);
        CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), listener);
        VTVerifyProductsMsg verify = new VTVerifyProductsMsg(new ArrayList(), infos, 0);
        try {
            CPMessageBroker.sendMessage(verify);
        } finally {
            CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(), progress);
            CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(), listener);
        }
        // each file of the product is checked where it was installed, then the product ends;
        // no product failed, so the results hold only the opening document and no error is set
        // (a failed check stops in Messages.localize: hidden bundle name)
        assertTrue(verify.isSuccess());
        assertEquals("[good.txt, sub/other.txt, null]", verified.toString());
        assertEquals("true", results.toString());
    }

    /**
     * The remove job takes the product out of the record its install wrote (the release
     * content's name is hidden, so the content is the release directory's path itself);
     * the last product takes the release out of the target's catalogue.
     */
    @Test
    void aRemovedProductLeavesTheRecordOfItsInstall() throws Exception
    {
        File catalogue = new File(dir, "catalogue");
        write(catalogue, "release|pack|1.0|5\n");
        write(new File(dir, "1.0"), "product|A|tools|a1\nlabel|A\ngroup|K\nproduct|B|tools|b1\nlabel|B\n");
        PackageRegistry installed = new PackageRegistry("pack", dir.getPath(), "1.0", 1, "");
        CPMessageBroker.sendMessage(new ENGLoadReleaseContentMsg(installed, true));

        assertTrue(ComponentLoader.recordRemove(catalogue.getPath(), installed, (Product)installed.getItemsCopy().get(0)));
        PackageRegistry reloaded = new PackageRegistry("pack", dir.getPath(), "1.0", 1, "");
        CPMessageBroker.sendMessage(new ENGLoadReleaseContentMsg(reloaded, true));
        assertEquals(1, reloaded.getItemsCopy().size());
        assertEquals("B", ((Product)reloaded.getItemsCopy().get(0)).getLabel());
        assertTrue(catalogue.exists());

        assertTrue(ComponentLoader.recordRemove(catalogue.getPath(), reloaded, (Product)reloaded.getItemsCopy().get(0)));
        assertFalse(new File(dir, "1.0").exists());
        assertFalse(catalogue.exists());
    }

    @Test
    void theInputFileIsReadIntoTheMessage() throws Exception
    {
        write(new File(dir, "input.properties"), "answer=42\n");
        SITELoadInputFileMsg input = new SITELoadInputFileMsg(new File(dir, "input.properties").getPath());
        CPMessageBroker.sendMessage(input);
        assertTrue(input.isSuccess());
        assertEquals("42", input.getProperties().getProperty("answer"));
    }
}
