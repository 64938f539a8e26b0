/*
 * Shows a modal dialog for picking an installation source: a directory tree on the left, a table
 * of matching sources on the right, and an information pane below. A background thread scans the
 * tree's current directory, or its whole subtree after Find, with SourceFileFilter and queues each
 * match and progress update onto the Swing event thread. Selecting a table row runs loadReleases,
 * which reads the release through the message broker and writes a description into the information
 * pane. The search thread and the event thread share stopRequested, recursive, matchCount and
 * scannedCount. createChooser must run before showChooser, and the chosen file is left in the
 * static selectedFile.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ControlPanelFrame;
import com.raltetor.install.controlpanel.engine.ControlGroup;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleaseContentMsg;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.awt.shell.ShellFolder;

/**
 * One modal dialog is kept in the static instance. It listens to its own buttons, to the tree
 * chooser's property changes and to combo-box popups. It also serves as the progress callback that
 * lets SourceFileFilter abandon a directory check once a stop has been requested.
 */
@SuppressWarnings("serial")
public class CPSourceBrowserChooser extends JDialog implements
		PropertyChangeListener, ActionListener, ItemListener,
		FindProgressCallback,PopupMenuListener
{
	/**
	 * Tree on the left; every search scans the current directory this chooser reports when the
	 * search thread starts.
	 */
	private TreeDirChooser		dirChooser				= null;

	private CPPushButton		findButton				= null;
	private CPPushButton		stopButton				= null;
	/**
	 * Enabled only while a table row is shown; clearing the table, a failed load or a failed
	 * release read disables it again.
	 */
	private CPPushButton		selectButton			= null;

	/**
	 * Progress labels, filled only through updateProgressTextInEDT.
	 */
	private JLabel				countLabel				= null;
	private JLabel				folderLabel				= null;
	private JLabel				currentLabel			= null;
	/**
	 * Shows the current directory while scanning, then the path of the displayed row.
	 */
	private JLabel				pathLabel				= null;
	private JEditorPane			infoPane				= null;

	private ValidSources		validSources			= null;
	private JSplitPane			topSplit				= null;
	private JSplitPane			mainSplit				= null;

	/**
	 * The dialog's result: set by doSelect from the tree's selection and set to null on cancel.
	 * Because the dialog is modal, setVisible(true) in showChooser returns only after one of these
	 * has hidden it.
	 */
	public static File			selectedFile			= null;

	private static CPSourceBrowserChooser instance		= null;

	/**
	 * Cleared by the first search that completes, so only that search tries to select this file in
	 * the table.
	 */
	private File				startSource				= null;

	/**
	 * Ensures ControlPanelFrame.setVersionMismatch is raised at most once for each dialog
	 * instance.
	 */
	private boolean				versionWarned			= false;

	/**
	 * Set by doStop on the event thread and polled by the search thread after each entry in
	 * findFiles and through reportProgress; start clears it.
	 */
	private boolean				stopRequested			= false;
	/**
	 * True only for searches started with Find; searchCurrentDir and the task's finally block set
	 * it back to false.
	 */
	private boolean				recursive				= false;

	/**
	 * Null whenever no search is running. The task clears it on exit, so the next start creates a
	 * fresh Thread, because a Thread object can be started only once.
	 */
	private Thread				searchThread			= null;

	/**
	 * Both counters are reset in clearValidSrcPanelInEDT, raised by the search thread and read by
	 * the progress labels on the event thread.
	 */
	private int					scannedCount			= 0;
	private int					matchCount				= 0;

	private int					maxResults				= 500;					// If
																					// -1,
																					// will
																					// not
																					// limit
																					// number
																					// of
																					// files
																					// returned

	private String				defaultText				= strings[37]
																+ Messages.localize(strings[11])
																+ strings[21];

	/**
	 * Text for the placeholder card that ValidSources shows in place of the results table.
	 */
	private String				validSourcesText		= strings[1]
																+ Messages.localize(strings[18])
																+ strings[52]
																+ Messages.localize(strings[51])
																+ strings[42];

	/**
	 * updateProgressTextInEDT compares its prefix with this value to tell in-progress updates
	 * apart from the final summary.
	 */
	private String				scanPrefix				= strings[30]
																+ Messages.localize(strings[41]);

	/**
	 * Lower bounds that resized enforces by growing the window back.
	 */
	private static int			minWidth				= 640;
	private static int			minHeight				= 450;

	/**
	 * Shared between the three popup listener methods while a combo box popup is reopened at a
	 * wider size.
	 */
	boolean						popupCanceled			= false;
	int							popupWidth				= 0;

	/**
	 * Text used here for layout constraints, action commands, message keys and markup, decoded
	 * once when the class loads; inner classes keep their own tables under the same name.
	 */
	private static final String[] strings = decode(new int[] { 121, 30, 32, 110, 77 },
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "");




	// Strings are stored XOR-encoded with a five-value key
	private static String[] decode(int[] key, String... encoded)
	{
		// Decoding keeps each string's length. Character j is XORed with key[j % 5], so the key
		// repeats every five characters; for example, the seventh character (j = 6) uses key[1].
		// Because XOR undoes itself, the same function also encodes.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++i)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; ++j)
			{
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			// Interning makes equal decoded texts share a single String instance.
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}




	/**
	 * Replaces any earlier dialog with a new one. The property listener is added only after
	 * setStartSource, so directory changes made while the tree is positioned never reach
	 * propertyChange.
	 */
	public static void createChooser(String startDir)
	{
		instance = new CPSourceBrowserChooser(InstallGUI.getApp());
		instance.setStartSource(new File(startDir));
		instance.dirChooser.addPropertyChangeListener(instance);
		// Walks the chooser's component tree to hide small box-layout panels and hook its combo
		// boxes.
		instance.removeChooserComponents(instance.dirChooser.getComponents());

		// Stop the search when the window is closed.
		instance.addWindowListener(new WindowAdapter()
		{
			// Closing the window only requests a stop; it does not wait for the search thread to
			// end.
			public void windowClosing(WindowEvent event)
			{
				instance.doStop();
			}
		});

	}




	/**
	 * Starts a non-recursive scan of the current directory, then blocks in the modal setVisible
	 * until Select, Cancel or a double click hides the dialog.
	 */
	public static synchronized void showChooser()
	{
		instance.searchCurrentDir(instance.dirChooser.getCurrentDirectory());
		instance.setVisible(true);
	}




	/**
	 * If the start path is itself a valid source, the tree opens at its parent with that source
	 * passed to openDirectory; otherwise the tree opens at the path itself, passing true only when
	 * it is a directory.
	 */
	public void setStartSource(File source)
	{
		startSource = source;
		SourceFileFilter filter = new SourceFileFilter();
		boolean isValid = false;

		try
		{
			// The null callback means this check cannot be cut short by a stop request; an
			// interruption leaves isValid false, so the path is handled as a plain directory or
			// file.
			isValid = filter.accept(startSource, null);
		}
		catch (InterruptedException e)
		{
			// Do nothing.
		}

		if (isValid)
		{
			dirChooser.setCurrentDirectory(source.getParentFile());
			dirChooser.openDirectory(source, false);
		}
		else
		{
			dirChooser.setCurrentDirectory(source);
			if (source.isDirectory())
			{
				dirChooser.openDirectory(source, true);
			}
			else
			{
				dirChooser.openDirectory(source, false);
			}
		}
	}




	/**
	 * Grows the window back to the minimum size and, only when it had to grow, resets both split
	 * panes to fixed dividers. It then stretches column 1 over the rest of the viewport and copies
	 * both widths onto the placeholder header. For example, a 420-pixel viewport with a 150-pixel
	 * first column gives column 1 a preferred width of 270.
	 */
	private void resized()
	{
		int winWidth = getWidth();
		int winHeight = getHeight();
		boolean resize = false;

		if (winWidth < minWidth)
		{
			resize = true;
			winWidth = minWidth;
		}

		if (winHeight < minHeight)
		{
			resize = true;
			winHeight = minHeight;
		}

		if (resize)
		{
			setSize(winWidth, winHeight);
			topSplit.resetToPreferredSizes();
			mainSplit.resetToPreferredSizes();
			topSplit.setDividerLocation(100);
			mainSplit.setDividerLocation(200);
		}

		int tableWidth = validSources.scrollPane.getViewport().getWidth();
		int firstColumnWidth = validSources.table.getColumnModel().getColumn(0)
				.getWidth();

		validSources.table.getColumnModel().getColumn(1)
				.setPreferredWidth(tableWidth - firstColumnWidth);

		validSources.header.getColumnModel().getColumn(0)
				.setWidth(firstColumnWidth);

		validSources.header.getColumnModel().getColumn(1)
				.setWidth(tableWidth - firstColumnWidth);
	}




	/**
	 * Builds the whole layout: tree and buttons on the left, results and progress on the right,
	 * the information pane under both, and the service buttons at the bottom.
	 */
	private CPSourceBrowserChooser(Frame parent)
	{
		super(parent, Messages.localize(strings[9]), true);

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				resized();
			}
		});

		dirChooser = new TreeDirChooser();
		dirChooser.setFont(new Font(Install.fontName,Font.BOLD, 12));

		// Only the chooser's direct children get the bold font here; nested components keep their
		// own.
		Component[] components = dirChooser.getComponents();
		for (int x = 0; x < components.length; ++x)
		{
			components[x].setFont(new Font(Install.fontName,Font.BOLD, 12));
		}

		dirChooser.tree
				.setToolTipText(Messages.localize(strings[38]));

		JPanel lPanel = new JPanel(new BorderLayout());
		lPanel.setBackground(Color.white);
		lPanel.add(dirChooser, strings[15]);

		JLabel lowerLabel = new JLabel(
				strings[29]
						+ Messages.localize(strings[43]));

		lowerLabel.setOpaque(false);
		lowerLabel.setBorder(new EmptyBorder(5, 10, 5, 0));

		JPanel lowerLPanel = new JPanel(new BorderLayout());
		lowerLPanel.add(lowerLabel, strings[0]);
		lowerLPanel.add(lPanel, strings[12]);

		validSources = new ValidSources();
		validSources.setDoubleBuffered(true);

		validSources.table
				.setToolTipText(Messages.localize(strings[16]));
		validSources.table.setCursor(Cursor.getDefaultCursor());

		folderLabel = new JLabel("");
		folderLabel.setToolTipText(Messages.localize(strings[35]));

		countLabel = new JLabel("");
		countLabel.setToolTipText(Messages.localize(strings[4]));
		Font f = countLabel.getFont();
		countLabel.setFont(new Font(f.getFontName(), Font.PLAIN, f.getSize()));

		currentLabel = new JLabel("");
		currentLabel.setToolTipText(Messages.localize(strings[48]));
		f = currentLabel.getFont();
		currentLabel.setFont(new Font(f.getFontName(), Font.PLAIN, f.getSize()));

		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.setBackground(Color.white);
		infoPanel.setBorder(new EmptyBorder(10, 10, 15, 10));

		infoPanel.add(new JLabel(" "), strings[22]);

		JPanel tmpPanel = new JPanel(new BorderLayout());
		tmpPanel.setBackground(Color.white);
		tmpPanel.add(folderLabel, strings[50]);
		tmpPanel.add(countLabel, strings[31]);
		infoPanel.add(tmpPanel, strings[23]);

		infoPanel.add(currentLabel, strings[7]);

		findButton = new CPPushButton(
				strings[25]);
		findButton.setOpaque(false);
		findButton.setMnemonic(KeyEvent.VK_F);
		findButton.setActionCommand(strings[14]);
		findButton.addActionListener(this);
		findButton.setToolTipText(Messages
				.localize(strings[44]));
		findButton.setEnabled(true);

		stopButton = new CPPushButton(
				strings[27]);
		stopButton.setMnemonic(KeyEvent.VK_T);
		stopButton.setActionCommand(strings[32]);
		stopButton.addActionListener(this);
		stopButton.setToolTipText(Messages
				.localize(strings[28]));
		stopButton.setCursor(Cursor.getDefaultCursor());
		stopButton.setEnabled(false);

		JPanel bPanel = new JPanel(new FlowLayout());
		bPanel.setBackground(Color.white);
		bPanel.add(findButton);
		bPanel.add(stopButton);

		JPanel bPanelMain = new JPanel(new BorderLayout());
		bPanelMain.setBorder(new EmptyBorder(0, 0, 10, 0));
		bPanelMain.setBackground(Color.white);
		bPanelMain.add(bPanel, strings[17]);

		JPanel topRPanel = new JPanel(new BorderLayout());
		topRPanel.add(validSources, strings[47]);
		topRPanel.setMinimumSize(new Dimension(200, 150));
		topRPanel.add(infoPanel, strings[55]);
		lPanel.add(bPanelMain, strings[46]);

		// Tree panel on the left, results table and progress labels on the right.
		topSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lowerLPanel,
				topRPanel);

		topSplit.setDividerLocation(375);
		topSplit.setPreferredSize(new Dimension(650, 300));

		topRPanel.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				resized();
			}
		});

		dirChooser.setMinimumSize(new Dimension(200, 150));

		selectButton = new CPPushButton(strings[8]);
		selectButton.setMnemonic(KeyEvent.VK_S);
		selectButton.setActionCommand(strings[6]);
		selectButton.addActionListener(this);
		selectButton.setToolTipText(Messages
				.localize(strings[5]));
		selectButton.setCursor(Cursor.getDefaultCursor());
		selectButton.setEnabled(false);

		CPPushButton cancelButton = new CPPushButton(
				strings[19]);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setActionCommand(strings[39]);
		cancelButton.addActionListener(this);
		cancelButton.setToolTipText(Messages
				.localize(strings[26]));
		cancelButton.setCursor(Cursor.getDefaultCursor());

		CPPushButton helpButton = new CPPushButton(
				strings[20]);
		helpButton.setMnemonic(KeyEvent.VK_H);
		helpButton.setActionCommand(strings[24]);
		helpButton.addActionListener(this);
		helpButton.setToolTipText(Messages
				.localize(strings[56]));
		helpButton.setCursor(Cursor.getDefaultCursor());

		JPanel servicePanel = new JPanel(new FlowLayout());
		servicePanel.setBorder(new EmptyBorder(10, 10, 0, 10));
		servicePanel.setBackground(Color.white);
		servicePanel.add(selectButton);
		servicePanel.add(cancelButton);
		servicePanel.add(helpButton);

		JPanel servicePanelMain = new JPanel(new BorderLayout());
		servicePanelMain.setBackground(Color.white);

		servicePanelMain.setBorder(new CompoundBorder(new EtchedBorder(
				EtchedBorder.LOWERED), new EmptyBorder(0, 0, 10, 0)));

		servicePanelMain.add(servicePanel, strings[2]);

		pathLabel = new JLabel(Messages.localize(strings[13]));

		pathLabel.setOpaque(true);
		pathLabel.setBackground(Color.white);
		pathLabel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(10, 10, 10, 0)));
		servicePanelMain.add(pathLabel, strings[49]);

		infoPane = new JEditorPane();
		infoPane.setContentType(strings[36]);
		infoPane.setOpaque(true);
		infoPane.setEditable(false);
		infoPane.setText(defaultText);
		infoPane.setToolTipText(Messages
				.localize(strings[10]));
		infoPane.setBackground(InstallGUI.infoBackground);
		infoPane.setMargin(new Insets(10, 10, 10, 10));

		infoPane.setCaretPosition(0);
		infoPane.setCursor(null);
		JScrollPane pane = new JScrollPane(infoPane);
		pane.setFocusable(false);
		pane.getHorizontalScrollBar().setFocusable(false);
		pane.getVerticalScrollBar().setFocusable(false);

		pane.getHorizontalScrollBar().setName(new String(strings[33]));
		pane.getVerticalScrollBar().setName(new String(strings[3]));
		pane.getViewport().setOpaque(false);
		pane.setOpaque(false);

		JLabel upperLabel = new JLabel(
				Messages.localize(strings[57]));
		upperLabel.setBorder(new EmptyBorder(5, 10, 5, 0));

		JPanel upperPanel = new JPanel(new BorderLayout());
		upperPanel.setOpaque(false);
		upperPanel.setBackground(Color.white);
		upperPanel.setBorder(new EtchedBorder());
		upperPanel.add(upperLabel, strings[34]);
		upperPanel.add(pane, strings[53]);

		// The top split sits above the information pane; one-touch arrows let either side
		// collapse.
		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topSplit,
				upperPanel);

		mainSplit.setBorder(new EtchedBorder());
		mainSplit.setDividerLocation(300);
		mainSplit.setPreferredSize(new Dimension(750, 485));
		mainSplit.setOneTouchExpandable(true);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(4,4,4,4)));

		mainPanel.add(mainSplit, strings[40]);
		mainPanel.add(servicePanelMain, strings[45]);
		getContentPane().add(mainPanel, strings[54]);
		pack();

		// Centers the packed dialog on the application frame, moves it 50 pixels right and down,
		// and clamps it at 0. For example, a frame at x = 100 that is 1000 wide and a dialog 750
		// wide give 100 + 500 − 375 + 50 = 275.
		int offset = 50;

		Rectangle r = InstallGUI.getApp().getBounds();
		Point p = new Point();
		p.x = (r.x + ((r.width / 2) - (getSize().width / 2))) + offset;
		if (p.x < 0)
			p.x = 0;

		p.y = (r.y + ((r.height / 2) - (getSize().height / 2))) + offset;
		if (p.y < 0)
			p.y = 0;

		setLocation(p);
	}




	/**
	 * Recurses through every container, including panels it has just hidden. It hides each
	 * box-layout JPanel with fewer than four children and registers this dialog on each combo box,
	 * so all of them are widened when their popup opens.
	 */
	private void removeChooserComponents(Component[] components)
	{
		for (int x = 0; x < components.length; ++x)
		{
			if (components[x] instanceof JPanel)
				if (((JPanel) components[x]).getLayout() instanceof BoxLayout)
					if (((Container) components[x]).getComponentCount() < 4)
						components[x].setVisible(false);

			if (components[x] instanceof JComboBox)
			{
				((JComboBox)components[x]).addPopupMenuListener(this);
			}

			if (components[x] instanceof Container)
			{
				removeChooserComponents(((Container) components[x])
						.getComponents());
			}
		}
	}




	/**
	 * Resets the state so the next opening measures the combo box's normal width again.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		popupCanceled = false;
		popupWidth = 0;
	}




	/**
	 * On the first pass, records the normal width, widens the box to 450 and fires a cancel.
	 * popupMenuCanceled then sets the flag and calls showPopup, which re-enters this method. That
	 * second pass finds the flag set, so it fires nothing, clears the flag and restores the width.
	 * The outer pass then restores the width as well.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		JComboBox source = (JComboBox)e.getSource();

		if (popupWidth == 0)
		{
			popupWidth = source.getWidth();
		}
		source.setSize(450, source.getHeight());

		if (!popupCanceled)
			source.firePopupMenuCanceled();

		popupCanceled = false;
		source.setSize(popupWidth, source.getHeight());
	}




	public void popupMenuCanceled(PopupMenuEvent e)
	{
		JComboBox source = (JComboBox)e.getSource();

		popupCanceled = true;
		// The flag set just before this call is what stops the re-entered
		// popupMenuWillBecomeVisible from cancelling again, so the reopen happens only once.
		source.showPopup();
	}




	/**
	 * Handle button events.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Commands are matched against decoded texts. Every branch returns, so at most one action
		// runs for each event.
		if (event.getActionCommand().equals(strings[97]))
		{
			doStop();
			return;
		}

		// Find skips searchCurrentDir, so recursive stays true and the scan descends into
		// subdirectories.
		if (event.getActionCommand().equals(strings[96]))
		{
			recursive = true;
			startSearch();
			return;
		}

		// Cancel leaves a null result before hiding the dialog, so the caller sees that nothing
		// was chosen.
		if (event.getActionCommand().equals(strings[94]))
		{
			doStop();
			selectedFile = null;
			this.setVisible(false);
			return;
		}

		if (event.getActionCommand().equals(strings[98]))
		{
			doSelect();
			return;
		}

		if (event.getActionCommand().equals(strings[95]))
		{
			CPMessageBroker.sendMessage(new CPHelpButtonMsg(strings[93],false));
		}
	}




	/**
	 * Handle item selection events.
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// A deselection re-enables Find and stops the scan; any other state change restarts a
		// non-recursive search of the current directory.
		if (event.getStateChange() == ItemEvent.DESELECTED)
		{
			findButton.setEnabled(true);
			doStop();
			return;
		}
		restart(dirChooser.getCurrentDirectory());
	}




	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();

		// A directory change starts a new non-recursive search; a selection change only highlights
		// the matching row.
		if (strings[101].equals(name))
		{
			if (dirChooser == null)
				return;

			File dir = dirChooser.getCurrentDirectory();
			File selected = dirChooser.getSelectedCanonicalFile();

			if (dir != null && selected !=null && Install.equalsIgnorePlatformCase(dir.getPath(), selected.getPath()))
			{
			}

			// While a search is still running, the clear is skipped here; the new search clears
			// the table itself when its task begins.
			if (!isRunning())
				clearValidSrcPanelInEDT();

			restart(dir);
			return;
		}

		if (strings[100].equals(name))
		{
			if (dirChooser == null)
				return;

			File selected = dirChooser.getSelectedCanonicalFile();

			if (selected != null)
			{
				// setSelected does nothing when the file is not in the table, so choosing a
				// non-source in the tree leaves the current row as it is.
				validSources.setSelected(selected);
			}
		}
	}




	/**
	 * Requests a stop, then polls every 500 ms on the calling thread until the old thread has
	 * ended. Calling start on a thread that is still alive would throw, so the wait is needed. An
	 * interruption during the wait gives up without starting a new search.
	 */
	private synchronized void restart(File dir)
	{
		doStop();

		try
		{
			while (isRunning())
			{
				Thread.sleep(500);
			}
			searchCurrentDir(dir);
		}
		catch (InterruptedException e)
		{
			// Do nothing
		}
	}




	/**
	 * Forces a non-recursive search; the task itself reads the directory from dirChooser when it
	 * runs.
	 */
	private void searchCurrentDir(File dir)
	{
		recursive = false;
		startSearch();
	}




	/**
	 * Find and Stop are switched before the thread starts; enableBtnFindInEDT switches them back
	 * when the task ends.
	 */
	private void startSearch()
	{
		findButton.setEnabled(false);
		stopButton.setEnabled(true);
		start();
	}




	/**
	 * Start a search thread.
	 */
	private synchronized void start()
	{
		// Clears the flag before the thread starts, so a stop requested for an earlier search does
		// not end this one at its first check.
		stopRequested = false;

		if (searchThread == null)
		{
			searchThread = new Thread(searchTask);
			searchThread.setName(strings[58]);
		}

		if (searchThread != null)
		{
			searchThread.start();
		}
	}




	/**
	 * Tell whether or not the search thread is currently running.
	 */
	public boolean isRunning()
	{
		// The null check covers the time between searches, because the task sets searchThread to
		// null when it ends.
		if (searchThread == null)
			return false;
		return searchThread.isAlive();
	}




	/**
	 * Stop the search thread.
	 */
	private synchronized void doStop()
	{
		// Only sets the flag. The thread notices it at its next check, so the stop is not
		// immediate; callers that need the thread gone must wait, as restart does.
		stopRequested = true;
	}




	/**
	 * Reached from the Select button and from a double click on a row. displayFile has already
	 * moved the tree's selection to the shown row, so the tree's selection is taken as the result.
	 */
	private void doSelect()
	{
		doStop();
		selectedFile = dirChooser.getSelectedFile();
		this.setVisible(false);
	}




	/**
	 * For each entry, the method counts it, tests it with the filter (passing this dialog as the
	 * callback so long directory checks can be cut short), queues a match, posts progress and
	 * checks for a stop. Only after that does it descend into a subdirectory.
	 */
	private void findFiles(File dir, FindFilter filter)
			throws InterruptedException
	{
		File[] files = dir.listFiles();

		// listFiles returns null for unreadable paths and non-directories, which end this level
		// silently.
		if (files == null)
			return;

		for (int x = 0; x < files.length; ++x)
		{
			scannedCount++;

			if (filter.accept(files[x], this))
			{
				matchCount++;
				if (validSources != null)
					appendValidSrcPanelInEDT(files[x]);
			}

			// One progress task is queued on the event thread for every entry scanned, not only
			// for matches.
			updateProgressTextInEDT(scanPrefix, dir.getName());

			if (stopRequested)
				return;

			// An InterruptedException thrown here propagates up through every level and ends the
			// whole search in searchTask.
			Thread.sleep(0);

			// safeIsDirectory keeps the Windows-excluded names from being descended into.
			if (safeIsDirectory(files[x]) && recursive)
			{
				findFiles(files[x], filter);
			}

			// A limit of 0 or −1 disables the check. When the limit is reached, each enclosing
			// level hits this same test right after its recursive call returns, so the whole scan
			// unwinds.
			if (maxResults > 0)
			{
				if (matchCount >= maxResults)
				{
					return;
				}
			}
		}
	}




	/**
	 * Runs on the event thread from displayFile. It checks that a zip opens, reads the entry block
	 * of installable archives, rejects a release that contains a marker file, then loads the
	 * repository and each release through the broker. Every outcome ends as text in the
	 * information pane, and every failure path except the marker case disables Select.
	 */
	private void loadReleases(File release)
	{
		try
		{
			if (Install.isZipFile(release.getPath()))
			{
				// Opening and closing the archive makes a damaged zip throw here, and the catch
				// block reports the error.
				new ZipFile(release.getPath()).close();
			}

			if (Install.isInstallableArchive(release))
			{
				infoPane.setText(strings[89] + Messages.localize(strings[71]));
				// Paints the waiting text at once, because the loading that follows blocks the
				// event thread and would hold back a normal repaint.
				infoPane.paintImmediately(infoPane.getBounds());

				Install.entryBlockOffset = Install.getEntryOffset(release.getPath());
				Install.entryBlockSize = Install.getEntrySize(release.getPath());

				// −1 from either lookup means the archive's entry block could not be found, so the
				// source is rejected.
				if (Install.entryBlockOffset == -1 || Install.entryBlockSize == -1)
				{
					infoPane.setText(strings[81] + Messages.localize(strings[62]) + strings[79]+ Messages.localize(strings[73]));
					selectButton.setEnabled(false);
					return;
				}

				// A block size of 0 is accepted but has no entries to load.
				if (Install.entryBlockSize != 0)
				{
					Install.loadSourceEntries(release.getPath());
				}
			}

			String releaseFile = release.getPath()
					+ File.separatorChar + strings[65]
					+ File.separatorChar + strings[70];

			File releaseBinFile = new File(releaseFile);

			if (releaseBinFile.exists())
			{
				infoPane
						.setText(strings[72]
								+ Messages.localize(strings[67])
								+ strings[82]
								+ Messages
										.localize(strings[63]));
				return;
			}

			ControlGroup cGroup = new ControlGroup(release.getPath(),release.getCanonicalPath());

			ENGLoadReleasesMsg cpMsg = new ENGLoadReleasesMsg(
					cGroup, true);
			// Success, error text and the repository are read from the message object right after
			// sendMessage returns.
			CPMessageBroker.sendMessage(cpMsg);
			boolean success = cpMsg.isSuccess();

			if (!success)
			{
				infoPane.setText(strings[83]
						+ Messages
								.localize(strings[91])
						+ strings[69]
						+ Messages
								.localize(strings[64])
						+ strings[80]
						+ Messages
								.localize(strings[90])
						+ cpMsg.getErrorMsg());

				selectButton.setEnabled(false);
				return;
			}

			int count = cpMsg.getRepository().getChildCount();

			StringBuffer infoBuff = new StringBuffer();

			String relInUse = cpMsg.getRepository().getMaxVersion();

			// The engine is older than the version the release asks for
			if (Install.getVersion().compareTo(relInUse) < 0)
			{
				infoBuff
						.append(strings[61]
								+ MessageFormat
										.format(Messages
												.localize(strings[66]),
												relInUse, Install.getVersion()
														.getText())
								+ strings[85]);
				// Setting count to 0 means no release contents are loaded or listed; only the
				// version warning is shown.
				count = 0;

				if (!versionWarned)
					ControlPanelFrame.setVersionMismatch(true);

				versionWarned = true;
			}

			// The count heading appears only when there are two or more releases.
			if (count > 1)
				infoBuff
						.append(MessageFormat.format(Messages
								.localize(strings[76]), Integer.valueOf(count)));

			for (int x = 0; x < count; ++x)
			{
				ENGLoadReleaseContentMsg relMsg = new ENGLoadReleaseContentMsg(
						cpMsg.getRepository().getChild(x), true);
				CPMessageBroker.sendMessage(relMsg);

				// A release whose content fails to load adds error text in place of its
				// description, and the loop goes on to the next release.
				if (!relMsg.isSuccess())
					infoBuff.append(strings[77]
							+ Messages
									.localize(strings[92])
							+ strings[88]
							+ Messages
									.localize(strings[68])
							+ relMsg.getErrorMsg());
				else
					infoBuff.append(cpMsg.getRepository().getChild(x).getContext()
							.buildDescription(true, false));

				// The separator goes between entries only; with three releases it follows entries
				// 0 and 1.
				if (x < count - 1)
				{
					infoBuff.append(strings[59]);
				}
			}
			// replaceAll treats its first argument as a regular expression.
			infoPane.setText(infoBuff.toString().replaceAll(strings[87],
					""));

			infoPane.setCaretPosition(0);
			// Repository resources are released only on this completed path.
			cpMsg.getRepository().releaseResources();
		}
		catch (Exception excp)
		{
			// The exception's message is appended to the localized error text.
			infoPane.setText(strings[75] + Messages.localize(strings[78])
					+ strings[74] + Messages.localize(strings[86])
					+ strings[84] + Messages.localize(strings[60]) + excp.getMessage());

			selectButton.setEnabled(false);
		}
	}




	// On Windows, a directory whose name has a certain ending is not treated as a directory
	private boolean safeIsDirectory(File file)
	{
		// Upper-casing with Locale.ENGLISH keeps the test independent of the default locale. Both
		// the scanner and the filter use this method, so such a directory is neither descended
		// into nor checked as a release directory.
		if (Install.isWindows()
				&& file.getName().toUpperCase(Locale.ENGLISH).endsWith(strings[99]))
			return false;
		else
			return file.isDirectory();
	}




	/**
	 * Body of each search thread; its own strings table hides the outer one. It clears the table,
	 * reads the tree's current directory, tests that directory and then its entries, and posts a
	 * final summary. The finally block always restores the buttons and selection state and clears
	 * searchThread.
	 */
	private final Runnable searchTask = new Runnable()
	{
		private static final String[] strings = decode(new int[] { 46, 59, 19, 39, 53 }, "", "");

		public void run()
		{
			try
			{
				clearValidSrcPanelInEDT();
				File dir = dirChooser.getCurrentDirectory();

				// A ShellFolder is only scanned in a recursive search.
				if (!(dir instanceof ShellFolder) || recursive)
				{
					// The directory itself is tested with a null callback, so this first check
					// cannot be stopped.
					SourceFileFilter filter = new SourceFileFilter();

					scannedCount++;
					if (filter.accept(dir, null))
					{
						matchCount++;
						if (validSources != null)
							appendValidSrcPanelInEDT(dir);
					}

					findFiles(dir, filter);
					// The summary uses a prefix other than scanPrefix, so updateProgressTextInEDT
					// shows the no-results text when nothing matched.
					updateProgressTextInEDT(strings[1]+
						Messages.localize(strings[0]),
						dir.getPath());
				}
			}
			catch (InterruptedException e)
			{
				// Do nothing
			}
			finally
			{
				// These run after any exception as well, so Find is always re-enabled and
				// isRunning turns false once the thread ends.
				repaintValidSrcScrollerInEDT();
				enableBtnFindInEDT(true);
				recursive = false;
				searchThread = null;
			}
		}
	};




	/**
	 * Stop is always set to the opposite of Find, and the wait cursor set by
	 * clearValidSrcPanelInEDT is removed.
	 */
	private void enableBtnFindInEDT(final boolean enabled)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				findButton.setEnabled(enabled);
				stopButton.setEnabled(!enabled);
				setCursor(Cursor.getDefaultCursor());
			}

		});
	}




	private void clearValidSrcPanelInEDT()
	{
		// The counters are reset at once on the calling thread; the widgets are cleared later,
		// when the event thread runs the queued task.
		matchCount = 0;
		scannedCount = 0;

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				selectButton.setEnabled(false);
				infoPane.setText(defaultText);
				infoPane.setCaretPosition(0);

				pathLabel.setText(dirChooser.getCurrentDirectory().getPath());

				folderLabel.setText(" ");
				countLabel.setText(" ");
				currentLabel.setText(" ");
				validSources.clear();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});
	}




	/**
	 * Each match becomes its own event-thread task; the table inserts it in name order, and
	 * directory matches are also passed to dirChooser.goldenize.
	 */
	private void appendValidSrcPanelInEDT(final File file)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				validSources.append(file);

				validSources.redrawTable();
				if (safeIsDirectory(file))
				{
					dirChooser.goldenize(file);
				}
			}
		});
	}




	/**
	 * The first search that completes tries to select startSource and then forgets it; later
	 * searches try the tree's current directory. Either way, highlightFirst is the fallback.
	 */
	private void repaintValidSrcScrollerInEDT()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				validSources.redrawTable();
				validSources.invalidate();
				validSources.repaint();

				if (instance.startSource != null)
				{
					if (!validSources.setSelected(instance.startSource))
						validSources.highlightFirst();
					instance.startSource = null;
					return;
				}

				if (!validSources.setSelected(dirChooser.getCurrentDirectory()))
					validSources.highlightFirst();
			}
		});
	}




	private void updateProgressTextInEDT(final String prefix,final String currDir)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			private static final String[] strings = decode(new int[] { 17, 114, 1, 10, 51 }, "", "", "", "");

			public void run()
			{
				// matchCount is read when the task runs, not when it was queued, so a shown count
				// can be ahead of the entry named beside it.
				if (matchCount > 0 || prefix.equals(scanPrefix))
				{
					folderLabel.setText(prefix);
					countLabel.setText(""
							+ matchCount + ""
							+ scannedCount + strings[0] + Messages.localize(strings[2]) + " ");

					currentLabel.setText(currDir);
				}
				else
				{
					folderLabel.setText(Messages.localize(strings[1]));
					countLabel.setText(" " + Messages.localize(strings[3]) + " ");
					// Without matches, only the last name component of the path is shown.
					currentLabel.setText(new File(currDir).getName());
				}
			}
		});
	}




	/**
	 * Returning true tells SourceFileFilter.accept to give up on the directory it is checking,
	 * which it then reports as no match. The other arguments are ignored.
	 */
	public boolean reportProgress(FindFilter filter, File file, long count,
			long size)
	{
		if (stopRequested)
			return true;
		return false;
	}




	/**
	 * A directory is a source in one of two cases. If a fixed subdirectory exists, it is a source
	 * only when a fixed file inside that subdirectory is missing. Otherwise it is a source when
	 * any direct non-directory child has a fixed name ending. A file is a source when its name has
	 * another fixed ending or Install reports it as an installable archive.
	 */
	private class SourceFileFilter implements FindFilter
	{
		private static final String[] strings = decode(new int[] { 119, 3, 75, 53, 18 }, "", "", "", "", "");




		public SourceFileFilter()
		{
		}




		public String getDescription()
		{
			return Messages.localize(strings[4]);
		}




		public boolean accept(File file, FindProgressCallback callback)
				throws InterruptedException
		{
			String name = file.getName().toUpperCase(Locale.ENGLISH);

			if (safeIsDirectory(file))
			{
				String checkReleaseDir = file.getAbsolutePath()
						+ File.separatorChar + strings[1];

				if (new File(checkReleaseDir).exists())
				{
					String checkReleaseFile = checkReleaseDir
							+ File.separatorChar + strings[0];

					// Once the subdirectory exists, the child scan below is skipped whatever the
					// result.
					return !(new File(checkReleaseFile)).exists();
				}

				File[] files = file.listFiles();

				// An unreadable directory counts as no source.
				if (files == null)
					return false;

				for (int i = 0; i < files.length; ++i)
				{
					// With a null callback, as in setStartSource and at the top of searchTask, the
					// loop cannot be aborted.
					if (callback != null)
						if (callback
								.reportProgress(this, file, matchCount, scannedCount))
							return false;

					Thread.sleep(0);

					if (!safeIsDirectory(files[i]))
					{
						// Only direct children are checked; the first match ends the scan.
						if ((files[i].getName().toUpperCase(Locale.ENGLISH)
								.endsWith(strings[2])))
						{
							return true;
						}
					}
				}
				return false;
			}

			else if (name.endsWith(strings[3]))
			{
				return true;
			}

			else
			{
				if (Install.isInstallableArchive(file))
				{
					return true;
				}
				return false;
			}
		}
	}

	/**
	 * Results panel built on a CardLayout with two cards: the sortable results table, and a
	 * placeholder made of an unused header over explanatory text. clear and highlightFirst each
	 * switch to a named card.
	 */
	class ValidSources extends JPanel implements ListSelectionListener
	{

		protected SourcesTableModel	model			= null;
		protected JTable			table			= null;
		protected JScrollPane		scrollPane		= null;
		protected JPanel			cards			= null;
		protected JTableHeader		header			= null;

		/**
		 * Shared by the header renderer, which draws the arrow, and ColumnListener. The default of
		 * column 0 ascending matches the name order that setValueAt inserts in.
		 */
		protected int				sortColumn		= 0;
		protected boolean			sortAscending	= true;

		private static final String[] strings = decode(new int[] { 55, 22, 98, 3, 74 },
				"", "", "", "", "", "", "", "", "", "", "", "");

		public void valueChanged(ListSelectionEvent e)
		{
			// Acts only on settled selections. In single-selection mode the minimum index is the
			// selected row, and each such row is loaded through loadReleases.
			if (!e.getValueIsAdjusting())
			{
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty())
				{
					int index = lsm.getMinSelectionIndex();
					displayFile(index);
				}
			}
		}




		ValidSources()
		{
			setLayout(new BorderLayout());

			MouseAdapter ml = new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// Clicks below the last row are ignored. A double click selects the row the
					// first click already chose.
					if (table.rowAtPoint(event.getPoint()) < 0)
						return;

					if (event.getClickCount() == 2)
						doSelect();
				}
			};

			model = new SourcesTableModel();
			table = new JTable(model);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setRowSelectionAllowed(true);

			// Two separate renderer instances serve File and String cells, so the icon that the
			// String path clears is never missing from File cells.
			table.setDefaultRenderer(File.class, new FindResultsCellRenderer());
			table
					.setDefaultRenderer(String.class,
							new FindResultsCellRenderer());

			// Column widths are managed by resized, not by the table.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			table.getColumnModel().getColumn(0).setPreferredWidth(150);
			table.getColumnModel().getColumn(1).setPreferredWidth(100);
			table.setRowHeight(24);
			table.setGridColor(Color.lightGray);
			table.setDoubleBuffered(true);
			table.getSelectionModel().addListSelectionListener(this);
			table.addMouseListener(ml);

			JTableHeader tableHeader = table.getTableHeader();

			tableHeader.setDefaultRenderer(model.new TableHeaderRenderer());
			((JLabel) tableHeader.getDefaultRenderer())
					.setPreferredSize(new Dimension(0, 26));
			tableHeader.addMouseListener(model.new ColumnListener(table));

			scrollPane = new JScrollPane(table);
			scrollPane.setDoubleBuffered(true);
			scrollPane.getViewport().setBackground(Color.WHITE);

			cards = new JPanel();
			cards.setBackground(Color.white);
			cards.setLayout(new CardLayout());
			cards.add(scrollPane, strings[5]);

			JEditorPane pane = new JEditorPane();
			pane.setContentType(strings[8]);
			pane.setOpaque(true);
			pane.setEditable(false);
			pane.setText(validSourcesText);
			pane.setToolTipText(Messages
					.localize(strings[6]));
			pane.setMargin(new Insets(10, 10, 10, 10));
			pane.setCaretPosition(0);

			JPanel sPanel = new JPanel(new BorderLayout());
			sPanel.setOpaque(false);
			sPanel.add(pane, strings[9]);

			JPanel blankPanel = new JPanel();
			blankPanel.setLayout(new BorderLayout());
			blankPanel.setBackground(Color.white);
			blankPanel.setBorder(new LineBorder(Color.black));

			// This second model and table are never filled; they exist only to give the
			// placeholder card a header. resized and highlightFirst copy the real column widths
			// onto it, and reordering and resizing are turned off because it is not linked to the
			// real table.
			SourcesTableModel mod = new SourcesTableModel();
			JTable dummyTable = new JTable(mod);
			dummyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			dummyTable.getColumnModel().getColumn(0).setWidth(150);
			dummyTable.getColumnModel().getColumn(1).setWidth(100);
			dummyTable.setGridColor(Color.lightGray);
			dummyTable.setDoubleBuffered(true);

			this.header = dummyTable.getTableHeader();
			this.header.setReorderingAllowed(false);
			this.header.setResizingAllowed(false);
			((JLabel) this.header.getDefaultRenderer())
					.setPreferredSize(new Dimension(0, 26));

			blankPanel.add(this.header, strings[7]);
			blankPanel.add(sPanel, strings[10]);
			cards.add(blankPanel, strings[11]);
			add(cards, strings[4]);
		}




		private void displayFile(int index)
		{

			// Select is enabled first; loadReleases disables it again if reading the source fails.
			selectButton.setEnabled(true);

			File dirFile = (File)model.files.get(index);

			loadReleases(dirFile);
			pathLabel.setText(dirFile.getPath().replaceFirst(strings[2], strings[1]));
			pathLabel.setForeground(InstallGUI.textColor);

			// The listener is detached while the tree's selection is changed here, so this
			// programmatic change does not reach propertyChange and start a new search that would
			// clear the table.
			dirChooser.removePropertyChangeListener(instance);
			dirChooser.setSelectedFile(null);
			dirChooser.setSelectedFile(dirFile);

			dirChooser.invalidate();
			dirChooser.repaint();

			dirChooser.addPropertyChangeListener(instance);
		}




		public void append(File value)
		{
			if (value == null)
				return;

			// The row passed in is only the current size; setValueAt picks the real position by
			// name.
			int nextId = model.files.size();
			model.setValueAt(value, nextId, 0);
		}




		public void clear()
		{
			// The null guard covers calls before the model exists.
			if (model != null)
			{
				model.files.clear();

				((CardLayout) cards.getLayout()).show(cards, strings[3]);
				invalidate();
				repaint();
			}
		}




		public boolean setSelected(File file)
		{
			// indexOf relies on File.equals, so the file must have the same abstract path as the
			// one stored. Selecting the row fires valueChanged, which loads the release.
			int index = model.files.indexOf(file);
			if (index >= 0)
			{
				table.getSelectionModel().setSelectionInterval(index, index);
				Rectangle rect = table.getCellRect(index, 0, true);
				table.scrollRectToVisible(rect);
				return true;
			}
			return false;
		}




		public void highlightFirst()
		{
			// With rows present, this selects row 0, which also loads it. With no rows, it aligns
			// the placeholder header with the table and switches cards.
			if (model.files.size() > 0)
			{
				table.getSelectionModel().setSelectionInterval(0, 0);
				return;
			}

			validSources.header.getColumnModel().getColumn(0).setWidth(
					validSources.table.getColumnModel().getColumn(0).getWidth());

			validSources.header.getColumnModel().getColumn(1).setWidth(
					validSources.table.getColumnModel().getColumn(1).getWidth());

			((CardLayout) cards.getLayout()).show(cards, strings[0]);
		}




		public void redrawTable()
		{
			// A full data-changed event makes JTable drop its selection, which is why
			// repaintValidSrcScrollerInEDT selects a row again after calling this.
			this.model.fireTableDataChanged();
		}

		class FindResultsCellRenderer extends JLabel implements
				TableCellRenderer
		{
			private ImageIcon			icon		= null;

			/**
			 * Icon shown beside each file name cell.
			 */
			private static final String	iconPath	= decode(new int[] { 47, 42, 94, 75, 106 }, "")[0];

			FindResultsCellRenderer()
			{
				super();
				setOpaque(true);
				icon = InstallGUI.getImageIcon(iconPath);
				setBorder(new EmptyBorder(1, 10, 1, 2));
				setFont(new Font(Install.fontName,Font.BOLD, 12));
				setIcon(icon);
			}




			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int col)
			{
				// A single label is reused for every cell, so each call must set the text and
				// colors again.
				if (value instanceof File)
				{
					String name = ((File) value).getName();
					if (name.equals("") || name.equals(""))
					{
						setText(((File) value).getPath());
					}
					else
					{
						setText(name);
					}
				}
				if (value instanceof String)
				{
					// Only String cells, the parent paths, get a tooltip.
					setText((String) value);
					setToolTipText((String) value);
					setIcon(null);
				}
				if (isSelected)
				{
					setBackground(table.getSelectionBackground());
					setForeground(table.getSelectionForeground());
				}
				else
				{
					setBackground(Color.white);
					setForeground(InstallGUI.textColor);
				}
				return this;
			}
		}

		/**
		 * Column 0 compares file names and column 1 parent paths, upper-cased on Windows. For "a"
		 * and "B", Windows puts "a" first, while elsewhere "B" (66) comes before "a" (97). Any
		 * other pair or column gives −1, and descending order negates the result.
		 */
		class FileCompare implements java.util.Comparator
		{
			protected int		column		= 0;
			protected boolean	ascending	= true;




			public FileCompare(int column, boolean ascending)
			{
				this.column = column;
				this.ascending = ascending;
			}




			public int compare(Object o1, Object o2)
			{
				int result = -1;

				if ((o1 instanceof File) && (o2 instanceof File))
				{
					if (column == 0)
					{
						if (Install.isWindows())
							result = ((File) o1).getName().toUpperCase()
									.compareTo(((File) o2).getName().toUpperCase());
						else
							result = ((File) o1).getName().compareTo(
									((File) o2).getName());
					}

					if (column == 1)
					{
						if (Install.isWindows())
							result = ((File) o1).getParent().toUpperCase()
									.compareTo(((File) o2).getParent().toUpperCase());
						else
							result = ((File) o1).getParent().compareTo(
									((File) o2).getParent());
					}
				}

				if (!ascending)
					result = -result;

				return result;
			}
		}

		class SourcesTableModel extends AbstractTableModel
		{
			/**
			 * Column 0 holds the file and column 1 its parent path.
			 */
			private String[]	columnNames	= {
											Messages
													.localize(SourcesTableModel.keys[1]),
											Messages
													.localize(SourcesTableModel.keys[0])};

			/**
			 * Kept in name order by setValueAt and re-sorted by ColumnListener.
			 */
			private ArrayList	files		= new ArrayList();
			private static final String[] keys       =
					decode(new int[] { 91, 78, 127, 21, 18 }, "", "");




			public int getColumnCount()
			{
				return columnNames.length;
			}




			public int getRowCount()
			{
				return files.size();
			}




			public String getColumnName(int col)
			{
				return columnNames[col];
			}




			public Object getValueAt(int row, int col)
			{
				// A file with no parent shows the File itself in column 1.
				if (col == 1 && ((File) files.get(row)).getParent() != null)
					return ((File) files.get(row)).getParent();
				else
					return files.get(row);
			}




			public Class getColumnClass(int c)
			{
				// The class comes from row 0's value, and it decides which of the two renderers
				// the table uses for that column.
				return getValueAt(0, c).getClass();
			}




			public void setValueAt(Object value, int row, int col)
			{
				int nIndex = Collections.binarySearch(files, value,
						new FileCompare(0, true));

				// binarySearch returns −(insertion point) − 1 for a missing key; for example, −3
				// becomes index 2. An equal name found at an index is inserted before the existing
				// entry.
				if (nIndex < 0)
					nIndex = -nIndex - 1;

				files.add(nIndex, value);
				// The update range runs from the new row to the old size; for example, inserting
				// at 1 into three rows covers rows 1 to 3.
				fireTableRowsUpdated(nIndex, row);
			}

			class TableHeaderRenderer extends DefaultTableCellRenderer
					implements
					TableCellRenderer
			{
				/**
				 * Header renderer: it copies the header's colors and font, uses a border from
				 * UIManager, centers the text, and puts the ascending or descending icon to the
				 * right of the text on the sorted column only.
				 */
				private ImageIcon	ascIcon		= null;
				private ImageIcon	descIcon	= null;
				private static final String[] keys        =
						decode(new int[] { 75, 94, 51, 75, 89 }, "", "", "");




				TableHeaderRenderer()
				{
					super();
					ascIcon = InstallGUI
							.getImageIcon(TableHeaderRenderer.keys[1]);
					descIcon = InstallGUI
							.getImageIcon(TableHeaderRenderer.keys[2]);
				}




				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int col)
				{

					if (table != null)
					{
						JTableHeader header = table.getTableHeader();
						if (header != null)
						{
							setForeground(header.getForeground());
							setBackground(header.getBackground());
							setFont(header.getFont());
						}
					}

					setText((value == null) ? "" : value
							.toString());

					setBorder(UIManager.getBorder(TableHeaderRenderer.keys[0]));
					setHorizontalAlignment(JLabel.CENTER);

					setHorizontalTextPosition(JLabel.LEFT);

					if (sortColumn == col)
					{
						if (sortAscending)
							setIcon(ascIcon);
						else
							setIcon(descIcon);
					}
					else
						setIcon(null);
					return this;
				}
			}

			class ColumnListener extends MouseAdapter
			{
				protected JTable	table;




				/**
				 * Sorts the table when a header is clicked.
				 */
				public ColumnListener(JTable t)
				{
					table = t;
				}




				public void mouseClicked(MouseEvent e)
				{
					TableColumnModel colModel = table.getColumnModel();
					int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
					int modelIndex = colModel.getColumn(columnModelIndex)
							.getModelIndex();

					if (modelIndex < 0)
						return;

					// Clicking the sorted column flips the direction; clicking another column
					// keeps the current direction. For example, with names ascending, a click on
					// names gives descending, and a later click on column 1 sorts it descending
					// too.
					if (sortColumn == modelIndex)
						sortAscending = !sortAscending;
					else
						sortColumn = modelIndex;

					for (int i = 0; i < columnNames.length; i++)
					{
						TableColumn column = colModel.getColumn(i);
						column.setHeaderValue(getColumnName(column
								.getModelIndex()));
					}

					table.getTableHeader().repaint();

					// Sorts the backing list in place, then sends a full change event so the table
					// reads every row again.
					Collections.sort(files, new FileCompare(
							modelIndex, sortAscending));

					table.tableChanged(new TableModelEvent(SourcesTableModel.this));
					table.repaint();
				}
			}
		}
	}
}
