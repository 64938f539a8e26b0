package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInputFileMsg;
import com.raltetor.install.controlpanel.messaging.SITELoadInstallDataMsg;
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
 * (ComponentLoader, EngineRegistry): catalogue loads, verify, install data and
 * input file. Repository nodes (ControlNode and its subclasses) and DeinstallManager
 * cannot be loaded: their static initialisers throw on the blank string tables; the
 * free-space query stops in Messages.localize (DiskSpaceChecker.getFreeSpaceKb).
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
    void theShippedSampleReleaseLoadsItsProductsAndPackageFiles()
    {
        File sample = new File(getClass().getResource("/sample-repository/releases.txt").getPath()).getParentFile();
        PackageRegistry registry = new PackageRegistry("sample", sample.getPath(), "1.0", 1, "");

        ENGLoadReleaseContentMsg content = new ENGLoadReleaseContentMsg(registry, true);
        CPMessageBroker.sendMessage(content);
        assertTrue(content.isSuccess());
        Product product = (Product)registry.getItemsCopy().get(0);
        assertEquals("Sample Tool", product.getFeatureKey().getDisplayName());
        assertEquals("st1", product.getVersion());
        ScriptHandle handle = product.getHandle();
        assertEquals("1.0", handle.getPrefix());

        ENGLoadPackagesMsg packages = new ENGLoadPackagesMsg(registry, "linux", true);
        CPMessageBroker.sendMessage(packages);
        assertTrue(packages.isSuccess());
        assertEquals(1, handle.getSession().getItemCount());
        assertEquals("12", handle.getSession().getItem(0).getSize());
    }

    @Test
    void aMissingOrUnknownCatalogueFailsTheLoad() throws Exception
    {
        PackageRegistry registry = new PackageRegistry("pack", dir.getPath(), "2.0", 1, "");
        ENGLoadReleaseContentMsg missing = new ENGLoadReleaseContentMsg(registry, true);
        CPMessageBroker.sendMessage(missing);
        assertFalse(missing.isSuccess());
        assertFalse(registry.hasItems());

        write(new File(dir, "2.0/content.txt"), "product|A|tools|a1\nbogus|x\n");
        ENGLoadReleaseContentMsg bad = new ENGLoadReleaseContentMsg(registry, true);
        CPMessageBroker.sendMessage(bad);
        assertFalse(bad.isSuccess());
        assertTrue(bad.getErrorMsg().endsWith("bogus|x"));

        // a package line for a package the release asks for only loads that package
        write(new File(dir, "2.0/packages-K.txt"), "package|p|g|K|t\nfile|a.txt|1|0|\npackage|q|g|K|t\nfile|b.txt|1|0|\n");
        ScriptHandle only = registry.obtainRelease("q", "g", "K", "t", null);
        ENGLoadPackagesMsg one = new ENGLoadPackagesMsg(registry, only, false, true);
        CPMessageBroker.sendMessage(one);
        assertTrue(one.isSuccess());
        assertEquals("b.txt", only.getSession().getItem(0).file.toString());
        assertEquals(0, registry.obtainRelease("p", "g", "K", "t", null).getSession().getItemCount());
    }

    @Test
    void verifyChecksTheInstalledFilesOfEachProduct() throws Exception
    {
        write(new File(dir, "1.0/content.txt"), "product|A|tools|a1\ngroup|K\nrequires|p|g|K|inst\n");
        write(new File(dir, "1.0/inst/good.txt"), "good");
        write(new File(dir, "1.0/inst/sub/other.txt"), "other");
        long good = Checksum.compute(new File(dir, "1.0/inst/good.txt"));
        long other = Checksum.compute(new File(dir, "1.0/inst/sub/other.txt"));
        write(new File(dir, "1.0/packages-K.txt"), "package|p|g|K|inst\nfile|good.txt|4|" + good
                + "|\nfile|sub/other.txt|5|" + other + "|\n");
        PackageRegistry registry = new PackageRegistry("pack", dir.getPath(), "1.0", 1, "");
        CPMessageBroker.sendMessage(new ENGLoadReleaseContentMsg(registry, true));
        ArrayList infos = new ArrayList();
        infos.add(new VTVerifyProductsMsg.VerifyProductInfo(null, (Product)registry.getItemsCopy().get(0)));

        final ArrayList<String> verified = new ArrayList<String>();
        final StringBuilder results = new StringBuilder();
        VTVerifyingProductMsg.Listener progress = new VTVerifyingProductMsg.Listener() {
            public void verifyingProductMsgSent(VTVerifyingProductMsg m) { verified.add(m.getFileName()); }
            public void removeAllMsgListeners() { }
        };
        VTVerifyResultsMsg.Listener listener = new VTVerifyResultsMsg.Listener() {
            public void verfiyResultsMsgSent(VTVerifyResultsMsg m) { results.append(m.getResults()); }
            public void removeAllMsgListeners() { }
        };
        CPMessageBroker.addMsgListener(VTVerifyingProductMsg.getInstance(), progress);
        CPMessageBroker.addMsgListener(VTVerifyResultsMsg.getInstance(), listener);
        VTVerifyProductsMsg verify = new VTVerifyProductsMsg(new ArrayList(), infos, 0);
        CPMessageBroker.sendMessage(verify);
        assertTrue(verify.isSuccess());
        assertEquals("[good.txt, sub/other.txt, null]", verified.toString());

        // one wrong size fails the verify (its report stops in Messages.localize: hidden bundle name)
        write(new File(dir, "1.0/inst/sub/other.txt"), "longer");
        verify = new VTVerifyProductsMsg(new ArrayList(), infos, 0);
        CPMessageBroker.sendMessage(verify);
        boolean success = verify.isSuccess();
        CPMessageBroker.removeMsgListener(VTVerifyingProductMsg.getInstance(), progress);
        CPMessageBroker.removeMsgListener(VTVerifyResultsMsg.getInstance(), listener);
        assertFalse(success);
        assertFalse(results.toString().contains("good.txt"));
    }

    @Test
    void installDataAndInputFileAreReadIntoTheMessages() throws Exception
    {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.getPath());
        try {
            write(new File(dir, com.raltetor.install.controlpanel.InstallPaths.getFilePrefix() + "installdata.txt"),
                    "source|/src\ntarget|/t1\ntarget|/t2\nproperty|k|v\nos|Linux|LNX|lnx|1|Linux|64\n");
            SITELoadInstallDataMsg data = new SITELoadInstallDataMsg(true, 0);
            CPMessageBroker.sendMessage(data);
            assertTrue(data.isSuccess());
            assertEquals(2, data.getTarList().size());
            assertEquals("/src", data.getSrcList().getFirst());
            assertEquals("v", data.getProperties().getProperty("k"));
            assertEquals("LNX", ((com.raltetor.install.controlpanel.Platform)data.getOSList().get(0)).getVco());

            SITELoadInstallDataMsg allUsers = new SITELoadInstallDataMsg(true, 1);
            CPMessageBroker.sendMessage(allUsers);
            assertFalse(allUsers.isSuccess());
        } finally {
            System.setProperty("user.home", home);
        }
        write(new File(dir, "input.properties"), "answer=42\n");
        SITELoadInputFileMsg input = new SITELoadInputFileMsg(new File(dir, "input.properties").getPath());
        CPMessageBroker.sendMessage(input);
        assertTrue(input.isSuccess());
        assertEquals("42", input.getProperties().getProperty("answer"));
    }
}
