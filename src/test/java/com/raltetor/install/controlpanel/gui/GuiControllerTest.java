package com.raltetor.install.controlpanel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GUI jobs that run with the hidden strings: every localized text
 * (CPPushButton, the screens, InstallGUI's window) stops in Messages.localize,
 * so the jobs here avoid it.
 */
class GuiControllerTest
{
	@TempDir
	Path dir;

	/** The "Save" job of the result screens: the chosen file gets the required extension and the text. */
	@Test
	void saveWritesTheTextToAFileWithTheRequiredExtension() throws Exception
	{
		final List<String> lines = List.of("verified: a", "verified: b", "failed: c");
		final CPSaveFileChooser[] chooser = new CPSaveFileChooser[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				chooser[0] = new CPSaveFileChooser();
				chooser[0].setExtensions(new ArrayList<String>(List.of(".log")));
				chooser[0].enforceExtension(".log");
				chooser[0].setSelectedFile(dir.resolve("results").toFile());
				chooser[0].approveSelection();
			}
		});
		File chosen = chooser[0].getSelectedFile();
		assertEquals("results.log", chosen.getName());
		assertTrue(chooser[0].getFileFilter().accept(chosen));
		assertFalse(chooser[0].getFileFilter().accept(dir.resolve("results.txt").toFile()));

		assertTrue(chooser[0].saveFile(chosen, String.join("\n", lines), true, true));
		assertEquals(lines, Files.readAllLines(chosen.toPath(), StandardCharsets.UTF_8));
	}

	/** The source browser's directory tree: a directory opened and picked in the tree becomes the chooser's selection. */
	@Test
	void directoryPickedInTheTreeBecomesTheSelection() throws Exception
	{
		final File target = Files.createDirectories(dir.resolve("src/release/2")).toFile();
		final File[] picked = new File[2];
		final boolean[] opened = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				TreeDirChooser chooser = new TreeDirChooser();
				chooser.OpenDirectory(target, true);
				TreePath path = chooser.tree.getSelectionPath();
				opened[0] = null != path && path.getLastPathComponent().toString().equals("2");
				chooser.tree.clearSelection();
				chooser.tree.setSelectionPath(path);
				picked[0] = chooser.getSelectedCanonicalFile();
				picked[1] = chooser.getCurrentDirectory();
			}
		});
		assertTrue(opened[0]);
		assertEquals(target.getCanonicalFile(), picked[0]);
		assertEquals(target.getCanonicalFile(), picked[1].getCanonicalFile());
		assertTrue(TreeDirChooser.isRoot(File.listRoots()[0]));
		assertFalse(TreeDirChooser.isRoot(target));
	}

	/** The screens' images: a file is loaded as it is, a missing image is a blank placeholder. */
	@Test
	void imagesLoadOrFallBackToABlankPlaceholder() throws Exception
	{
		File png = dir.resolve("logo.png").toFile();
		ImageIO.write(new BufferedImage(24, 12, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageIcon icon = InstallGUI.getImageIcon(png.getPath());
		assertEquals(24, icon.getIconWidth());
		assertEquals(12, icon.getIconHeight());

		ImageIcon blank = InstallGUI.getImageIcon(dir.resolve("missing.png").toString());
		assertNotNull(blank.getImage());
		assertEquals(16, blank.getIconWidth());
	}

	/** The toolkit dialogs' buttons: bits map to button codes and back, the option names the default button. */
	@Test
	void toolkitButtonsMapToNavButtonCodes()
	{
		int[] bits = {0x1, 0x2, 0x4, 0x20, 0x40, 0x80};
		for (int bit : bits)
			assertEquals(bit, ButtonNavArea.getCorspondingTK_buttonCode(ButtonNavArea.getCorspondingMSI_buttonCode(bit)));
		assertEquals(-1, ButtonNavArea.getCorspondingMSI_buttonCode(0x3));

		ButtonNavArea.Configuration config = ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(
			new ArrayList<Integer>(List.of(3, 6, 10)), 6, false);
		assertEquals(3, config.getButtonCount());
		assertEquals(1, config.getDefaultIndex());
		assertEquals(2, ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(
			new ArrayList<Integer>(List.of(3, 6, 10)), 8, false).getDefaultIndex());
		assertEquals(-1, ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(
			new ArrayList<Integer>(List.of(3, 6, 10)), -1, true).getDefaultIndex());
	}
}
