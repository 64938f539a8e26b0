package com.raltetor.install.controlpanel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class GuiControllerTest
{
	/** InstallGUI runs a busy action sent by a screen with the busy cursor. */
	@Test
	void busyActionRunsWithBusyCursor() throws Exception
	{
		InstallGUI gui = new InstallGUI(true, null);
		try
		{
			final int[] input = {3, 5, 8, 13};
			final long[] sum = {0};
			final boolean[] busyDuringRun = {false};
			final boolean[] onEventThread = {false};
			CPMessageBroker.sendMessage(new CPExecuteBusyMsg("busy", new InstallGUI.BusyUIRunnable() {
				@Override
				protected void codeBlock()
				{
					for (int value : input)
						sum[0] += value * value;
					busyDuringRun[0] = InstallGUI.getApp().getGlassPane().isVisible()
						&& InstallGUI.getApp().getGlassPane().getCursor().getType() == Cursor.WAIT_CURSOR;
					onEventThread[0] = SwingUtilities.isEventDispatchThread();
				}
			}));
			assertEquals(267, sum[0]);
			assertTrue(busyDuringRun[0]);
			assertTrue(onEventThread[0]);
			assertFalse(InstallGUI.getApp().getGlassPane().isVisible());
		}
		finally
		{
			gui.removeAllMsgListeners();
		}
	}

	/** A nav button reports its code to the enclosing listener; toolkit bits map both ways. */
	@Test
	void navButtonsReportTheirCodes() throws Exception
	{
		final List<Integer> pressed = new ArrayList<Integer>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				class Page extends JPanel implements ButtonNavArea.Listener
				{
					public void navButtonSelected(int buttonId)
					{
						pressed.add(buttonId);
					}
				}
				Page page = new Page();
				JPanel inner = new JPanel();
				ButtonNavArea nav = new ButtonNavArea();
				inner.add(nav);
				page.add(inner);
				nav.setButtons(new ButtonNavArea.Configuration(3, 2, ButtonNavArea.WIZARD_STYLE));
				((CPPushButton)((JPanel)nav.getComponent(0)).getComponent(1)).doClick();
				((CPPushButton)((JPanel)nav.getComponent(0)).getComponent(0)).doClick();
			}
		});
		assertEquals(List.of(2, 3), pressed);
		assertEquals(8, ButtonNavArea.getCorspondingMSI_buttonCode(0x20));
		assertEquals(0x20, ButtonNavArea.getCorspondingTK_buttonCode(8));
		assertEquals(-1, ButtonNavArea.getCorspondingMSI_buttonCode(0x200));
		assertEquals(2, ButtonNavArea.returnConfigurationfromArrayListOfButtonsInt(
			new ArrayList<Integer>(List.of(10, 6, -1)), 6, false).getButtonCount());
	}
}
