package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ControlPanelFrame;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Component2;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.Feature;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductRegistry;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallProductMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.LIWInstallLicensingMsg;
import com.raltetor.licensing.License;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The controller of the control panel's window. It builds the window with its
 * home page and tools page, starts the tools (the entries Install calls), drives
 * the screens of each tool in their order and runs the busy actions the screens
 * send (CPExecuteBusyMsg) with a busy cursor.
 */
public class InstallGUI implements CPExecuteBusyMsg.Listener, CPBusyMsg.Listener,
	CPEnableHeaderMsg.Listener
{
	/**
	 * An action run by the GUI while it shows the busy state (see
	 * CPExecuteBusyMsg).
	 */
	public static abstract class BusyUIRunnable implements Runnable
	{
		public void run()
		{
			codeBlock();
		}

		/**
		 * The work of the action.
		 */
		protected abstract void codeBlock();
	}

	/**
	 * A read-only text pane for the messages on the screens.
	 */
	public static class MIPTextPane extends JTextPane
	{
		public MIPTextPane(String text)
		{
			super();
			setEditable(false);
			setOpaque(false);
			setFocusable(false);
			setText(text);
		}
	}

	/*
	 * Colours of the GUI.
	 */
	public static Color primaryColor = new Color(0, 51, 102);
	public static Color secondaryColor = new Color(214, 224, 235);
	public static Color accentColor = new Color(255, 153, 0);
	public static Color buttonColor = new Color(0, 51, 102);
	public static Color buttonFocusColor = new Color(255, 102, 0);
	public static Color focusBorderColor = new Color(255, 153, 0);
	public static Color focusColor = new Color(255, 102, 0);
	public static Color highlightColor = new Color(184, 207, 229);
	public static Color infoBackground = new Color(255, 255, 225);
	public static Color panelBackground = Color.white;
	public static Color selectionForeground = Color.white;
	public static Color tableBackground = Color.white;
	public static Color textColor = Color.black;

	/** give a button the focus when the mouse enters it */
	public static boolean focusOnMouseOver = true;

	/** true while a run started by Install is in progress */
	public static boolean busy = false;

	/*
	 * Separators of the QA locators.
	 */
	public static final String qaSeparator = "";
	public static final String locatorSeparator = "";
	public static final String SEPARATOR = "";

	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", "", ""
	};

	private static JFrame app = null;
	private static JButton busyFocus = null;
	private static final HashMap<String, ImageIcon> images = new HashMap<String, ImageIcon>();

	private final boolean quiet;
	private final AppArea appArea;
	private final HomePageArea homePage;
	private final ToolsPageArea toolsPage;
	private ToolFlow flow = null;

	/**
	 * Builds the window.
	 *
	 * @param quiet true when the run is unattended: the window is not shown
	 * @param mainFrame the window to show the GUI in, or null for a new one;
	 *            without a display a quiet run has no window
	 */
	public InstallGUI(boolean quiet, JFrame mainFrame)
	{
		this.quiet = quiet;
		if (null == mainFrame && quiet && GraphicsEnvironment.isHeadless())
			app = null;
		else
			app = (null != mainFrame) ? mainFrame : new ControlPanelFrame(Messages.localize(STRINGS[0]));
		appArea = new AppArea(this);
		if (null != app)
		{
			app.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			app.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				}
			});
			app.setContentPane(appArea);
			app.setSize(900, 650);
			app.setLocationRelativeTo(null);
		}
		homePage = new HomePageArea(appArea);
		toolsPage = new ToolsPageArea(appArea);

		CPMessageBroker.addMsgListener(CPExecuteBusyMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPBusyMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(CPEnableHeaderMsg.getInstance(), this);
	}

	/**************************************************************************
	  The window.
	 ***************************************************************************
	 */

	/**
	 * @return the application window; null in a quiet run without a display
	 */
	public static JFrame getApp()
	{
		return app;
	}

	/**
	 * @return the image of this name (a resource or a file), or a blank image
	 *         when there is none
	 */
	public static ImageIcon getImageIcon(String name)
	{
		synchronized (images)
		{
			ImageIcon icon = images.get(name);
			if (null != icon)
				return icon;
			URL url = null;
			if (null != name && !name.isEmpty())
			{
				url = InstallGUI.class.getResource(name);
				if (null == url)
					url = ClassLoader.getSystemResource(name);
				if (null == url && new File(name).isFile())
				{
					try
					{
						url = new File(name).toURI().toURL();
					}
					catch (java.net.MalformedURLException e)
					{
						url = null;
					}
				}
			}
			icon = (null != url) ? new ImageIcon(url)
				: new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
			images.put(name, icon);
			return icon;
		}
	}

	/**
	 * Lays out and repaints the window.
	 */
	public static void repaintGUI()
	{
		if (null == app)
			return;
		app.validate();
		app.repaint();
	}

	/**
	 * @param button the button that gets the focus back when the next busy
	 *            action ends
	 */
	public static void setBusyFocus(JButton button)
	{
		busyFocus = button;
	}

	/**
	 * Sets the locator the QA automation finds the screen shown by.
	 */
	public void setQALocator(String locator)
	{
		appArea.setName(locator);
	}

	/**
	 * @return the panel of the steps of the home page with the Options step
	 *         marked
	 */
	public static JPanel getOptionsStepsPanel(int stepId)
	{
		return stepsPanel(stepId);
	}

	/**
	 * @return the panel of the steps of the home page with the System Info
	 *         step marked
	 */
	public static JPanel getSystemInfoStepsPanel(int stepId)
	{
		return stepsPanel(stepId);
	}

	private static JPanel stepsPanel(int current)
	{
		String[] steps = {STRINGS[1], STRINGS[2], STRINGS[3]};
		JPanel panel = new JPanel(new GridLayout(steps.length, 1, 0, 10));
		panel.setBackground(secondaryColor);
		panel.setBorder(new EmptyBorder(20, 10, 20, 10));
		for (int i = 0; i < steps.length; i++)
		{
			JLabel label = new JLabel(Messages.localize(steps[i]));
			label.setFont(new Font(Install.fontName, i == current ? Font.BOLD : Font.PLAIN, 12));
			label.setForeground(i == current ? accentColor : textColor);
			panel.add(label);
		}
		return panel;
	}

	private void showPage(PageArea page)
	{
		appArea.setPageArea(page);
		if (!quiet && !app.isVisible())
			app.setVisible(true);
		repaintGUI();
	}

	/**
	 * Runs a task on the event thread and waits for it.
	 */
	private static void onEventThread(Runnable task)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			task.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(task);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException)cause;
			throw new IllegalStateException(cause);
		}
	}

	/**
	 * Shows the home page; the tool that was shown is closed.
	 *
	 * @param closeTool true to close the tool that was shown
	 * @param systemInfoTab the tab of the System Info page to open instead of
	 *            the home screen, or null
	 */
	public void showCurrentHomepage(boolean closeTool, Integer systemInfoTab)
	{
		if (quiet)
		{
			// nobody sees the home page of a quiet run: its tool has ended
			endRun(0);
			return;
		}
		if (closeTool)
			closeFlow();
		showPage(homePage);
		homePage.showHomeHomepage();
		if (null != systemInfoTab)
		{
			homePage.setInitialDisplayTab(systemInfoTab.intValue());
			homePage.startSystemInfo();
		}
	}

	/**
	 * In a quiet run nobody presses the buttons: once the events queued before
	 * have run, the screen of the tool shown goes on as its forward button
	 * would. A screen that stays as it was, or fails, ends the run with an
	 * error.
	 */
	void goOn()
	{
		if (!quiet || null == flow)
			return;
		final ContentArea ca = toolsPage.contentArea;
		final ButtonNavArea.Configuration buttons = toolsPage.getButtons();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (null == flow || ca != toolsPage.contentArea || buttons != toolsPage.getButtons()
					|| 0 == buttons.getButtonCount())
					return;
				try
				{
					toolsPage.navButtonSelected(flow.forwardButton(ca, buttons.getButton(buttons.getButtonCount() - 1)));
				}
				finally
				{
					if (null != flow && ca == toolsPage.contentArea && buttons == toolsPage.getButtons())
						endRun(1);
				}
			}
		});
	}

	/**
	 * Ends the run: the tool shown is closed and the exit messages go out with
	 * the code (0: the install status is the code).
	 */
	private void endRun(int code)
	{
		closeFlow();
		CPMessageBroker.sendMessage(CPExitMsg.getInstance());
		CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(code));
	}

	/**************************************************************************
	  Busy and header messages.
	 ***************************************************************************
	 */

	/**
	 * Runs the action of the message with the busy cursor and the message's
	 * text in the status line, on the event thread.
	 */
	public void executeBusyMsgSent(final CPExecuteBusyMsg msg)
	{
		final BusyUIRunnable action = msg.getBusyUIRunnable();
		if (null == action)
			return;
		onEventThread(new Runnable()
		{
			public void run()
			{
				setBusy(true, msg.getMsg(), null, null);
				try
				{
					action.run();
				}
				finally
				{
					setBusy(false, null, null, null);
					if (null != busyFocus)
					{
						busyFocus.requestFocusInWindow();
						busyFocus = null;
					}
				}
			}
		});
	}

	public void busyMsgSent(CPBusyMsg msg)
	{
		boolean isBusy = msg.getState() == CPBusyMsg.STATE_BUSY;
		setBusy(isBusy, msg.getPaneOne(), msg.getPaneTwo(), msg.getPaneThree());
	}

	public void enableHeaderMsgSent(CPEnableHeaderMsg msg)
	{
		appArea.setHeaderEnabled(msg.getState());
	}

	private void setBusy(boolean isBusy, String paneOne, String paneTwo, String paneThree)
	{
		if (null != app)
		{
			app.getGlassPane().setCursor(Cursor.getPredefinedCursor(
				isBusy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
			app.getGlassPane().setVisible(isBusy);
		}
		appArea.setStatus(paneOne, paneTwo, paneThree);
	}

	public void removeAllMsgListeners()
	{
		CPMessageBroker.removeMsgListener(CPExecuteBusyMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPBusyMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(CPEnableHeaderMsg.getInstance(), this);
	}

	/**************************************************************************
	  The entries.
	 ***************************************************************************
	 */

	/**
	 * Gives the focus to the tool shown, or shows the home page and gives it
	 * the focus when no tool is shown.
	 */
	public void initFocus()
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				if (null != flow)
				{
					toolsPage.setInitialFocus();
					return;
				}
				showCurrentHomepage(true, null);
				homePage.setInitialFocus();
			}
		});
	}

	/**
	 * Starts the install wizard: releases, products, install options, license
	 * agreements and the summary of the selection.
	 */
	private void startInstallWizard()
	{
		startFlow(new InstallWizard(null));
	}

	/**
	 * Starts the Batch Tool; its products are chosen with the install wizard's
	 * screens.
	 */
	public void startBatchTool()
	{
		startFlow(new BatchTool());
	}

	/**
	 * Starts the licensing install: the license location, then the results or
	 * the license server setup.
	 */
	public void startLicenseInstallTool()
	{
		startFlow(new LicenseInstallTool());
	}

	/**
	 * Starts the license configuration: the license environment, then the
	 * license server setup.
	 */
	public void startLicenseConfigurationTool()
	{
		startFlow(new LicenseConfigurationTool());
	}

	/**
	 * Starts the hardware key (dongle) selection.
	 */
	public void startHardwareKeyTool()
	{
		startFlow(new HardwareKeyTool());
	}

	/**
	 * Starts the removal of installed products: the remove selection, whose
	 * forward button removes the checked products.
	 */
	public void startRemoveProducts()
	{
		startFlow(new RemoveTool());
	}

	/**
	 * Runs the install of a batch run: the install wizard.
	 */
	public void runBatch()
	{
		startInstallWizard();
	}

	/**
	 * Verifies the installed products of every known target and shows the
	 * results.
	 */
	public void runVerify()
	{
		startFlow(new VerifyTool());
	}

	/**
	 * Runs the remove of a batch run: the remove selection.
	 */
	public void runRemove()
	{
		startFlow(new RemoveTool());
	}

	/**
	 * Resumes an install after a reboot: the install wizard.
	 */
	public void runReboot()
	{
		startInstallWizard();
	}

	/**
	 * Runs the install of the pending selection: the install wizard.
	 */
	public void runQuick()
	{
		startInstallWizard();
	}

	/**
	 * Shows the report of the system: the System Info page. A quiet run shows
	 * no window: it writes the page's tables to the console and ends.
	 */
	public void runReport()
	{
		if (quiet)
		{
			SystemInfoCA.printReport(Install.console.getStdout());
			endRun(0);
			return;
		}
		onEventThread(new Runnable()
		{
			public void run()
			{
				showCurrentHomepage(true, Integer.valueOf(0));
			}
		});
	}

	/**
	 * Adds a target and runs the install wizard for it: the wizard installs
	 * into it.
	 */
	public void runTargetChange(String target)
	{
		CPMessageBroker.sendMessage(new CPAddTargetMsg(target));
		EngineManager.getInstance().setTargetPath(target);
		startInstallWizard();
	}

	private void startFlow(final ToolFlow tool)
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				closeFlow();
				flow = tool;
				toolsPage.setFlow(tool);
				showPage(toolsPage);
				tool.start();
			}
		});
	}

	private void closeFlow()
	{
		if (null == flow)
			return;
		ToolFlow closing = flow;
		flow = null;
		toolsPage.setFlow(null);
		toolsPage.setContentArea(null);
		closing.release();
	}

	/**************************************************************************
	  The tools.
	 ***************************************************************************
	 */

	/**
	 * The screens of a tool, shown one after another on the tools page; Back
	 * returns to the screen shown before.
	 */
	private abstract class ToolFlow implements ToolsPageArea.Flow
	{
		final ArrayList<ContentArea> shown = new ArrayList<ContentArea>();
		final ArrayList<ContentArea> created = new ArrayList<ContentArea>();

		/** shows the first screen */
		abstract void start();

		/** goes on from the screen shown; false when the button is not a step */
		abstract boolean next(ContentArea current, int button);

		/** the button a quiet run presses on a screen: its forward (last) one */
		int forwardButton(ContentArea ca, int last)
		{
			return last;
		}

		void show(ContentArea ca)
		{
			if (!created.contains(ca))
				created.add(ca);
			shown.remove(ca);
			shown.add(ca);
			toolsPage.showScreen(ca);
		}

		ContentArea current()
		{
			return shown.isEmpty() ? null : shown.get(shown.size() - 1);
		}

		/** leaves the tool for the home page */
		void leave()
		{
			showCurrentHomepage(true, null);
		}

		public boolean navButtonSelected(int button)
		{
			ContentArea ca = current();
			if (null == ca)
				return false;
			if (button == 3)
			{
				if (shown.size() > 1)
				{
					shown.remove(shown.size() - 1);
					show(current());
				}
				else
					leave();
				return true;
			}
			boolean handled = next(ca, button);
			if (handled && toolsPage.contentArea == ca)
				toolsPage.showScreen(ca);
			return handled;
		}

		/** resets and releases the screens of the tool */
		void release()
		{
			for (ContentArea ca : created)
			{
				ca.resetScreen();
				if (ca instanceof CPMessage.CPMessageListener)
					((CPMessage.CPMessageListener)ca).removeAllMsgListeners();
				ca.freeResources();
			}
			created.clear();
			shown.clear();
		}
	}

	/**
	 * The install wizard. In the Batch Tool it ends after the license
	 * agreement and hands the selection back to the Batch Tool screen.
	 */
	private class InstallWizard extends ToolFlow
	{
		private final BTAdvancedCA batchTool;
		private IPWReleaseCA releaseCA;
		private IPWProductSelectCA productSelectCA;
		private IPWInstallOptionsCA installOptionsCA;
		private IPWLicenseAgreementCA licenseAgreementCA;
		private IPWVerifySelectCA verifySelectCA;
		private Thread installThread = null;

		InstallWizard(BTAdvancedCA batchTool)
		{
			this.batchTool = batchTool;
		}

		/**
		 * Hands the source to the engine: in the Batch Tool the one on its
		 * screen, whose fields its batch data takes (Back shows them again).
		 */
		void start()
		{
			EngineManager engine = EngineManager.getInstance();
			String source = (null != batchTool) ? batchTool.getBTData().getBatchServerSource()
				: engine.getSourceDirectory();
			CPMessageBroker.sendMessage(new IPWSetSourceTargetMsg(null, source,
				engine.getInstallDirectory(), engine.getDocTargetDirectory()));
			releaseCA = new IPWReleaseCA();
			releaseCA.setSource();
			show(releaseCA);
		}

		/** a quiet run accepts the license agreements unless its batch data declines them */
		@Override
		int forwardButton(ContentArea ca, int last)
		{
			BatchToolPojo batch = EngineManager.getInstance().getBatchData();
			return (ca == licenseAgreementCA && null != batch && !batch.isEula()) ? 1 : last;
		}

		boolean next(ContentArea ca, int button)
		{
			if (button == 1)
			{
				// declined license agreement
				leave();
				return true;
			}
			if (button != 0 && button != 2 && button != 8)
				return false;
			if (!ca.isValidExitState())
				return true;

			if (ca == releaseCA)
			{
				productSelectCA = new IPWProductSelectCA();
				productSelectCA.setTable(releaseCA.getSelectedReleases());
				show(productSelectCA);
			}
			else if (ca == productSelectCA)
			{
				installOptionsCA = new IPWInstallOptionsCA();
				installOptionsCA.setBatchToolMode(null != batchTool);
				installOptionsCA.setSelection(productSelectCA.getSelectedReleases(), true);
				show(installOptionsCA);
			}
			else if (ca == installOptionsCA)
			{
				licenseAgreementCA = new IPWLicenseAgreementCA();
				licenseAgreementCA.setBatchToolMode(null != batchTool);
				licenseAgreementCA.setSelectedProducts(ProductRegistry.instance.getProducts(true));
				show(licenseAgreementCA);
			}
			else if (ca == licenseAgreementCA && null != batchTool)
			{
				batchTool.setSelectedReleases(selectedFeatures());
				batchTool.getBTData().setEulaCount(licenseAgreementCA.getEulaCount());
				((BatchTool)flow).returnTo(batchTool);
			}
			else if (ca == licenseAgreementCA)
			{
				verifySelectCA = new IPWVerifySelectCA();
				EngineManager engine = EngineManager.getInstance();
				verifySelectCA.setSelection(engine.getInstallDirectory(), engine.getSourceDirectory(),
					selectedFeatures(), engine.getInstallDirectory(),
					productSelectCA.getRequiredDiskSpace(), installOptionsCA.getDocTarget(),
					productSelectCA.getAvailableDiskSpace(), productSelectCA.diskSpaceWarning());
				show(verifySelectCA);
			}
			else if (ca == verifySelectCA && null == installThread)
			{
				if (null != Install.getInstallSet())
					Install.getInstallSet().addUserSelectedProducts(ProductRegistry.instance.getProducts(true));
				EngineManager engine = EngineManager.getInstance();
				final IPWInstallProductMsg install = new IPWInstallProductMsg(engine.getSourceDirectory(),
					engine.getInstallDirectory());
				// the install runs beside a window that is shown, which shows its progress
				installThread = new Thread()
				{
					@Override
					public void run()
					{
						InstallEngine.getInstance().install();
						CPMessageBroker.sendMessage(install);
						onEventThread(new Runnable()
						{
							public void run()
							{
								if (flow != InstallWizard.this)
									return;
								// an install set that asks for it ends the run with the install
								if (null != Install.getInstallSet() && Install.getInstallSet().getAutoExit())
									endRun(0);
								else
									leave();
							}
						});
					}
				};
				if (quiet)
					installThread.run();
				else
					installThread.start();
			}
			return true;
		}
	}

	/**
	 * @return a feature for each selected product, with the product as its
	 *         component
	 */
	static ArrayList selectedFeatures()
	{
		ArrayList features = new ArrayList();
		ArrayList products = ProductRegistry.instance.getProducts(true);
		for (int i = 0; i < products.size(); i++)
		{
			Product product = (Product)products.get(i);
			Component2[] components = {new Component2(product.getLabel(), product.getVersion(),
				EngineManager.getInstance().getInstallDirectory())};
			features.add(new Feature(product.getLabel(), components, false));
		}
		return features;
	}

	/**
	 * The Batch Tool: its screen loads and saves batch files; its Products
	 * button runs the install wizard's screens in batch tool mode.
	 */
	private class BatchTool extends ToolFlow
	{
		private BTAdvancedCA batchToolCA;
		private InstallWizard wizard = null;

		void start()
		{
			batchToolCA = new BTAdvancedCA();
			batchToolCA.setSelection();
			show(batchToolCA);
		}

		void returnTo(BTAdvancedCA ca)
		{
			wizard = null;
			ca.setSelection();
			show(ca);
		}

		@Override
		public boolean navButtonSelected(int button)
		{
			if (null != wizard && button == 3 && wizard.current() == wizard.releaseCA)
			{
				returnTo(batchToolCA);
				return true;
			}
			if (null != wizard)
				return wizard.navButtonSelected(button);
			return super.navButtonSelected(button);
		}

		boolean next(ContentArea ca, int button)
		{
			switch (button)
			{
				case 2:
					wizard = new InstallWizard(batchToolCA)
					{
						@Override
						void show(ContentArea screen)
						{
							super.show(screen);
							if (!BatchTool.this.created.contains(screen))
								BatchTool.this.created.add(screen);
						}
					};
					wizard.start();
					return true;
				case 22:
					batchToolCA.saveButtonClicked();
					return true;
				case 26:
					batchToolCA.loadBrowseButtonClicked();
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * The licensing install: the license location screen, then its results;
	 * the license server setup follows when the install asks for it.
	 */
	private class LicenseInstallTool extends ToolFlow
	{
		private LIWInstallLicensingCA licensingCA;
		private LIWResultsCA resultsCA;

		void start()
		{
			licensingCA = new LIWInstallLicensingCA();
			licensingCA.setSelection();
			show(licensingCA);
		}

		boolean next(ContentArea ca, int button)
		{
			if (ca == resultsCA && button == 4 && licensingCA.shouldStartConfigWizard())
			{
				showServerSetup(this);
				return true;
			}
			if (ca != licensingCA || (button != 2 && button != 8 && button != 29))
				return false;
			if (!licensingCA.isValidExitState())
				return true;
			if (licensingCA.showResultsScreen())
			{
				resultsCA = new LIWResultsCA();
				show(resultsCA);
				resultsCA.startLicensingInstall(licensingCA.getLicensingInstallTarget());
				return true;
			}
			CPMessageBroker.sendMessage(new LIWInstallLicensingMsg(licensingCA.getLicensingInstallTarget()));
			if (licensingCA.shouldStartConfigWizard())
				showServerSetup(this);
			else
				leave();
			return true;
		}
	}

	/**
	 * Shows the license server setup as the last screen of a tool and starts
	 * it for the license session and the host of this machine in it.
	 */
	private void showServerSetup(ToolFlow tool)
	{
		LCWServerSetupResultsCA setup = new LCWServerSetupResultsCA();
		tool.show(setup);
		License session = Install.getLicenseSession();
		setup.startLicenseServerSetup(session, null != session && session.detectName() ? session.getMatchedName() : null);
	}

	/**
	 * The license configuration: the license environment editor, then the
	 * license server setup.
	 */
	private class LicenseConfigurationTool extends ToolFlow
	{
		private LMWEnvEditorCA editorCA;

		void start()
		{
			editorCA = new LMWEnvEditorCA();
			editorCA.setSelection();
			show(editorCA);
		}

		boolean next(ContentArea ca, int button)
		{
			if (ca != editorCA || button != 22)
				return false;
			if (editorCA.isValidExitState())
				showServerSetup(this);
			return true;
		}
	}

	/**
	 * The hardware key selection, with the dongles the hardware key file asks
	 * for checked; Finish writes the choice to the console (the license file,
	 * or the dongle types checked by hand) and ends the run.
	 */
	private class HardwareKeyTool extends ToolFlow
	{
		private DIWdongleSelectionCA dongleCA;

		void start()
		{
			dongleCA = new DIWdongleSelectionCA(true);
			dongleCA.setSelection(Install.hasLicenseFileAlt() ? Install.getHardwareKeyFile() : null);
			show(dongleCA);
		}

		boolean next(ContentArea ca, int button)
		{
			if (button != 8)
				return false;
			if (dongleCA.isValidExitState())
			{
				if (dongleCA.isManual())
					Install.console.getStdout().print(dongleCA.getSelDongleTypes());
				endRun(0);
			}
			return true;
		}
	}

	/**
	 * The verification of the installed products of every known target.
	 */
	private class VerifyTool extends ToolFlow
	{
		private ProductTargetTreeModel model;

		void start()
		{
			CheckTreeNode root = new CheckTreeNode(Messages.localize(STRINGS[4]), true, false, false);
			model = new ProductTargetTreeModel(root);
			model.buildModel(root, ProductTargetTreeModel.TARGET_MODE);
			ArrayList products = new ArrayList();
			Enumeration nodes = root.depthFirstEnumeration();
			while (nodes.hasMoreElements())
			{
				Object value = ((DefaultMutableTreeNode)nodes.nextElement()).getUserObject();
				if (value instanceof ProductTargetTreeModel.ProductTargetDataNode)
					products.add(value);
			}
			VTResultsCA results = new VTResultsCA();
			show(results);
			results.verifyProducts(products, ProductTargetTreeModel.TARGET_MODE);
		}

		@Override
		void release()
		{
			super.release();
			if (null != model)
				model.freeResources();
		}

		boolean next(ContentArea ca, int button)
		{
			return false;
		}
	}

	/**
	 * The removal of installed products: the remove selection; its forward
	 * button removes the checked products.
	 */
	private class RemoveTool extends ToolFlow
	{
		private RPWRemoveSelectCA removeCA;

		void start()
		{
			removeCA = new RPWRemoveSelectCA();
			show(removeCA);
		}

		boolean next(ContentArea ca, int button)
		{
			if (ca != removeCA || button != 8)
				return false;
			if (removeCA.isValidExitState())
				removeCA.removeSelectedProducts();
			return true;
		}
	}
}
