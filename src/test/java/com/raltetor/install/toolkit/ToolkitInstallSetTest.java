package com.raltetor.install.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.Settings;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolkitInstallSetTest {

	@Test
	void hostBuildsAnInstallSetThroughTheProxy() {
		DirectorAccess57 director = MSITK_DirectorProxy.getInterface57();
		director.createInstallSet("/kit", "/target", "vco", false, false, true);
		director.installSetAddRelease("R1");
		director.installSetAddProduct("p1");
		director.installSetAddProduct("p2");
		director.installSetAddRelease("R2");

		assertEquals(2, director.installSetGetReleaseCount());
		assertTrue(director.installSetGetRelease(0));
		assertEquals("R1", director.installSetGetReleaseName());
		assertEquals(2, director.installSetGetProductCountForRelease());
		assertTrue(director.installSetGetProduct(1));
		assertEquals("p2", director.installSetGetProductName());
		assertEquals("vco", director.installSetGetVCO());

		// an index past the end leaves no current release
		assertFalse(director.installSetGetRelease(2));
		assertEquals(-1, director.installSetGetProductCountForRelease());
	}

	/**
	 * The install a host creates takes the set's source and target where the run reads
	 * them; building it then stops at its first hidden property name (README).
	 */
	@Test
	void theInstallTakesTheSetsSourceAndTarget() {
		DirectorAccess57 director = MSITK_DirectorProxy.getInterface57();
		director.createInstallSet("/kit", "/target", "vco", false, false, true);

		assertThrows(IllegalArgumentException.class, director::createInstall);
		assertEquals("/kit", Install.getSourceRoot());
		assertEquals("/target", Install.getTargetPath());
	}

	@Test
	void releaseListUrlThatCannotBeReadGivesTheDownloadCodes(@TempDir Path dir) throws Exception {
		DirectorAccess57 director = MSITK_DirectorProxy.getInterface57();
		director.createInstallSet(dir.toString());
		String missing = new File(dir.toFile(), "missing.gz").toURI().toURL().toString();
		boolean webAccess = Settings.webAccessEnabled;
		try {
			Settings.webAccessEnabled = false;
			assertEquals(MSITK_DirectorProxy.AMAZON_ERROR, director.installSetParseURL(missing));
			Settings.webAccessEnabled = true;
			assertEquals(MSITK_DirectorProxy.DOWNLOAD_ERROR, director.installSetParseURL(missing));
		} finally {
			Settings.webAccessEnabled = webAccess;
		}
	}
}
