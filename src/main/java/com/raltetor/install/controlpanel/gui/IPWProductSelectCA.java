package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductInfo;
import com.raltetor.install.controlpanel.engine.ProductSelectionController;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.engine.SettingsView;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.IPWTree;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.IPWTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.OOBETreeTable;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSelectProdUpdatesMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetDiskSpaceAvailableMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Product selection screen.
 */
public class IPWProductSelectCA extends ContentArea implements IPWDiskSpaceRequiredMsg.Listener, 
											   	IPWSetSourceRepoInfoMsg.Listener,
											   	IPWSetDiskSpaceAvailableMsg.Listener {

	private static final String[] strings;
	public static final String spaceWarningText;
	private FocusJEditorPane detailsPane = null;

	public static String qaBaseName;

    public static String screenTitle;
    public static String screenDescription;

    private static String qaLocator;
    private static String rootLabel;

	private JLabel requiredLabel = null;
	private JLabel availableLabel = null;
	private JLabel requiredSpaceValue = null;
	private JLabel availableValue = null;
	private JLabel requiredDocValue = null;
	private JLabel warningLabel = null;
	
	private Color defaultForeground;
	
	private long availableSpace = 0;
	private long requiredSpace = 0;
	private long availableDocSpace = 0;
	private long requiredDocSpace = 0;
	
	private DiskSpaceTableModel diskSpaceModel = null;

	private int selectedRow = -1;

	private ArrayList releases = null;
	private int releaseCount = 0;
	private FocusOOBETreeTable table = null;
	private IPWTree tree = null;
	private IPWTree previousTree = null;
	private JPanel treePanel = null;
	private CPToggleButton detailToggle = null;
	JScrollPane treeScrollPane = null;

	private SettingsView sourceRepoInfo; 
	
	private String lastRepoKey = null;
	
	public boolean noDiskSpaceCheck = false;

	public int installMode = MODE_DEFAULT;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_MAINTAIN = 1;
    public static final int MODE_PATCH = 2;
	private DetailsDialog detailsDialog = null;
	private JPanel detailsPanel = null;

	private ArrayList selectedReleases = null;

	private JPanel detailsContainer = null;
	private JScrollPane detailsScroll = null;
	private JScrollBar detailsScrollBar = null;

    static {
    	String[] encoded = {
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    	};
    	strings = new String[encoded.length];
    	for (int n = 0; n < encoded.length; n++) {
    		strings[n] = decode(encoded[n], 22, 125, 59, 105, 37);
    	}
    	spaceWarningText = decode("", 22, 125, 59, 105, 37) + Messages.localize(decode("", 22, 125, 59, 105, 37));
    	qaBaseName = new String(strings[74]);
    	screenTitle = Messages.localize(decode("", 22, 125, 59, 105, 37));
    	screenDescription = Messages.localize(decode("", 22, 125, 59, 105, 37));
    	qaLocator = InstallGUI.locatorSeparator + HomeContentArea.qaScreenGroup + InstallGUI.locatorSeparator
    			+ HomeContentArea.qaScreenName + InstallGUI.locatorSeparator + qaBaseName;
    	rootLabel = Messages.localize(decode("", 22, 125, 59, 105, 37));
    }

	/**
	 * Decodes a masked string literal.
	 */
	private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		char[] chars = encoded.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * IPWProductSelectCA creates a new instance of IPWProductSelectCA.
	 */
	public IPWProductSelectCA() {
        super(screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.HIDDEN_BUTTON));
    	screenTitle = Messages.localize(strings[21]);
    	title = screenTitle;
    	screenDescription = Messages.localize(strings[22]);
    	if (Install.getInstalledCount(Install.getTargetPath()) > 0
    			&& Settings.getInstance().isAutoMode()) {
    		buttonConfig = new ButtonNavArea.Configuration(3, 8, ButtonNavArea.HIDDEN_BUTTON);
    	}
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0, 15, 0, 10));
		setBackground(Color.WHITE);
		setOpaque(true);
		if (!noDiskSpaceCheck)
			CPMessageBroker.addMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
	}

	/**
	 * @see com.raltetor.install.controlpanel.gui.ContentArea#resetScreen()
	 */
	public void resetScreen() {
		if (detailsPane != null) {
			detailsPane.removeAll();
			detailsPane = null;
		}
		if (requiredSpaceValue != null) {
			requiredSpaceValue.removeAll();
			requiredSpaceValue = null;
		}
		if (requiredDocValue != null) {
			requiredDocValue.removeAll();
			requiredDocValue = null;
		}
		if (warningLabel != null) {
			warningLabel.removeAll();
			warningLabel = null;
		}
		
		defaultForeground = null;
		
		availableSpace = 0;
		requiredSpace = 0;
		availableDocSpace = 0;
		requiredDocSpace = 0;
		selectedRow = -1;
		releaseCount = 0;
		//Free any existing trees.
		freeTrees();
		
		if (treePanel != null) {
			treePanel.removeAll();
			treePanel = null;
		}

		if (detailsPanel != null) {
			detailsPanel.removeAll();
			detailsPanel = null;
		}
		
		if (selectedReleases != null) {
			selectedReleases.clear();
			selectedReleases = null;
		}

		if (detailsContainer != null) {
			detailsContainer.removeAll();
			detailsContainer = null;
		}
		
		detailsScrollBar = null;

		removeAll();
		super.resetScreen();
	}

	/**
	 * setTable sets the contents of the Product Selection Table
	 * @param releases a List of product install.data files
	 * @return the number of releases added to the tree
	 */
	public int setTable(ArrayList releases) {
		boolean allComplete = true;
		this.releases = releases;
		this.availableSpace = 0;
		this.availableDocSpace = 0;
		this.releaseCount = 0;
		selectedRow = -1;
		if (!noDiskSpaceCheck)
			CPMessageBroker.sendMessage(IPWGetDiskSpaceAvailableMsg.getInstance());
		
		removeAll();

        // check if all products are complete or not
        for (int i = 0; i < releases.size(); i++) {
        	allComplete = allComplete && ((ProductSelectionController) releases.get(i)).isComplete();
        }

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(0, 0, 0, 5));
		panel.add(buildLeftSide(), strings[28]);
		
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBackground(Color.WHITE);
		panel1.setOpaque(false);
		panel1.add(buildDiskSpace(), strings[24]);
		panel.add(panel1, strings[25]);
		
		if (!Settings.getInstance().isBatchMode() && !Settings.getInstance().isConsoleMode() && !Settings.getInstance().isAutoMode()
				&& !GraphicsEnvironment.isHeadless()) {
			detailsDialog =  new DetailsDialog(buildDetails());
			detailsDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					closeDetailWindow();
				}
			});
		}
		
		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setBackground(Color.WHITE);
		panel2.setOpaque(false);
		panel2.setBorder(new EmptyBorder(0, 0, 20, 0));

		detailToggle = new CPToggleButton(new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				detailButtonClicked();
			}
		});

		JLabel dummy = new JLabel(" ");
		dummy.setBorder(new EmptyBorder(11, 0, 10, 0));
		panel2.add(dummy, strings[26]);
		panel2.add(detailToggle, strings[30]);
		panel.add(panel2, strings[29]);

		add(panel, strings[27]);

		// Open the top most product row
		expandFirstRow();
		// Auto select all products.
		autoSelectProducts(true);
		adjustTable();
		return releaseCount;
	}

	private void expandFirstRow() {
		if (tree.getRowCount() > 0) {
			TreePath path = tree.getPathForRow(0);
			tree.expandPath(path);
			// If previous path exists, re-select the previous row selection path.
			if (previousTree != null) {
				IPWTreeModel model = (IPWTreeModel) previousTree.getModel();
				int releaseCnt = model.getChildCount(model.getRoot());
				if (releaseCnt > 0) {
					for (int i = 0; i < releaseCnt; i++) {
						Object parent = model.getRoot();
						Object child = model.getChild(parent, i);
						((IPWTreeNode) child).removeAllMsgListeners();
					}
				}
				//Restore the expansion state of the previous tree.
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (previousTree.isExpanded(i))
						tree.expandRow(i);
				}
				int[] selectedRows = previousTree.getSelectionRows();
				if (selectedRows != null && selectedRows.length > 0) {
					tree.setSelectionRow(selectedRows[0]);
				} else tree.setSelectionRow(0);
			} else {
				IPWTreeModel model = (IPWTreeModel) tree.getModel();
				if (model.getChildCount(model.getRoot()) > 0) {
					IPWTreeNode release = (IPWTreeNode) model.getChild(model.getRoot(), 0);
					int childCnt = release.getChildCount();
					if (childCnt > 0) {
						Object child = null;
						for (int i = 0; i < childCnt; i++) {
							child = model.getChild(release, i);
							if (((IPWTreeNode) child).isLeaf()) {
								TreePath defPath = tree.getPathForRow(0);
								tree.expandPath(defPath);
								tree.setSelectionPath(defPath);
								return;
							}
						}
						findFirstProduct((IPWTreeNode) model.getRoot());
					}
				}
			}
		}
	}
	
	private void findFirstProduct(IPWTreeNode parent) {
		Enumeration children = parent.children();
		while (children.hasMoreElements()) {
			IPWTreeNode child = (IPWTreeNode) children.nextElement();
			if (child.getChildCount() <= 0) return;
			TreePath path = tree.getPathForRow(parent.getIndex(child));
			tree.expandPath(path);
			tree.setSelectionPath(path);
			findFirstProduct(child);
		}
	}

	private void autoSelectProducts(boolean checkLegalFiles) {
		// no auto selection when preconfigured or patching
		if (Settings.getInstance().isPreconfigured() || installMode == MODE_PATCH) {
			return;
		}

		if (Settings.getInstance().hasProfile() && Settings.getInstance().getProfile() != null && !Settings.getInstance().getProfile().isAutoSelectProducts()) {
			return;
		}

		if (previousTree == null) {
	        CPGetMSIOptionsMsg optionsMsg = CPGetMSIOptionsMsg.getInstance();
	        CPMessageBroker.sendMessage(optionsMsg);

	        if (optionsMsg.getSBT() || optionsMsg.getSBLF()) {
	        	CPMessageBroker.sendMessage(new IPWSelectProdUpdatesMsg(checkLegalFiles,optionsMsg.getSBT(), optionsMsg.getSBLF()));
	        }
	        return;
		}

		refreshSelectedProducts();
	}

	private JPanel buildLeftSide() {		
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setBackground(Color.WHITE);
		panel.setOpaque(false);

		panel.add(buildTable(), strings[23]);

		return panel;
	}

	/**
	 * @return JPanel
	 */
	private JPanel buildTable() {
        //Sets up the Tree  Root node and model                  
		IPWTreeNode root = new IPWTreeNode(rootLabel);
		IPWTreeModel model = new IPWTreeModel(root, releases, installMode == MODE_PATCH);
        
		releaseCount = model.getReleaseCount();
		
		boolean reset = false;
		if ((lastRepoKey != null && sourceRepoInfo != null) && (!lastRepoKey.equals(sourceRepoInfo.getName())))
			reset = true;
		if (sourceRepoInfo != null)
			lastRepoKey = sourceRepoInfo.getName();
		
		if (reset) {
			//Free the trees and reset the required space values
			freeTrees();
			requiredSpace = 0;
			requiredDocSpace = 0;
		} else
			previousTree = tree;

		tree = new IPWTree(model);

		table = new FocusOOBETreeTable(tree, new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doTableButtonClicked();
			}
		});

		table.addMouseListener(tree);
		if (UIManager.getLookAndFeel().getName().equals(strings[4])) {
			table.setBackground(Color.WHITE);
		}
        treeScrollPane = new JScrollPane(table);  
		treeScrollPane.setBorder(null);
		treeScrollPane.setFocusable(false);
		treeScrollPane.setOpaque(false);
		treeScrollPane.getHorizontalScrollBar().setFocusable(false); 
		treeScrollPane.getVerticalScrollBar().setFocusable(false);
		treeScrollPane.getHorizontalScrollBar().setName(new String(strings[7]));
		treeScrollPane.getVerticalScrollBar().setName(new String(strings[6]));
		treeScrollPane.getViewport().setBackground(table.getBackground());
		
		treeScrollPane.getViewport().addMouseListener(new MouseAdapter() {
			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			public void mouseClicked(MouseEvent me) {
				table.requestFocus();
			}
		});
		
		table.setName(strings[5]);
		treeScrollPane.setName(strings[9]);
		
		treePanel = new JPanel(new BorderLayout());
		treePanel.setOpaque(false);
		treePanel.setBackground(table.getBackground());
		treePanel.setBorder(new LineBorder(table.getBackground()));
		treePanel.add(treeScrollPane, strings[8]);
		
		root = null;
		model = null;
		
		return treePanel;
	}

	/**
	 * Build details panel.
	 * @return JPanel
	 */
	private JPanel buildDetails() {
		
		detailsPanel =  new JPanel(new BorderLayout()) {
			/* (non-Javadoc)
			 * @see javax.swing.JComponent#getPreferredSize()
			 */
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				if (getParent() instanceof JViewport)
					d.width = ((JViewport) getParent()).getWidth();
				return d;
			}
		};

		detailsPanel.setOpaque(false);
		detailsPanel.setBorder(null);

		detailsScroll = new JScrollPane(detailsPanel);
		detailsScroll.getHorizontalScrollBar().setFocusable(false);
		detailsScroll.getVerticalScrollBar().setFocusable(false);
		detailsScroll.getVerticalScrollBar().setUnitIncrement(20);
		detailsScroll.getHorizontalScrollBar().setUnitIncrement(20);
		detailsScroll.getHorizontalScrollBar().setName(new String(strings[14]));
		detailsScroll.getVerticalScrollBar().setName(new String(strings[12]));
		detailsScrollBar = detailsScroll.getVerticalScrollBar();
		detailsScroll.setName(strings[13]);
		detailsScroll.getViewport().setOpaque(false);
		detailsScroll.setOpaque(false);
		detailsScroll.setBorder(null);
		table.getSelectionModel().addListSelectionListener(
		  new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty())
					doTreeTableSelection(lsm.getMinSelectionIndex());
			}
		});

		detailsContainer = new JPanel(new BorderLayout());
		detailsContainer.setOpaque(false);
		detailsContainer.add(detailsScroll, strings[15]);
		detailsContainer.setPreferredSize(new Dimension(300, 300));
		//eliminate space between threshold and focus border
		detailsContainer.setBorder(new LineBorder(Color.WHITE));

		return detailsContainer;
	}

    /**
	 * Build up the Disk Space JTable.
     * 
	 * @return JPanel used for the disk space table.
	 */
	private JPanel buildDiskSpace() {		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Install.locale); 
		
		requiredLabel = new JLabel(Messages.localize(strings[19]));
		requiredLabel.setFocusable(false);
		requiredLabel.setFont(new Font(Install.fontName,Font.BOLD,requiredLabel.getFont().getSize()));
		requiredSpaceValue = new JLabel(formatSpaceRequired(requiredSpace), JLabel.RIGHT);
		requiredSpaceValue.setFocusable(false);
		requiredSpaceValue.setHorizontalAlignment(JLabel.RIGHT);
		requiredSpaceValue.setFont(new Font(Install.fontName,Font.PLAIN,requiredSpaceValue.getFont().getSize()));
		requiredDocValue = new JLabel(formatSpaceRequired(requiredDocSpace));
		requiredDocValue.setFocusable(false);
		requiredDocValue.setHorizontalAlignment(JLabel.RIGHT);
		requiredDocValue.setFont(new Font(Install.fontName,Font.PLAIN,requiredDocValue.getFont().getSize()));
		
		if (!noDiskSpaceCheck) {
			availableLabel = new JLabel(Messages.localize(strings[20]));
			availableValue = new JLabel(Long.toString(availableSpace) + symbols.getDecimalSeparator() + "" + Messages.localize(strings[18]), JLabel.RIGHT);
		} else {
			availableLabel = new JLabel("");
			availableValue = new JLabel("", JLabel.RIGHT);
		}
		availableLabel.setFocusable(false);
		availableLabel.setFont(new Font(Install.fontName,Font.BOLD,availableLabel.getFont().getSize()));
		availableValue.setFocusable(false);
		availableValue.setHorizontalAlignment(JLabel.RIGHT);
		availableValue.setFont(new Font(Install.fontName,Font.PLAIN,availableValue.getFont().getSize()));
		warningLabel = new JLabel("");
		warningLabel.setFocusable(false);
		warningLabel.setFont(new Font(Install.fontName,Font.BOLD,warningLabel.getFont().getSize()));

		diskSpaceModel = new DiskSpaceTableModel();
		JTable spaceTable = new JTable(diskSpaceModel);
		spaceTable.setFocusable(false);
		spaceTable.setDefaultRenderer(JLabel.class, new LabelRenderer());
		spaceTable.setBackground(Color.WHITE);
		spaceTable.setOpaque(true);
		spaceTable.setCellSelectionEnabled(false);
		spaceTable.setTableHeader(null);
		
		String requiredText = requiredLabel.getText();
		int requiredLength = requiredText.length();
		Font requiredFont = requiredLabel.getFont();
		FontMetrics metrics = requiredLabel.getFontMetrics(requiredFont);
		int requiredWidth = metrics.charsWidth(requiredText.toCharArray(), 0, requiredLength);
		
		String availableText = availableLabel.getText();
		int availableLength = availableText.length();
		Font availableFont = availableLabel.getFont();
		metrics = availableLabel.getFontMetrics(availableFont);
		int availableWidth = metrics.charsWidth(availableText.toCharArray(), 0, availableLength);
		
		int width = requiredWidth > availableWidth ? requiredWidth : availableWidth;
		
		spaceTable.getColumnModel().getColumn(0).setMinWidth(width);
		spaceTable.getColumnModel().getColumn(0).setMaxWidth((width));
		spaceTable.getColumnModel().getColumn(1).setMinWidth(110);
		spaceTable.getColumnModel().getColumn(1).setMaxWidth(110);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setFocusable(false);
		panel.setOpaque(false);
		panel.add(spaceTable, strings[17]);
		panel.add(warningLabel, strings[16]);
		panel.setBorder(new EmptyBorder(10, 0, 0, 0));

		return panel;
	}

	public String formatSpaceRequired(long space) {
		double requiredSpace = (space/1000.0);
		if (requiredSpace != 0.0 && requiredSpace < 0.1) {
			requiredSpace = 0.1;
		}
		
		String returnValue = String.format(Install.locale, strings[73], (requiredSpace));
		
		return returnValue + Messages.localize(strings[72]);
	}

	/**
	 * Check if Disk Space Available is OK.
	 * @return 0-> OK, 1-> DOC Not OK, 2-> Application Not Ok, 4-> both NOK
	 */
	public int diskSpaceWarning() {
		if (noDiskSpaceCheck) 
			return 0;
		
		long swSpaceRequired = getSWSpaceRequired();
		long docSpaceRequired = getDocSpaceRequired();

		int error=0;
		
		double reqSwkb = (swSpaceRequired / 1000.0);
		double reqDockb = (docSpaceRequired / 1000.0);
		
		
		if (Settings.getInstance().hasSeparateDocDir() && sameDrive())
			if ((reqSwkb+reqDockb) > availableSpace)
				return 4;
		if (reqSwkb > availableSpace) {
			if (Settings.getInstance().hasSeparateDocDir() && reqDockb>availableDocSpace)
				error=4;
			else error=2;
		} else 
		if (Settings.getInstance().hasSeparateDocDir() && reqDockb>availableDocSpace)
			error=1;
		
		return error;
	}
	
	private boolean sameDrive() {
		if (noDiskSpaceCheck) 
			return false;
		
		if (Settings.getInstance().hasSeparateDocDir()) {
			if (Install.isWindows()) {
				File doc = new File(Settings.getInstance().getDocTargetDir()).getAbsoluteFile();
				File sw = new File(Settings.getInstance().getTargetDir()).getAbsoluteFile();
				
				if (!TreeDirChooser.isRoot(doc))
					while (doc.getParent() != null) {
						doc = doc.getParentFile();
						if (TreeDirChooser.isRoot(doc)) break;
					}
				if (!TreeDirChooser.isRoot(sw))
					while (sw.getParent() != null) {
						sw = sw.getParentFile();
						if (TreeDirChooser.isRoot(sw)) break;
					}
				if (doc.equals(sw))
					return true;
				else
					return false;
			}
			else
			if (availableSpace == availableDocSpace)
				return true;
		}
		
		return false;
	}

	/** 
	 * setDiskSpaceAvailableMsgSent sets the available disk space.
	 * @param msg
	 */
	public void setDiskSpaceAvailableMsgSent(IPWSetDiskSpaceAvailableMsg msg) {	
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Install.locale);
		
		availableSpace = msg.getSize();
		availableDocSpace = msg.getDocSize();
		if (availableValue != null) {
			availableValue.setText(Long.toString(availableSpace) + symbols.getDecimalSeparator() + "" + Messages.localize(strings[0]));
		}
	}

	/** 
	 * diskSpaceRequiredMsgSent sets the disk space required.
	 * Cause reload of table
	 * 
	 * @param msg
	 */
	public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg) {
		requiredSpace = msg.getSize();
		requiredDocSpace = msg.getDocSize();
		adjustTable();
	}
	
	/** 
	 * getSWSpaceRequired returns the space required on DRIVE for application
	 * 
	 * @return long
	 */
	private long getSWSpaceRequired() {
		long spaceRequired = requiredSpace;
		
		if (Settings.getInstance().getInstallType().equals(ControlPanelController.installDocOnlyValue)) {
			spaceRequired = 0L;
		}
		
		//Without a separate doc dir the doc space is added to the application space
		if (!Settings.getInstance().hasSeparateDocDir())
			spaceRequired +=getDocSpaceRequired();
		
		return spaceRequired;
	}
	
	/** 
	 * getDocSpaceRequired returns the RequiredDiskSpace for documentation on DRIVE_DOC
	 * 
	 * @return long
	 */
	private long getDocSpaceRequired() {
		long spaceRequired = requiredDocSpace;

		if (Settings.getInstance().getInstallType().equals(ControlPanelController.installSoftwareOnlyValue)) {
			spaceRequired = 0L;
		}
		
		return spaceRequired;

	}
	
	/**
	 * Adjust the value of required space field to reflect the Language/Platform Selection by user.
	 */
	public void adjustTable() {

		String spaceRequiredText = formatSpaceRequired(getSWSpaceRequired());
		
		String spaceDocRequiredText = formatSpaceRequired(getDocSpaceRequired());
		
		if (requiredSpaceValue != null && warningLabel != null) {
			int warning = diskSpaceWarning();
			if (warning != 0) {
				if (warning==4||warning==2) {
					requiredSpaceValue.setForeground(Color.red);
					availableValue.setForeground(Color.red);
				} 
				requiredSpaceValue.setText(spaceRequiredText);
				if (warning==4||warning==1) {
					requiredDocValue.setForeground(Color.red);
				} 
				requiredDocValue.setText(spaceDocRequiredText);
				warningLabel.setForeground(Color.red);
				warningLabel.setText(spaceWarningText);
			} else {
				requiredSpaceValue.setForeground(defaultForeground);
				requiredSpaceValue.setText(spaceRequiredText);
	
				availableValue.setForeground(defaultForeground);
				
				requiredDocValue.setForeground(defaultForeground);
				requiredDocValue.setText(spaceDocRequiredText);
				
				warningLabel.setForeground(defaultForeground);
				warningLabel.setText("");
			}
			
			if (diskSpaceModel != null)
				diskSpaceModel.fireTableDataChanged();
		}
	}
	
	/**
	 * Shows the details of the given table row.
	 * @param row selected row
	 */
	public void doTreeTableSelection(int row) {
		IPWTreeModel model = (IPWTreeModel) tree.getModel();
		model.showMoreDetails(tree, selectedRow, 0);
		if (row != selectedRow) {
			h_switchDetails(row);
		}
		if (detailsDialog.isVisible()) {
			model.showMoreDetails(tree, row, 9);
		} else {
			model.showMoreDetails(tree, row, 10);
		}
		tree.validate();
		tree.repaint();
		InstallGUI.repaintGUI();
	}

	/**
	 * h_switchDetails loads the details text of the given row into the details panel.
	 * @param index row index
	 */
	private void h_switchDetails(int index) {
		selectedRow = index;

		detailsPanel.removeAll();
		IPWTreeModel tableModel = (IPWTreeModel) tree.getModel();
		detailsPane = new FocusJEditorPane();
		detailsPane.setContentType(strings[31]);
		detailsPane.setOpaque(true);
		detailsPane.setEditable(false);
		detailsPane.setText(tableModel.getValueAt(tree, index, 5).toString());
		detailsPane.setCaretPosition(0);
		//eliminate space between threshold and focus frame
		detailsPane.setBorder(new LineBorder(Color.WHITE));

		JScrollPane detailsScroll1 = new JScrollPane(detailsPane);
		detailsScroll1.setAutoscrolls(true);
		detailsPanel.add(detailsScroll1, strings[32]);
		if (detailsPanel.getParent() instanceof JViewport)
			((JViewport) detailsPanel.getParent()).setViewPosition(new Point(0, 0));
		detailsPanel.validate();
	}

	/**
	 * doTableButtonClicked responds to a button press in the table. 
	 * It scrolls the details text or toggles the details dialog.
	 *
	 */
	public void doTableButtonClicked() {
		if (detailsPane instanceof FocusJEditorPane) {
			FocusJEditorPane jep = (FocusJEditorPane) detailsPane;
			switch (table.getEditingColumn()) {
				case 1:
					//Details Button field
					detailToggle.doClick();
					break;
				case 2:
					jep.scrollToTag(Product.productName);
					break;
				case 3:
					jep.scrollToTag(Product.baseDir);
					break;
				default: 			
					return;
			}
		}
		return;
	}
	
	private void refreshSelectedProducts() {
		ProductSelectionController psc = null;
		for(int i=0;i<releases.size();i++) {
			psc = (ProductSelectionController) releases.get(i);
			if (psc != null) {
				ProductInfo[] pia = psc.getItemArray();
				if (pia != null) {
					for(int j=0; j<pia.length;j++) {
						pia[j].resetState(); //Reset variables not reset elsewhere
					}
					for(int j=0; j<pia.length;j++) {
						if (pia[j].isMarkedForSelection()) { //Already marked for selection
							pia[j].setSelected(false, pia[j].getLastState()); //force deselection
							// now perform the selection
							CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, pia[j]));
						}
					}
					for(int j=0; j<pia.length;j++) {
						if ( pia[j].isMarkedForSelection() &&  pia[j].isAccessible(pia[j].getAccess()) ) {
                            if ( pia[j].getLastState() != Product.STATE_SKIP || pia[j].isUpdate() ) {
								pia[j].setSelected(true, pia[j].getLastState()); //trigger reselection using LastState
                            
                                // now perform the selection
                                CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, pia[j]));
                            } else {
                                pia[j].setState(Product.STATE_OK);
                            }
							} else if ((pia[j].getLastState() == Product.STATE_OK ||
									pia[j].getLastState() == Product.STATE_FAILED) &&
									pia[j].isUpdate() &&
									pia[j].isAccessible(pia[j].getAccess())) {
								
								CPGetMSIOptionsMsg optionsMsg = CPGetMSIOptionsMsg.getInstance();
						        CPMessageBroker.sendMessage(optionsMsg);
								if (optionsMsg.getSBT()) {
									pia[j].setSelected(true, Product.STATE_SKIP);
									CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, pia[j]));
								}

							}
					}
				}
				
			}
		}
		InstallGUI.repaintGUI();
	}

	private void expandAllProducts(boolean expand) {
		if (expand) {
			for(int i=0;i<tree.getRowCount();i++) {
				tree.expandRow(i);
			}
		} else {
			for(int i=tree.getRowCount()-1;i>=0;i--) {
				tree.collapseRow(i);
			}
		}
	}

	public boolean isValidExitState() {
		StringBuffer longMsg = new StringBuffer();
		StringBuffer errorMsg = new StringBuffer();
		boolean willIgnore = false;
		boolean hasFailedInstalls = false;
		boolean hasUnselectableProductsForPatch = false;

		boolean forceRegister = Settings.getInstance().isForceRegister();
		if (forceRegister) {
			// every release shown goes on
			selectedReleases = releases;
			return true;
		}
		if (tree.getRowCount() <= 0) {
			return false;
		}
		TreePath topPathLevelRow = tree.getPathForRow(0);
		if (topPathLevelRow == null) {
			StringBuffer err = new StringBuffer(Messages.localize(strings[64]));
			Install.showMessage(6, strings[68], new StringBuffer(Messages.localize(strings[42])), err);
			return false;
		}
		IPWTreeNode releaseRoot = (IPWTreeNode) ((IPWTreeNode) topPathLevelRow.getLastPathComponent()).getParent();
		if (rootLabel.compareTo(releaseRoot.toString()) != 0) {
			StringBuffer err = new StringBuffer(Messages.localize(strings[61]));
			Install.showMessage(6, strings[33], new StringBuffer(Messages.localize(strings[60])), err);
			return false;
		}
		
		selectedReleases = new ArrayList();
		releaseRoot.getCheckedList(selectedReleases, false);

		/* Trying to install only unselectable products for patch*/
		if(selectedReleases.size() <= 0 && releaseRoot.isAllReleaseUnselectableForPatch()) {
			errorMsg.append(Messages.localize(strings[70]));
			willIgnore = true;
			hasUnselectableProductsForPatch = true;
		}
		
		if (selectedReleases.size() <= 0 && !willIgnore) {
			if (!Settings.getInstance().isMaintenance()) {
				Install.showMessage(6, strings[69], new StringBuffer(Messages.localize(strings[46])), new StringBuffer(Messages.localize(strings[63])));
				return false;
			}
			if (Settings.getInstance().isUpdateMode()) {
				Install.showMessage(6, strings[50], new StringBuffer(Messages.localize(strings[37])), new StringBuffer(Messages.localize(strings[43])));
				return false;
			}
			Install.showMessage(6, strings[34], new StringBuffer(Messages.localize(strings[71])), new StringBuffer(Messages.localize(strings[47])));
			return false;
		}
		
		for(int i=0; i<selectedReleases.size(); i++) {
			ProductSelectionController psc = (ProductSelectionController) selectedReleases.get(i);
			ProductInfo[] pia = psc.getItemArray();
			if (pia.length >0) {
				for (int j=0; j<pia.length; j++) {

                    // collect selected products that are already installed
                    if ((pia[j].isSelected()) &&
                        (!pia[j].isUpdate()) &&
                        (pia[j].isInstalled()) && !Settings.allowReinstall) {
                        willIgnore=true;
                        errorMsg.append(pia[j].getName() + "\n");
					}

                    // validate selected products that need it and deselect the ones that fail
					if ((pia[j].isSelected()) &&
 							((pia[j].getSource().isRemote()) ||
 							 (pia[j].needsValidation()))){
                        CPMessageBroker.sendMessage(new CPBusyMsg(Messages.localize(strings[59]), Messages.localize(strings[44]), 0));
 						if (!pia[j].validate()) {
 							hasFailedInstalls = true;
 							longMsg.append(pia[j].getName() + "\n");
 							if (!pia[j].getValidationMessage().isEmpty())
 								longMsg.append(pia[j].getValidationMessage());
 							pia[j].setSelected(false, Product.STATE_PENDING);
							// now perform the selection
							CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, pia[j]));
 						}
                        CPMessageBroker.sendMessage(new CPBusyMsg("", "", 1));
					}


				}

			}
		}

		if (willIgnore && (installMode == MODE_DEFAULT || hasUnselectableProductsForPatch)) {
			if (Settings.getInstance().isBatchMode()) {
				if (Install.showMessage(6, strings[56], new StringBuffer(Messages.localize(strings[36])), new StringBuffer(Messages.localize(strings[35])), new ErrorDetail(Messages.localize(strings[39]) + errorMsg)) == 10) {
					CPMessageBroker.sendMessage(CPExitMsg.getInstance());
					CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
				}
			} else if (Settings.getInstance().isAutoMode()) {
				Install.showMessage(6, strings[40], new StringBuffer(Messages.localize(strings[41])), new StringBuffer(Messages.localize(strings[52])), new ErrorDetail(Messages.localize(strings[65]) + errorMsg));
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			} else {
				if (hasUnselectableProductsForPatch) {
					Install.showMessage(6, strings[53], new StringBuffer(Messages.localize(strings[45])), new StringBuffer(Messages.localize(strings[51])), new ErrorDetail(Messages.localize(strings[54])));
					return false;
				}
				Install.showMessage(6, strings[38], new StringBuffer(Messages.localize(strings[55])), new StringBuffer(Messages.localize(strings[48])), new ErrorDetail(Messages.localize(strings[57]) + errorMsg));
				return false;
			}
		}
		if (hasFailedInstalls) {
			String detStringStart = "";
			if (Install.isDetailedMode()) {
				detStringStart = Messages.localize(strings[49]);
			}
			if (!Settings.getInstance().isAutoMode()) {
				Install.showMessage(6, strings[62], new StringBuffer(Messages.localize(strings[67])), new StringBuffer(Messages.localize(strings[66])), new ErrorDetail(detStringStart + Messages.localize(strings[58]) + longMsg));
			}
			if (Settings.getInstance().isStopOnFailure()) {
				return false;
			}
		}

		CPGetMSIOptionsMsg optionsMsg = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage(optionsMsg);
		if (optionsMsg.getCheckConflicts()) {
			IPWCheckProductSelectionMsg csm = new IPWCheckProductSelectionMsg();
			CPMessageBroker.sendMessage(csm);
			if (!csm.getSuccess()) {
				return false;
			}
		}

		//close details dialog
		if (!Settings.getInstance().isBatchMode() && !Settings.getInstance().isConsoleMode() && !Settings.getInstance().isAutoMode()) {
			closeDetailWindow();
		}

		return true;
	}

	/**
	 * Remove details dialog window.
	 */
	public void removeDetailsDlg() {
		closeDetailWindow();
	}

	/**
	 * closeDetailWindow hides details dialog window.  
	 */
	private void closeDetailWindow() {
		detailToggle.setSelected(false);
		if (null != detailsDialog)
		{
			detailButtonClicked();
		}
	}

    private void detailButtonClicked() {
		if (null != detailsPane) {
			detailsPane.requestFocusInWindow();
		}
		if (null == detailsDialog) {
			return;
		}
		if (detailToggle.isSelected()) {
			detailsPane.requestFocusInWindow();
			detailsDialog.setVisible(true);
			detailToggle.setToolTipText(Messages.localize(strings[10]));
			detailsDialog.toFront();
		} else {
			detailsDialog.setVisible(false);
			detailToggle.setToolTipText(Messages.localize(strings[11]));
		}
		doTreeTableSelection(selectedRow);
    }

	/**
	 * @return Returns the releases.
	 */
	public ArrayList getSelectedReleases() {
		return selectedReleases;
	}
	

	/**
	 * Return required disk space for the application drive.
	 * @return Required disk space for app drive.
	 */
	public long getRequiredDiskSpace() {
		return getSWSpaceRequired();
	}
	
	/**
	 * Return required disk space for the doc drive.
	 * @return Required disk space for doc drive.
	 */
	public long getRequiredDocDiskSpace() {
		return getDocSpaceRequired();
	}
	
	/**
	 * Return available disk space for the application drive.
	 * @return Available disk space for app drive.
	 */
	public long getAvailableDiskSpace() {
		return availableSpace;
	}
	
	/**
	 * Return available disk space for the doc drive.
	 * @return Available disk space for doc drive.
	 */
	public long getAvailableDocDiskSpace() {
		return availableDocSpace;
	}

	/**
	 * @see com.raltetor.install.controlpanel.gui.ContentArea#getScreenTitle()
	 */
	public String getScreenTitle() {
		return screenTitle;
	}

	public String getQALocator() {
		return installMode != MODE_DEFAULT 
			? InstallGUI.locatorSeparator + strings[3] + InstallGUI.locatorSeparator + strings[2] + InstallGUI.locatorSeparator + qaBaseName
			: qaLocator.intern();
	}

	public void setSourceRepoInfoMsgSent(IPWSetSourceRepoInfoMsg sourceInfoMsg) {
		this.sourceRepoInfo = sourceInfoMsg.getGUIInfo();
	}


	public void removeAllMsgListeners() {
		removeMsgListenersHelper();	
	}
	
	private void removeMsgListenersHelper() {
		CPMessageBroker.removeMsgListener(IPWSetDiskSpaceAvailableMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWDiskSpaceRequiredMsg.getInstance(), this);
		CPMessageBroker.removeMsgListener(IPWSetSourceRepoInfoMsg.getInstance(), this);
	}
	
	private void freeTrees() {
		if (tree != null) {
			tree.freeResources();
			tree.removeAll();
			tree = null;
		}
		if (previousTree != null) {
			previousTree.freeResources();
			previousTree.removeAll();
			previousTree = null;
		}
		if (table != null) {
			table.freeResources();
			table = null;
		}
	}
	public void freeResources() {
		removeMsgListenersHelper();
		freeTrees();
	}
	
	/**
	 * getText returns the contents of the details pane.
	 */
	public String getText() {
		return detailsPane == null ? null : detailsPane.getText();
	}
	
	public String getTextFromHTML() {
        Document doc = detailsPane.getDocument();
        int length = doc.getLength();
        StringBuffer productNameBuf = null;
        String text;
        try {
            text = doc.getText(0, length);
        } catch (BadLocationException e) {
            e.printStackTrace();
            text = Messages.localize(strings[1]) + e.getMessage();
        }
        return text;
	}

	public FocusOOBETreeTable getTable() {
		return table;
	}
	
	/**
     * FocusJEditorPane extends JEditorPane and provides a focus listener
     * as well as an internal key listener for the scroll keys.
	 */
	public class FocusJEditorPane extends JEditorPane implements FocusListener, HyperlinkListener {
		private Border originalBorder = null;
		private Border focusBorder = null;

		public FocusJEditorPane() {
			super();
			this.setFont(new Font(Install.fontName, Font.PLAIN, 12));
			this.addFocusListener(this);
			this.addHyperlinkListener(this);
		}

		/**
		 * processKeyEvent scrolls the pane for the scroll keys and passes
		 * any other keys but Tab on to super.
		 * @param ke
		 */
		protected void processKeyEvent(KeyEvent ke) {
			Point viewPos;
			Rectangle rect;
			switch (ke.getKeyCode()) {
				case KeyEvent.VK_UP:
					detailsScrollBar.setValue(detailsScrollBar.getValue() - detailsScrollBar.getBlockIncrement());
					return;
				case KeyEvent.VK_DOWN:
					detailsScrollBar.setValue(detailsScrollBar.getValue() + detailsScrollBar.getBlockIncrement());
					return;
				case KeyEvent.VK_HOME:
					viewPos = detailsScroll.getViewport().getViewPosition();
					viewPos.y = 0;
					detailsScroll.getViewport().setViewPosition(viewPos);
					detailsScroll.revalidate();
					return;
				case KeyEvent.VK_END:
					viewPos = detailsScroll.getViewport().getViewPosition();
					viewPos.y = getHeight() -1;
					detailsScroll.getViewport().setViewPosition(viewPos);
					detailsScroll.revalidate();
					return;
				case KeyEvent.VK_PAGE_UP:
					if (ke.getID() != KeyEvent.KEY_RELEASED) {
						return;
					}
					rect = detailsScroll.getViewport().getViewRect();
					viewPos = detailsScroll.getViewport().getViewPosition();
					viewPos.y -= (rect.height - 20);
					if (viewPos.y < 0)
						viewPos.y = 0;
					detailsScroll.getViewport().setViewPosition(viewPos);
					detailsScroll.revalidate();
					return;
				case KeyEvent.VK_PAGE_DOWN:
					if (ke.getID() != KeyEvent.KEY_RELEASED) {
						return;
					}
					rect = detailsScroll.getViewport().getViewRect();
					viewPos = detailsScroll.getViewport().getViewPosition();
					viewPos.y = viewPos.y + rect.height - 20;
					int y = getHeight() - 1;
					if ((viewPos.y + rect.height - 20) >= y) {
						viewPos.y = y;
					}
					detailsScroll.getViewport().setViewPosition(viewPos);
					detailsScroll.revalidate();
					return;
				default:
					break;
			}
			if (ke.getKeyCode() !=KeyEvent.VK_TAB) super.processKeyEvent(ke);
		}

		/**
		 * focusGained sets a focus border around FocusJEditorPane
		 * @param e causes focus to be displayed around texteditor
		 */
		public void focusGained(FocusEvent e) {
			if (originalBorder==null) {
				originalBorder = detailsContainer.getBorder();
				if (originalBorder != null) {
					focusBorder = new LineBorder(InstallGUI.focusColor);
				}
			}
			if (focusBorder != null) {
				detailsContainer.setBorder(focusBorder);
			}
		}
		/**
		 * focusLost removes the focus border around FocusJEditorPane
		 * @param e causes focus to be removed from texteditor
		 */
		public void focusLost(FocusEvent e) {
			detailsContainer.setBorder(originalBorder);
		}
		
		/**
		 * scrollToTag scrolls the displayed view of the document to the given reference.
		 * @param imageName is used for searching tags in the html document.
		 */
		public void scrollToTag(String imageName){
			this.scrollToReference(imageName);
		}
		
		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){ 
				try { 
					Install.launchFile(e.getDescription());
				} catch(Exception ex){
					ex.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * FocusOOBETreeTable extends OOBETreeTable with focus handling, key scrolling
	 * and QA helpers.
	 */
	public class FocusOOBETreeTable extends OOBETreeTable implements FocusListener {
		//Tree backing this table
		private IPWTree tree = null;
		private Border headerBorder = null;
		private Border cellBorder = null;
		private static final String[] messages;

		static {
			String[] encoded = { "", "", "", "", "", "", "", "", "" };
			messages = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				messages[n] = decode(encoded[n], 64, 107, 11, 72, 51);
			}
		}
		
		/**
		 * FocusOOBETreeTable extends OOBETreeTable to implement selection and paint highlighting.
		 * @param tree std XTreeTable implementation.
		 * @param buttonListener action listener for table buttons
		 */
		public FocusOOBETreeTable(IPWTree tree, ActionListener buttonListener) {
			super(tree, buttonListener);
			this.tree = tree;
			this.addFocusListener(this);
			this.getTableHeader().setDefaultRenderer(new PlainTableHeaderRenderer());
		}
		
		/**
		 * Return a tool tip text for the table cell that the mouse is currently
		 * over. Unselectable objects should yield an appropriate message.
		 * @param e The triggering mouse event.
		 * @return The tool tip text, or <code>null</code> to indicate that
		 * no tool tip should be shown for this cell.
		 */
		public String getToolTipText(MouseEvent e){
			int row = rowAtPoint(e.getPoint());
			int column = columnAtPoint(e.getPoint());
			// check box column: unselectable nodes get their own message
			if (0 == column) {
				TreePath path = tree.getPathForRow(row);
				if (null != path) {
					TreeNode node = (TreeNode) path.getLastPathComponent();
					// if unselectable
					if (null != node && node instanceof IPWTreeNode) {
						if (((IPWTreeNode)node).isUnselectable()) {
							return Messages.localize(messages[1]);
						}					
					}
				}				
			}
			return super.getToolTipText(e);
		}
		
		/**
		 * processKeyEvent performs tree selection with up, down arrows.
		 * @param e
		 */
		protected void processKeyEvent(KeyEvent e) {
			if (tree != null) {
				tree.publicProcessKeyEvent(e);
			}
			Point viewPos = null;
			Rectangle rect = null;
			Rectangle refreshRect = null;
			switch(e.getKeyCode()) {
				case KeyEvent.VK_PAGE_UP:
					if (e.getID() == KeyEvent.KEY_RELEASED) {
						rect = treeScrollPane.getViewport().getViewRect();
						viewPos = treeScrollPane.getViewport().getViewPosition();
						viewPos.y = viewPos.y - rect.height + getRowHeight();
						if (viewPos.y < 0)
							viewPos.y = 0;
						int row = rowAtPoint(viewPos);
						if (row < 0)
							row = 0;
						refreshRect = getCellRect(row, 0, true);
						viewPos.y = refreshRect.y;
						treeScrollPane.getViewport().setViewPosition(viewPos);
						tree.setSelectionInterval(row, row);
					}
					break;
				case KeyEvent.VK_PAGE_DOWN:
					if (e.getID() == KeyEvent.KEY_RELEASED) {
						rect = treeScrollPane.getViewport().getViewRect();
						viewPos = treeScrollPane.getViewport().getViewPosition();
						viewPos.y += rect.height;
						int row = rowAtPoint(viewPos);
						if (row < 0)
							row = getRowCount() - 1;
						refreshRect = getCellRect(row, 0, true);
						viewPos.y = refreshRect.y;
						//Make sure we are not reducing the view.
						Rectangle lastRect = getCellRect(getRowCount() - 1, 0, true);
						//Get the distance from bottom and make sure it is more than the rectangle height
						int yDiff = lastRect.y + lastRect.height - rect.height;
						//If y view position greater than the bottom y pixel, scroll as much as you can
						if (viewPos.y >= yDiff) {
							treeScrollPane.getViewport().scrollRectToVisible(refreshRect);
						} else {
							treeScrollPane.getViewport().setViewPosition(viewPos);
						}
						tree.setSelectionInterval(row, row);
					}
					break;
				case KeyEvent.VK_END:
					refreshRect = getCellRect(getRowCount() - 1, 0, true);
					treeScrollPane.getViewport().scrollRectToVisible(refreshRect);
					break;
				case KeyEvent.VK_HOME:
					viewPos = treeScrollPane.getViewport().getViewPosition();
					viewPos.y = 0;
					treeScrollPane.getViewport().setViewPosition(viewPos);
					break;
				case KeyEvent.VK_UP:
					//Make sure the row is not scrolled out of view and is fully viewable
					refreshRect = getCellRect(getSelectedRow(), 0, true);
					rect = treeScrollPane.getViewport().getViewRect();
					if (refreshRect.y < rect.y) {
						viewPos = treeScrollPane.getViewport().getViewPosition();
						viewPos.y -= refreshRect.height;
						if (viewPos.y < 0)
							viewPos.y = 0;
						treeScrollPane.getViewport().setViewPosition(viewPos);
					}
					break;
				case KeyEvent.VK_DOWN:
					//For keys press, make sure the selected row is never scrolled out of view
					refreshRect = getCellRect(getSelectedRow(), 0, true);
					rect = treeScrollPane.getViewport().getViewRect();
					//If the row is below the visible area, scroll down by one row
					if (refreshRect.y + refreshRect.height > rect.y + rect.height) {
						viewPos = treeScrollPane.getViewport().getViewPosition();
						viewPos.y += refreshRect.height;
						treeScrollPane.getViewport().setViewPosition(viewPos);
					}
					break;
				default:
					break;
			}
			if (e.getKeyCode() !=KeyEvent.VK_TAB) {
				super.processKeyEvent(e);
			}
			else {
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					if (e.getModifiers()==KeyEvent.SHIFT_MASK) {
						transferFocusBackward();
						return;
					}
					transferFocus();
				}
			}
			return;
		}

		public void focusGained(FocusEvent e) {
		}
		
		public void focusLost(FocusEvent e) {
		}
		
		/**
		 * Check if row is expandable.
		 * @param row row number to verify
		 * @return true - if the given row has children.
		 * @throws Exception for invalid row/tree/path/node.
		 */
		public boolean isExpandable(int row) throws Exception {
			if (tree != null) {
				TreePath path = tree.getPathForRow(row);
				if (path == null)
					throw new Exception(Messages.localize(messages[6]));
				TreeNode node = (TreeNode) path.getLastPathComponent();
				if (node == null)
					throw new Exception(Messages.localize(messages[8]));
				return node.getChildCount()>0;
			}
			throw new Exception(Messages.localize(messages[7]));
		}	
	
		/**
		 * Check if row expanded.
		 * @param row row number to verify
		 * @return true - if the given row is expanded.
		 * @throws Exception for invalid tree.
		 */
		public boolean isExpanded(int row) throws Exception {
			if (tree != null) {
				return tree.isExpanded(row);
			}
			throw new Exception(Messages.localize(messages[0]));
		}	
	
		/**
		 * Return CheckBox Rectangle for the given row.
		 * @param row row that we need checkbox rectangle for
		 * @return Rectangle
		 * @throws Exception for invalid row/tree/path/node.
		 */
		public Rectangle getRowCheckBoxRect(int row) throws Exception {
			if (tree != null) {
				TreePath path = tree.getPathForRow(row);
				if (path == null)
					throw new Exception(Messages.localize(messages[5]));
				TreeNode node = (TreeNode) path.getLastPathComponent();
				if (node == null)
					throw new Exception(Messages.localize(messages[4]));
				if (node instanceof CheckTreeNode) {
						Rectangle rect = tree.getRowBounds(row);
						return new Rectangle(rect.x, 4, 12, 12);
				}
				throw new Exception(Messages.localize(messages[2]));
			}
			throw new Exception(Messages.localize(messages[3]));
		}	
		
		/**
		 * Collapse All.
		 */
		public void collapseAll() {
			tree.collapseAll();
		}
		
		public void collapseRow(int row) {
			tree.collapseRow(row);
		}
		
		public void expandRow(int row) {
			tree.expandRow(row);
		}
		
		public boolean isRowVisible(int row) {
			Rectangle rect = tree.getRowBounds(row);
			Rectangle viewRect = ((JViewport)this.getParent()).getViewRect();
			int top = viewRect.y;
			int bottom = viewRect.y + viewRect.height;
			if (rect.y >= top && rect.y <= bottom)
				return true;
			return false;
		}
		
		public boolean isRowChecked(int row) {
			CheckTreeNode node = (CheckTreeNode) tree.getPathForRow(row).getLastPathComponent();
			return node.isSelected();
		}
		
		/**
		 * Uncheck all root level items.
		 */
		public void uncheckAll() {
			uncheckAll(false);
		}
		
		public void uncheckAll(boolean clearSelectedRows) {
			//Deselect all nodes through the root node.
			CheckTreeNode node = (CheckTreeNode) tree.getPathForRow(0).getLastPathComponent();
			node = (CheckTreeNode) node.getParent();
			node.setSelected(false, Product.STATE_READY);
			if (clearSelectedRows) {
				clearSelection();
			}
			repaint();
		}
		
		/**
		 * qaExpandAll expands or collapses all rows.
		 * @param expand 	expand all rows if true
		 * @return boolean - true success, false failure
		 */
		public boolean qaExpandAll(boolean expand) {
			if (null != IPWProductSelectCA.this.tree) {
				expandAllProducts(expand);
				return true;
			}
			return false;
		}
		
		/**
		 * qaProdSel checks a checkbox and selects the appropriate product row in the table. 
		 * @param checked set to true for "checked" state
		 * @param instance select this matching value if positive or every match if zero
		 * @param releaseID match name of ID tag value
		 * @return boolean - true success, false failure
		 */
		public boolean qaProdSel(boolean checked, int instance, String releaseID) {
			boolean bGood = false;
			int occurrence = 0;
			if (tree != null) {
				expandAllProducts(true);

				for(int c=0, count=tree.getRowCount();c<count;c++) {
					TreePath path = tree.getPathForRow(c);
					TreeNode node = (TreeNode) path.getLastPathComponent();
					if (node instanceof IPWTreeNode) {
						JLabel label = ((IPWTreeNode)node).getLabel();
						if (label!=null && label.getText().compareToIgnoreCase(releaseID)==0) {
							occurrence++;
							if (instance == 0) {
								((IPWTreeNode)node).setSelected(checked, Product.STATE_READY);
								tree.setSelectionPath(path);
								bGood = true;
								continue;
							}
							if (instance == occurrence) {
								((IPWTreeNode)node).setSelected(checked, Product.STATE_READY);
								tree.setSelectionPath(path);
								return true;
							}
						}
					}
				}
			}
			return bGood;
		}
		/**
		 * qaProdRowSel selects a product row. 
		 * @param checked set to true for "checked" state
		 * @param fExpand expand all rows first
		 * @param index of row to be selected
		 * @return boolean - true success, false failure
		 */
		public boolean qaProdRowSel(boolean checked, boolean fExpand, int index) {
			boolean fRet = false;
			index--; //make index zero based
			if (tree != null) {
				if (fExpand)
					expandAllProducts(true);
				if (index >= 0 && index < tree.getRowCount()) {
					TreePath path = tree.getPathForRow(index);
					TreeNode node = (TreeNode) path.getLastPathComponent();
					if (node instanceof IPWTreeNode) {
							((IPWTreeNode)node).setSelected(checked, Product.STATE_READY);
							tree.setSelectionPath(path);
							fRet = true;
					}
				}
			}
			return fRet;
		}
		
		/**
		 * qaProdRowHighlight highlights a product row. 
		 * @param fExpand expand all first
		 * @param index row index to highlight
		 * @return boolean - true success, false failure
		 */
		public boolean qaProdRowHighlight(boolean fExpand, int index) {
			boolean fRet = false;
			index--; //make index zero based
			if (tree != null) {
				if (fExpand)
					expandAllProducts(true);
				if (index >= 0 && index < tree.getRowCount()) {
					tree.setSelectionRow(index);
					fRet = true;
				}
			}
			return fRet;
		}

		/**
		 * qaProdHighlight highlights a product row. 
		 * @param instance select this matching value
		 * @param releaseID match name of ID tag value
		 * @return boolean - true success, false failure
		 */
		public boolean qaProdHighlight(int instance, String releaseID) {
			boolean fRet = false;
			int occurrence = 0;
			if (tree != null) {
				expandAllProducts(true);

				for(int c=0, count=tree.getRowCount();c<count;c++) {
					TreePath path = tree.getPathForRow(c);
					TreeNode node = (TreeNode) path.getLastPathComponent();
					if (node instanceof IPWTreeNode) {
						JLabel label = ((IPWTreeNode)node).getLabel();
						if (label!=null && label.getText().compareToIgnoreCase(releaseID)==0) {
							occurrence++;
							if (instance == occurrence) {
								tree.setSelectionRow(c);
								return true;
							}
						}
					}
				}
			}
			return fRet;
		}
	}	
	
	public static class DetailsDialog extends JDialog {
		private int totalScreenWidth = 0; 
		private static final String labels[] = {
				decode("", 21, 68, 30, 95, 2),
				decode("", 21, 68, 30, 95, 2)
		};

		public DetailsDialog(JPanel details) {
			super(InstallGUI.getApp());
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setAutoRequestFocus(true);
			
			JPanel topPanel = new JPanel(new BorderLayout());
			topPanel.add(details, labels[0]);
			JLabel dummyLabel = new JLabel();
			
			// traversing into this focusable label brings the application to the front
			dummyLabel.setFocusable(true); 
			dummyLabel.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					InstallGUI.getApp().toFront();
				}

				public void focusLost(FocusEvent e) {
				}
			});
			
			topPanel.add(dummyLabel, labels[1]);
			getContentPane().add(topPanel);
			Rectangle bounds = InstallGUI.getApp().getBounds();
			setMinimumSize(new Dimension(400, bounds.height));
			// sum the widths of all screens
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    GraphicsDevice[] devices = env.getScreenDevices();
		    for (int i = 0; i < devices.length; i++) {
			    DisplayMode mode = devices[i].getDisplayMode();
			    if (null != mode) {
			    	totalScreenWidth = totalScreenWidth + mode.getWidth();
			    }
		    }
			pack();
		}
		public void freeResources() {
			removeAll();
		}
		public void setVisible(boolean visible){
			if (visible){
				Rectangle bounds = InstallGUI.getApp().getBounds();
				Point p = new Point();
				// place the dialog inside the main window when it does not fit beside it
				if (totalScreenWidth < (bounds.x + bounds.width + 400)) {
					p.x = bounds.x + bounds.width -400;
					p.y = bounds.y;
				} else {
					p.x = bounds.x + bounds.width;
					p.y = bounds.y;
				}
				setLocation(p);
			}
			super.setVisible(visible);
			toFront();
		}
	}
	
	/**
	 * CPToggleButton renders toggle button for details innerpanel
	 */
	public static class CPToggleButton extends JToggleButton {
		private static final String strings[] = {
				decode("", 68, 65, 75, 31, 110),
				decode("", 68, 65, 75, 31, 110),
				decode("", 68, 65, 75, 31, 110)
		};
		public CPToggleButton(Action action) {
			super(action);
			this.setContentAreaFilled(false);
			this.setBorderPainted(false);
			this.setBackground(Color.WHITE);
			this.setToolTipText(Messages.localize(strings[1]));
			final ImageIcon expanded = InstallGUI.getImageIcon(strings[2]);
			final ImageIcon collapsed = InstallGUI.getImageIcon(strings[0]);
			this.setIcon(expanded);
			this.setRolloverEnabled(true);
			this.setRolloverIcon(collapsed);
			this.setRolloverSelectedIcon(expanded);
			
			this.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					JToggleButton button = (JToggleButton) e.getComponent();
					if (!button.isSelected()) {
						CPToggleButton.this.setRolloverIcon(expanded);
					} else {
						CPToggleButton.this.setRolloverSelectedIcon(expanded);
					}
					button.setIcon(collapsed);
				}

				public void focusLost(FocusEvent e) {
					JToggleButton button = (JToggleButton) e.getComponent();
					if (button.isSelected()) {
						CPToggleButton.this.setRolloverSelectedIcon(collapsed);
					} else {
						CPToggleButton.this.setRolloverIcon(collapsed);
					}
					button.setIcon(expanded);
				}
			});
			
			this.setPreferredSize(new Dimension(expanded.getIconWidth()+5, 
					expanded.getIconHeight()));
			this.setMaximumSize(new Dimension(expanded.getIconWidth()+5, 
					expanded.getIconHeight()));
			this.setMinimumSize(new Dimension(expanded.getIconWidth()+5, 
					expanded.getIconHeight()));
			this.setMargin(new Insets(0,0,0,-5));
		}
	}
	
	/**
	 *The LabelRenderer class provides a label renderer for any objects derived from JLabel.
	 */
	public class LabelRenderer extends JLabel implements TableCellRenderer {

		public LabelRenderer() {	
			super();
			setOpaque(true);
		}

		/**
		 * getTableCellRendererComponent returns the JLabel value itself.
		 * @param table needed by the methods signature
		 * @param value contains some sort of JLabel
		 * @param isSelected needed by the methods signature
		 * @param row row index of the selection
		 * @param column needed by the methods signature
		 * @param hasFocus needed by the methods signature
		 * @return a TableCellRender that is display ready
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
  		   JLabel c = (JLabel) value;
			return c;
		}
	}
	
	public class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

		public ComboBoxRenderer() {
			super();
			setOpaque(true);
		}
		
		/**
		 * getTableCellRendererComponent returns the JComboBox value itself.
		 * @param table needed by the methods signature
		 * @param value contains some sort of JComboBox
		 * @param isSelected needed by the methods signature
		 * @param row row index of the selection
		 * @param column needed by the methods signature
		 * @param hasFocus needed by the methods signature
		 * @return a TableCellRender that is display ready
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JComboBox c = (JComboBox) value;
			return c;
		}
	}
	
	public static class ComboBoxEditor extends JComboBox implements TableCellEditor {
		private static final String tooltip = decode("", 16, 68, 76, 27, 55);
		// Registered cell editor listeners.
		protected transient Vector listeners;
		protected ActionListener actionListener = null;
		
		public ComboBoxEditor(ActionListener actionListener) {
			super();
			setOpaque(true);
			setToolTipText(tooltip);
			listeners = new Vector();
			this.actionListener = actionListener;
			addActionListener(this.actionListener);
		}
		
		/**
		 * getTableCellEditorComponent returns this editor. Table
		 * information is not used.
		 * 
		 * @param table
		 *            object.
		 * @param value
		 *            needed by the TableCellEditor interface.
		 * @param isSelected
		 *            not used.
		 * @param row
		 *            not used.
		 * @param column
		 *            not used.
		 * @return the Component being edited.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return this;
		}
	
		/**
		 * Tells the editor to cancel editing and not accept any partially
		 * edited values.
		 */
		public void cancelCellEditing() {
			fireEditingCanceled();
		}
	
		/**
		 * The editor itself is returned as the cell value.
		 * @return the Editor for the table cell.
		 */
		public Object getCellEditorValue() {
			return this;
		}
	
		/**
		 * Returns true to indicate that the cell is editable.
		 * 
		 * @param anEvent
		 *            not used.
		 * @return true
		 */
		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}
	
		/**
		 * Returns false to indicate that the editing cell should not be selected.
		 * 
		 * @param anEvent
		 *            not used.
		 * @return false
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			return false;
		}
	
		/**
		 * Tells the editor to stop editing and accept any partially edited
		 * value as the value of the editor.
		 * 
		 * @return true
		 */
		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}
	
		/**
		 * Adds a CellEditorListener to the listener vector.
		 * 
		 * @param l
		 *            listener
		 */
		public void addCellEditorListener(CellEditorListener l) {
			listeners.addElement(l);
		}
	
		/**
		 * Removes a CellEditorListener from the listener vector.
		 * 
		 * @param l
		 *            listener
		 */
		public void removeCellEditorListener(CellEditorListener l) {
			listeners.removeElement(l);
		}
	
		/**
		 * fireEditingCanceled calls the editingCanceled() method of all CellListeners.
		 */
		protected void fireEditingCanceled() {
			ChangeEvent e = new ChangeEvent(this);
			for (int i = listeners.size() - 1; i >= 0; i--) {
				((CellEditorListener) listeners.elementAt(i)).editingCanceled(e);
			}
		}
	
		/**
		 * Directs all listeners to stop editing and accept the edited contents.
		 */
		protected void fireEditingStopped() {
			ChangeEvent e = new ChangeEvent(this);
			for (int i = listeners.size() - 1; i >= 0; i--) {
				((CellEditorListener) listeners.elementAt(i)).editingStopped(e);
			}
		}
		
		public void freeResources() {
			listeners.removeAllElements();
			listeners = null;
			removeActionListener(actionListener);
			actionListener = null;
			removeAll();
		}
	}
	
	/**
	 * Table model for the disk space summary.
	 */
	class DiskSpaceTableModel extends AbstractTableModel {
		private int rowCount = 2;
		private String[] columnNames = {columnKeys[1], columnKeys[0]};
		private static final String[] columnKeys = {
				decode("", 29, 8, 13, 14, 96),
				decode("", 29, 8, 13, 14, 96)
		};

		public DiskSpaceTableModel() {
			super();
		}

		/**
		 * getColumnCount returns the number of columns in this table.
		 * 
		 * @return int
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * getRowCount returns the number of rows in this table.
		 * 
		 * @return int
		 */
		public int getRowCount() {
			return rowCount;
		}
		/**
		 * getColumnName returns the column name according to the index.
		 * 
		 * @param col
		 *            index of the column
		 * @return String
		 */
		public String getColumnName(int col) {
			return (columnNames[col]);
		}
		/**
		 * getColumnClass returns the class of the values in the column.
		 * 
		 * @param column
		 *            index of the column
		 * @return Class
		 */
		public Class getColumnClass(int column) {
			return (getValueAt(0, column).getClass());
		}

		/**
		 * getValueAt returns the value contained in the 0-based row, col cell.
		 * 
		 * @param row
		 *            row number
		 * @param col
		 *            column number
		 * @return the value from the specified cell
		 */
		public Object getValueAt(int row, int col) {
			if (col == 0) {
				if (row == 0) {
					return requiredLabel;
				} else {
					return availableLabel;
				}
			}
			if (row == 0) {
				if (Settings.getInstance().getInstallType().equals(ControlPanelController.installDocOnlyValue))
					return requiredDocValue;
				else
					return requiredSpaceValue;
			} else {
				return availableValue;
			}
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
	
	/**
	 * Render plain headers.
	 */
	class PlainTableHeaderRenderer extends JLabel implements TableCellRenderer {

		public PlainTableHeaderRenderer() {
			super();
			setBorder(new EmptyBorder(10, 0, 10, 0));
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			this.setText(value.toString());
			this.setBackground(Color.WHITE);
			this.setOpaque(true);
			return this;
		}
	}
	
}
