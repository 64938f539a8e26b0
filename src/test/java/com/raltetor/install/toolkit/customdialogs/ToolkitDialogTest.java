package com.raltetor.install.toolkit.customdialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ToolkitDialogTest {

	@Test
	void closingADialogOutsideTheDirectorDropsOnlyItsTemporaryProperties() {
		DirectorHelper.init(false, false);
		try {
			DirectorHelper.clearProperties(true);
			DirectorHelper.setProperty("choice", "2", DirectorHelper.PERSISTENT_PROPERTY_SPECIFIER);
			DirectorHelper.setProperty("page", "x", DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER);

			// the save for the next run stops at the hidden (blank) name of the properties file
			DirectorHelper.dismiss();
			assertEquals("2", DirectorHelper.getProperty("choice"));
			assertEquals("", DirectorHelper.getProperty("page"));
		} finally {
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

	@Test
	void anEmptyViewerAddressHidesTheViewer() {
		TK_FileReader reader = new TK_FileReader();
		reader.setVisible(true);
		reader.setUrl(null);
		assertFalse(reader.isVisible());
	}
}
