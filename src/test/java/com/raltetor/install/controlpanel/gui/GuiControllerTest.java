package com.raltetor.install.controlpanel.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The GUI rules that run with the hidden strings: every localized text
 * (CPPushButton, the screens, InstallGUI's window) stops in Messages.localize,
 * so the tests here avoid it.
 */
class GuiControllerTest
{
	private static int[] codes(ButtonNavArea.Configuration config)
	{
		int[] codes = new int[config.getButtonCount()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = config.getButton(i);
		return codes;
	}

	/**
	 * The message dialog offers, for each type, the answers its callers read:
	 * 12 (a file that can't be written: retry or cancel), 19 (missing dongles:
	 * check again or accept), 7 and 11 (licensing failures: cancel, retry or
	 * 16), 1 and 3 (yes or no), 2 (OK or cancel); the others are confirmed
	 * with OK.
	 */
	@Test
	void messageTypesOfferTheAnswersTheirCallersRead()
	{
		assertArrayEquals(new int[] {6, 18}, codes(MessageDlg.buttonsOf(12, 0)));
		assertArrayEquals(new int[] {18, 13}, codes(MessageDlg.buttonsOf(19, 0)));
		assertArrayEquals(new int[] {6, 18, 16}, codes(MessageDlg.buttonsOf(11, 0)));
		assertArrayEquals(new int[] {6, 18, 16}, codes(MessageDlg.buttonsOf(7, 0)));
		assertArrayEquals(new int[] {14, 13}, codes(MessageDlg.buttonsOf(3, 0)));
		assertArrayEquals(new int[] {14, 13}, codes(MessageDlg.buttonsOf(1, 0)));
		assertArrayEquals(new int[] {6, 10}, codes(MessageDlg.buttonsOf(2, 0)));
		assertArrayEquals(new int[] {10}, codes(MessageDlg.buttonsOf(6, 0)));
	}

	/**
	 * The toolkit dialogs' buttons: each of the 16 bits RichUIDialog asks for
	 * maps to a button code of its own and back (OK, back, next, cancel, agree,
	 * disagree and help are the codes the screens answer); the option names the
	 * default button.
	 */
	@Test
	void toolkitButtonsMapToNavButtonCodes()
	{
		for (int bit = 0x1; bit <= 0x8000; bit <<= 1)
			assertEquals(bit, ButtonNavArea.getCorrespondingTK_buttonCode(ButtonNavArea.getCorrespondingMSI_buttonCode(bit)));
		int[] bits = {0x1, 0x2, 0x4, 0x40, 0x800, 0x400, 0x4000};
		int[] screenCodes = {10, 3, 2, 6, 0, 1, 7};
		for (int i = 0; i < bits.length; i++)
			assertEquals(screenCodes[i], ButtonNavArea.getCorrespondingMSI_buttonCode(bits[i]));
		assertEquals(-1, ButtonNavArea.getCorrespondingMSI_buttonCode(0x3));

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
