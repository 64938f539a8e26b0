package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Selecting products of a release through its ProductSelectionController: the rules
 * of PackageRegistry change the ProductInfo states.
 */
class EngineSelectionTest
{
    @TempDir
    File dir;

    PackageRegistry registry;
    Product alpha;
    Product beta;
    Product gamma;

    @BeforeEach
    void fillRelease()
    {
        registry = new PackageRegistry("pack", dir.getPath(), "1.0", 0, "");
        alpha = registry.findOrAddItem("Alpha", "tools", "a1");
        beta = registry.findOrAddItem("Beta", "tools", "b1");
        gamma = registry.findOrAddItem("Gamma", "tools", "c1");
    }

    @Test
    void clearingTheReleaseTakesBackOnlyItsInstalledProducts()
    {
        ProductSelectionController psc = registry.getContext();
        alpha.getInfo().setState(true, Product.STATE_DONE);

        psc.applyState(false, Product.STATE_SKIP);

        assertFalse(psc.isApplied());
        assertFalse(alpha.getInfo().isInstalled());
        assertEquals(Product.STATE_SKIP, alpha.getInfo().getState());
        assertEquals(Product.STATE_DONE, alpha.getInfo().getLastState());
        assertFalse(beta.getInfo().isInstalled());
        assertEquals(Product.STATE_READY, beta.getInfo().getState());
        assertEquals(3, psc.getItemArray().length);
    }

    @Test
    void aProductConflictingWithACheckedOneFails()
    {
        ProductSelectionController psc = registry.getContext();
        alpha.addExtraName("shared");
        beta.addExtraName("shared");
        gamma.addExtraName("own");
        alpha.getInfo().setSelected(true, Product.STATE_CUSTOM);
        beta.getInfo().setSelected(true, Product.STATE_CUSTOM);

        assertFalse(psc.containsProduct(beta.getInfo()));
        psc.addProduct(beta.getInfo());
        assertEquals(Product.STATE_FAILED, beta.getInfo().getState());
        assertFalse(beta.getInfo().isDisabled());

        // an optional product does not stand in the way, a preselected one disables
        alpha.getInfo().setSelected(false, Product.STATE_CUSTOM);
        assertTrue(psc.containsProduct(beta.getInfo()));
        alpha.getInfo().setDefault(true);
        psc.addProduct(beta.getInfo());
        psc.addProduct(gamma.getInfo());
        assertTrue(beta.getInfo().isDisabled());
        assertFalse(gamma.getInfo().isDisabled());
    }

    @Test
    void aRequirementMissingFromTheRegistryIsSkipped()
    {
        alpha.getOrCreateGroup("K").putRequirement("gone", "g", "K");
        alpha.getInfo().setSelected(true, Product.STATE_CUSTOM);
        assertEquals(0, registry.estimateSize("", false));

        // the settings of a product of another release are applied without the missing release
        Product other = new PackageRegistry("other", dir.getPath(), "1.0", 0, "").findOrAddItem("Alpha", "tools", "a1");
        other.apply(alpha, null, 0);
        java.util.ArrayList copied = other.getOrCreateGroup("K").getRequirements();
        assertTrue(copied == null || copied.isEmpty());
    }

    @Test
    void aBlockSizeTableWithoutTheSizeAskedForSizesFromTheContents()
    {
        StorageEntry files = registry.obtainRelease("p", "g", "K", "inst", alpha).getSession();
        long plain = files.computeTotalSize();
        files.putBlockSize(512, 8);
        assertEquals(plain, files.computeTotalSize());
    }

    @Test
    void aProductWithoutGroupsHasNoReleasesAndIsLeftOutOfTheRequiredPackages()
    {
        assertTrue(alpha.getReleases().isEmpty());
        alpha.applyVco("K");
        assertTrue(registry.collectRequiredPackages());
    }

    @Test
    void keysEqualByNameHashAlikeAndReleasesAndFilesAnswerWithTheirOwnFields()
    {
        FeatureKey withId = new FeatureKey("Alpha", "tools", "a1");
        FeatureKey withoutId = new FeatureKey("alpha", "tools", null);
        assertEquals(withId, withoutId);
        assertEquals(withId.hashCode(), withoutId.hashCode());

        ScriptHandle release = registry.obtainRelease("p", "g", "K", "inst", alpha);
        release.setSourceName("q");
        assertEquals("q", release.getSourceName());
        assertEquals("g", release.getSourceGroup());

        FileEntry file = new FileEntry(release.getSession(), new CaseAwareName(release.getSession(), "f"));
        assertFalse(file.isPrimary() || file.isSecondary());
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theResolutionWalkEndsAtTheLeafOnEveryRun()
    {
        ResolutionTree tree = new ResolutionTree(new java.util.ArrayList(java.util.List.of(alpha, beta)));
        assertFalse(tree.validate());
        assertFalse(tree.validate());
    }

    @Test
    void aReleaseReplacedBeforeAnyWasObtainedIsRegistered()
    {
        ScriptHandle sample = new PackageRegistry("other", dir.getPath(), "1.0", 0, "").obtainRelease("p", "g", "K", "inst", alpha);
        ScriptHandle replaced = registry.replaceRelease(sample);
        assertEquals("p", replaced.getSourceName());
        assertTrue(replaced == registry.findReleaseByKey(sample.getKey()));
    }
}
