package com.raltetor.install.toolkit.customdialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolkitDialogTest {

	@Test
	void dialogRunOutsideTheDirectorHandsItsPropertiesToTheNextRun(@TempDir Path dir) {
		String tmp = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", dir.toString());
		try {
			DirectorHelper.init(false, false);
			DirectorHelper.clearProperties(true);
			DirectorHelper.setProperty("choice", "2", DirectorHelper.PERSISTENT_PROPERTY_SPECIFIER);
			DirectorHelper.setProperty("page", "x", DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER);

			// the dialog is closed: its temporary properties go, the others are saved
			DirectorHelper.dismiss();
			assertTrue(new File(dir.toFile(), "tk_properties.properties").exists());

			// the next dialog run starts empty and reads the file (RichUIDialog.render)
			DirectorHelper.clearProperties(true);
			BoundProperties.boundProperties.readPropertiesFile();
			assertEquals("2", DirectorHelper.getProperty("choice"));
			assertEquals("", DirectorHelper.getProperty("page"));
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
			DirectorHelper.init(true, false);
			DirectorHelper.clearProperties(true);
		}
	}

	@Test
	void qualifiedPropertiesCallTheSettersOfTheBoundBean() {
		DirectorHelper.init(true, false);
		TK_FileBrowser browser = new TK_FileBrowser();
		DirectorHelper.setProperty("browser.dialogTitle", "Pick a file");
		DirectorHelper.setProperty("browser.visible", "false"); // only setVisible_(String) takes a String
		DirectorHelper.setProperty("browser", "not a qualifier");
		try {
			BoundProperties.boundProperties.executeSetters(browser, "browser");
			assertEquals("Pick a file", browser.fileChooser.getDialogTitle());
			assertFalse(browser.isVisible());
		} finally {
			DirectorHelper.clearProperties(true);
		}
	}
}
