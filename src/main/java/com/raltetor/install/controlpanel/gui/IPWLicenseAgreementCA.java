package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.TeeInputStream;
import com.raltetor.install.controlpanel.EditorPanePrinter;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.ComponentEntry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.NetUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 *
 * This displays the License Agreement Content Area.
 */
public class IPWLicenseAgreementCA extends ContentArea {
	/**
	 *
	 * This JEditorPane lets you scroll through the text with the keyboard:
	 * pg up/dn, up/down arrow keys, home/end.
	 */
	public class FocusJEditorPane extends JEditorPane implements FocusListener {
		private Border unfocusedBorder = null;
		private Border focusedBorder = null;

		public FocusJEditorPane() {
			super();
			this.addFocusListener(this);
			this.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
		 */
		protected void processKeyEvent(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DOWN:
				eulaScrollBar.setValue(eulaScrollBar.getValue() + eulaScrollBar.getBlockIncrement());
				break;
			case KeyEvent.VK_UP:
				eulaScrollBar.setValue(eulaScrollBar.getValue() - eulaScrollBar.getBlockIncrement());
				break;
			case KeyEvent.VK_PAGE_DOWN:
				if (e.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle r = eulaScrollPane.getViewport().getViewRect();
					Point p = eulaScrollPane.getViewport().getViewPosition();
					p.y = p.y + r.height - 20;

					int maxY = getHeight() - 1;
					if (p.y + r.height - 20 >= maxY)
						p.y = maxY;

					eulaScrollPane.getViewport().setViewPosition(p);
					eulaScrollPane.revalidate();
				}
				break;
			case KeyEvent.VK_PAGE_UP:
				if (e.getID() == KeyEvent.KEY_RELEASED) {
					Rectangle r = eulaScrollPane.getViewport().getViewRect();
					Point p = eulaScrollPane.getViewport().getViewPosition();
					p.y = p.y - r.height + 20;
					if (p.y < 0)
						p.y = 0;
					eulaScrollPane.getViewport().setViewPosition(p);
					eulaScrollPane.revalidate();
				}
				break;
			case KeyEvent.VK_END:
				Point p = eulaScrollPane.getViewport().getViewPosition();
				p.y = getHeight() - 1;
				eulaScrollPane.getViewport().setViewPosition(p);
				eulaScrollPane.revalidate();
				break;
			case KeyEvent.VK_HOME:
				p = eulaScrollPane.getViewport().getViewPosition();
				p.y = 0;
				eulaScrollPane.getViewport().setViewPosition(p);
				eulaScrollPane.revalidate();
				break;
			default:
				if (e.getKeyCode() != KeyEvent.VK_TAB)
					super.processKeyEvent(e);
				break;
			}
		}

		public void focusGained(FocusEvent e) {
			if (unfocusedBorder == null) {
				unfocusedBorder = eulaBorderPanel.getBorder();
				focusedBorder = new CompoundBorder(new LineBorder(InstallGUI.highlightColor, 1, true), new EmptyBorder(5, 5, 5,
						5));
			}
			eulaBorderPanel.setBorder(focusedBorder);
		}

		public void focusLost(FocusEvent e) {
			eulaBorderPanel.setBorder(unfocusedBorder);
		}

		protected void paintComponent(Graphics g) {
			try {
				super.paintComponent(g);
			} catch (SecurityException se) {
				// Ignored
			}
		}

		protected void printComponent(Graphics g) {
			try {
				super.printComponent(g);
			} catch (SecurityException se) {
				// Ignored
			}
		}
	}

	private JPanel eulaBorderPanel = null;
	private JLabel titleLabel = null;
	InstallGUI.MIPTextPane messagePane = null;
	private JScrollBar eulaScrollBar = null;

	private boolean batchToolMode = false;

	private boolean hasMoreEulas = false;

	private FocusJEditorPane eulaPane = null;

	JScrollPane eulaScrollPane = null;

	private Iterator eulaIterator = null;

	private int eulaCount = 1;

	public IPWLicenseAgreementCA() {
		super(screenTitle, // Title text for this content area
				null,
				new ButtonNavArea.Configuration(1, 0, ButtonNavArea.AGREEMENT_BUTTONS));

		screenTitle = Messages.localize(strings[54]);
		title = screenTitle; // Set Content area's title
		agreementTitle = Messages.localize(strings[51]);

		setLayout(new BorderLayout());

		JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);
		
		this.eulaPane = new FocusJEditorPane();
		this.eulaPane.setName(strings[56]);
		this.eulaPane.setContentType(strings[57]);
		this.eulaPane.setEditable(false);
		
		loadEula();

		eulaScrollPane = new JScrollPane(eulaPane);
		eulaScrollPane.setFocusable(false);
		eulaScrollPane.getHorizontalScrollBar().setFocusable(false);
		eulaScrollPane.getVerticalScrollBar().setFocusable(false);
		eulaScrollPane.getHorizontalScrollBar().setName(new String(strings[60]));
		eulaScrollPane.getVerticalScrollBar().setName(new String(strings[45]));

		eulaScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		eulaScrollBar = eulaScrollPane.getVerticalScrollBar();
		eulaScrollPane.getViewport().setBackground(eulaPane.getBackground());

		eulaScrollPane.setBorder(null);

		eulaBorderPanel = new JPanel(new BorderLayout());
		eulaBorderPanel.setOpaque(false);
		eulaBorderPanel.add(eulaScrollPane, strings[59]);

		// initialize the border of the eulaBorderPanel
		eulaBorderPanel.setBorder(new CompoundBorder(new LineBorder(Color.WHITE, 1, true), new EmptyBorder(5, 5, 5, 5)));

		JPanel panel = new JPanel(new BorderLayout(0, 20));
		panel.setOpaque(false);
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		panel.add(eulaBorderPanel, strings[50]);

		p.add(panel, strings[61]);

		// Message
		messagePane = new InstallGUI.MIPTextPane(Messages.localize(strings[47]));
		messagePane.setDoubleBuffered(true);
		messagePane.setFont(new Font(Install.fontName, Font.BOLD, 12));
		messagePane.setBorder(new EmptyBorder(10, 60, 10, 60));

		p.add(messagePane, strings[52]);

		add(p, strings[49]);

		CPPushButton saveButton = new CPPushButton(strings[53], new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				((JButton) e.getSource()).getModel().setRollover(false);
				saveButtonClicked();
			}
		});

		saveButton.setMargin(new Insets(-2, -2, -2, -2));
		saveButton.setToolTipText(Messages.localize(strings[62]));
		saveButton.setMnemonic('S');
		saveButton.setName(strings[46]);
		saveButton.setEnabled(true);

		CPPushButton printButton = new CPPushButton(strings[48], new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				((JButton) e.getSource()).getModel().setRollover(false);
				printButtonClicked();
			}
		});
		printButton.setMargin(new Insets(-2, -2, -2, -2));
		printButton.setToolTipText(Messages.localize(strings[55]));
		printButton.setMnemonic('P');
		printButton.setName(strings[58]);
		printButton.setEnabled(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(new EmptyBorder(20, 0, 20, 20));
		buttonPanel.setDoubleBuffered(true);
		buttonPanel.setOpaque(true);
		buttonPanel.setBackground(Color.white);
		buttonPanel.add(saveButton);
		buttonPanel.add(new JLabel(" "));
		buttonPanel.add(printButton);
		add(buttonPanel, strings[44]);
	}

	private void loadEula() {
		try {
			java.net.URL urlPath = Install.getLocalizedUrl();
			if (urlPath == null) {
				StringBuffer errorText = new StringBuffer(Messages.localize(strings[5]));
				ErrorDetail detail = new ErrorDetail(Messages.localize(strings[3]));
				if (Install.isSplashShowing()) {
					Install.hideSplash();
				}
				String title = strings[10];
				StringBuffer errorDialogText = new StringBuffer(Messages.localize(strings[4]));
				Install.showMessage(6, title, errorDialogText, errorText, detail);
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
			}
			eulaPane.setContentType(strings[7]);
			eulaPane.setPage(urlPath);
		} catch (Exception e) {
			StringBuffer errorText = new StringBuffer(Messages.localize(strings[8]));
			ErrorDetail detail = new ErrorDetail(Messages.localize(strings[6]));
			if (Install.isSplashShowing()) {
				Install.hideSplash();
			}
			String title = strings[2];
			StringBuffer errorDialogText = new StringBuffer(Messages.localize(strings[9]));
			Install.showMessage(6, title, errorDialogText, errorText, detail);
			CPMessageBroker.sendMessage(CPExitMsg.getInstance());
			CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(0));
		}
	}

	/**
	 * @param qaLocator
	 *            <code>String</code> to be displayed at the top when QA Mode is
	 *            on.
	 */
	public IPWLicenseAgreementCA(String qaLocator) {
		super(new String(""),
				new String(""),
				new ButtonNavArea.Configuration(1, 0, ButtonNavArea.AGREEMENT_BUTTONS));
		setLayout(new BorderLayout());
		JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);

		setLayout(new BorderLayout());

		titleLabel = new JLabel(qaLocator);
		titleLabel.setHorizontalAlignment(JLabel.CENTER);
		titleLabel.setFont(new Font(Install.fontName, Font.BOLD, 20));
		p.add(titleLabel, strings[17]);
		add(p, strings[18]);
	}

	/**
	 * This resets the position of the text in the EULA back to the top.
	 */
	public void resetScreen() {
		if (null != eulaScrollPane) {
			Point p = new Point(0, 0);
			eulaScrollPane.getViewport().setViewPosition(p);
		}
	}

	/**
	 * This overrides the method from the superclass ContentArea and does the
	 * verification for you of whether was selected on this panel: will display
	 * the next EULA in the list or will send you on to the next ContentArea
	 * 
	 * @return boolean telling if the Next button was pressed to send you to the
	 *         next ContentArea
	 */
	public boolean isValidExitState() {
		if (hasMoreEulas) {
			showNextEula();
			return !hasMoreEulas;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @return boolean telling if multiple EULAs were to be displayed on this
	 *         screen
	 */
	public boolean hasMoreThan1Eula() {
		return hasMoreEulas;
	}

	/**
	 * @return value of <code>screenTitle</code> to display
	 */
	public String getScreenTitle() {
		return screenTitle;
	}

	private static String qaLocator;

	/**
	 * @return value of <code>qaLocator</code> to display
	 */
	public String getQALocator() {
		if (batchToolMode) {
			return InstallGUI.qaSeparator + strings[0] + InstallGUI.qaSeparator + strings[1] + InstallGUI.qaSeparator + qaLocatorSuffix;
		}
		return qaLocator.intern();
	}

	/**
	 * Handles displaying the file chooser so user can pick a location to save
	 * that they would like this agreement saved to.
	 */
	public void saveButtonClicked() {
		CPSaveFileChooser chooser = new CPSaveFileChooser();
		if (null != chooser) {
			chooser.setFileDescription(Messages.localize(strings[12]));
			chooser.setSelectedFile(new File(strings[13]));
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				if (null != eulaPane) {
					chooser.saveFile(chooser.getSelectedFile(), eulaPane.getText(), true, true);
				} else {
					Install.showMessage(6, strings[16], new StringBuffer(Messages
							.localize(strings[15])), new StringBuffer(Messages.localize(strings[14])),
							new ErrorDetail(Messages.localize(strings[11]) + chooser.getSelectedFile().getPath()));
				}
			}
			chooser.freeResources();
			chooser = null;
		}
	}

	/**
	 * Handles printing the EULA for the user when they press the print
	 * button
	 */
	public void printButtonClicked() {
		EditorPanePrinter.print(eulaPane);
		InstallGUI.repaintGUI();
	}

	public static String qaLocatorSuffix;

	public static String screenTitle;

	public static String agreementTitle;

	/**
	 * Use this to indicate that the user has selected Install Tool or Batch Tool
	 * installation.
	 * 
	 * @param on
	 */
	public void setBatchToolMode(boolean on) {
		batchToolMode = on;
		if (batchToolMode) {
			messagePane.setText(Messages.localize(strings[34]));
		} else {
			messagePane.setText(Messages.localize(strings[35]));
		}

		this.screenTitle = Messages.localize(strings[33]);
		title = screenTitle; // Set Content area's title

	}

	public void enableBTButtons() {
		this.buttonConfig = new ButtonNavArea.Configuration(3, 0, ButtonNavArea.BT_AGREEMENT_BUTTONS);
	}

	/**
	 * Extract the EULA for a product, searching the install source path and
	 * each of its source directories.
	 * 
	 * @param fileName
	 *            <code>String</code> name of the EULA for a product to extract
	 * @return <code>String</code> containing the EULA file's contents
	 */
	public static String extractProductEula(String fileName) {
		String result = null;

		String pathName = Settings.getInstance().getSourceDir();
		String[] sourceDirs = Settings.getInstance().getSourceDirs();
		if (null != sourceDirs && sourceDirs.length > 0) {
			for (int i = 0; i < sourceDirs.length; i++) {
				result = findProductEula(pathName + File.separator + Settings.getInstance().getSourceDirs()[i], fileName);
				if (null != result) {
					break;
				}
			}
		} else {
			result = findProductEula(pathName, fileName);
		}
		return result;
	}

	/**
	 * Extract a specified file from the EULA archive of a product, read from a
	 * local file, a zip file, an archive file or the web.
	 * 
	 * @param pathName
	 *            <code>String</code> name of the product's directory or file
	 *            containing the EULA archive
	 * @param fileName
	 *            <code>String</code> name of the file for a product to extract
	 * @return <code>String</code> containing the EULA file's contents
	 */
	private static String findProductEula(String pathName, String fileName) {

		final String FILE_SEPARATOR = File.separator;

		boolean isZIP = Install.isZipFile(pathName);
		boolean isArchive = Install.isInstallableArchive(new File(pathName));

		String result = null;

		InputStream inputStream = null;
		ZipInputStream zis = null;

		try {
			File file = new File(pathName, strings[29] + strings[30]);

			if (file.exists()) {
				if (!file.isFile()) {
					return null;
				}
				inputStream = new FileInputStream(file);

			} else if (isZIP) {

				ZipFile zipfile = new ZipFile(pathName);

				ZipEntry ze;
				String eulaPath = null;
				for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();) {
					ze = e.nextElement();

					String zestring = ze.toString();
					if (zestring.endsWith(strings[30])) {
						eulaPath = zestring;
						break;
					}
				}

				if (null == eulaPath)
					return null;

				ZipEntry e = zipfile.getEntry(eulaPath);
				inputStream = zipfile.getInputStream(e);
			} else if (isArchive) {
				ArchiveEntry currentEntry = ArchiveEntry.findEntry(strings[30]);

				if (null != currentEntry) {
					long remaining = currentEntry.getOffset();
					inputStream = new FileInputStream(new File(pathName));
					// Skip forward to the entry's data inside the archive file
					long skipped;
					do {
						skipped = inputStream.skip(remaining);
						if (skipped <= 0) {
							break;
						}
						remaining -= skipped;
					} while (remaining != 0);

				} else {
					return null;
				}
			} else {
				if (!Settings.webAccessEnabled) {
					return null;
				}
				try {
					// Load the eula file from the web
					URL urlPath = new URL(NetUtil.encodeUrl(((Settings.getInstance().isWebSource() ? "" : strings[32])
							+ pathName + FILE_SEPARATOR + strings[26] + FILE_SEPARATOR + strings[30])
							.replace('\\', '/')));
					FileOutputStream fos = null;
					if (Settings.saveDownloads) {// keep a local copy of the downloaded file
						File eulaSaveFile = new File(Settings.getInstance().getDownloadSourceDir() + FILE_SEPARATOR + strings[27] + FILE_SEPARATOR
								+ strings[30]);
						eulaSaveFile.getParentFile().mkdirs();
						fos = new FileOutputStream(eulaSaveFile); // create output file stream
					}

					InputStream is;

					// Secure URLs are opened directly, others through a
					// URLConnection with an extra request property.
					if (NetUtil.isDirectUrl(urlPath.toString())) {
						is = urlPath.openStream();
					} else {
						URLConnection con = urlPath.openConnection();
						con.setRequestProperty(strings[28], NetUtil.getRequestHeaderValue());
						is = con.getInputStream();
					}

					inputStream = new TeeInputStream(is, fos);
				} catch (Exception e) {
					return null;
				}
			}

			zis = new ZipInputStream(new BufferedInputStream(inputStream));

			// Go through all the entries in the archive until we find the end
			// of the path given to us.
			ZipEntry entry = null;
			String entryName;
			while ((entry = zis.getNextEntry()) != null) {
				entryName = entry.toString();
				if (entryName.endsWith(fileName)) {
					break;
				}
			}

			// Return out of the method because the entry is not found inside
			// the zip file.
			if (null == entry) {
				return null;
			}

			// Read the contents of the file and create a String
			InputStreamReader eulaInputStream = new InputStreamReader(zis, strings[31]);
			BufferedReader in = new BufferedReader(eulaInputStream);

			StringBuffer buf = new StringBuffer();
			int numRead;
			char cbuf[] = new char[2048];
			numRead = 0;
			while ((numRead = in.read(cbuf, 0, cbuf.length)) != -1) {
				buf.append(cbuf, 0, numRead);
			}
			result = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != zis) {
					zis.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (Exception eee) {
				eee.printStackTrace();
			}
		}
		return result;
	}

	public int getEulaCount() {
		return eulaCount;
	}

	/**
	 * This method builds the list of component EULAs for the selected products
	 * and reloads the license agreement. If there are more EULAs, they are
	 * shown one by one when advancing off this panel before the user is sent
	 * on to the next ContentArea.
	 * 
	 * @param productsToInstall
	 *            ArrayList of selected products to install
	 */
	public void setSelectedProducts(java.util.ArrayList productsToInstall) {
		eulaCount = 1; // reset

		// This is a list of Components that have a EULA file we need to load
		ArrayList eulaList = buildEulaList(productsToInstall);

		hasMoreEulas = !eulaList.isEmpty();
		eulaIterator = eulaList.iterator();
		if (batchToolMode) {
			enableBTButtons();
		} else {
			buttonConfig = new ButtonNavArea.Configuration(1, 0, ButtonNavArea.AGREEMENT_BUTTONS);
		}
		eulaPane.getDocument().putProperty(strings[19], null);

		eulaPane.setContentType(strings[20]);
		loadEula();
		return;
	}

	private ArrayList buildEulaList(ArrayList productsToInstall) {
		ArrayList eulaList = new ArrayList();

		// break the products up into their components and get the individual EULA
		// files to check out.
		for (int i = 0; i < productsToInstall.size(); i++) {

			Product product = (Product) productsToInstall.get(i);

			// Skip the EULA if the custom settings list this product.
			if (product.isEulaRequired() && !(Install.isCustomSettingsEnabled() && (null != Install.installSet)
					&& (null != Install.installSet.getSkipCustomEulaProducts())
					&& Install.installSet.getSkipCustomEulaProducts().contains(product.getInfo().getName()))) {
				// Get the EULA from all the products
				ArrayList cmprntList = product.getSelectedGroup().getComponents();
				for (int j = 0; j < cmprntList.size(); j++) {
					ComponentEntry cmprntEntry = (ComponentEntry) cmprntList.get(j);
					// More than 1 product or more than 1 the same component
					// selected?
					if (!eulaList.contains(cmprntEntry)) {
						if (cmprntEntry.getLocation().equalsIgnoreCase(Messages.localize(strings[22]))) {
							cmprntEntry.setLocation(Messages.localize(strings[23]) + product.getLabel());
						}
						eulaList.add(cmprntEntry);
					} else {
						int index = eulaList.indexOf(cmprntEntry);
						// Should never enter because this is checked with the
						// .contains call above
						if (index < 0) {
							continue;
						}
						ComponentEntry tmpEntry = (ComponentEntry) eulaList.get(index);
						// We already have a component with that name. Is it the
						// same location?
						if (!cmprntEntry.getLocation().equalsIgnoreCase(tmpEntry.getLocation())) {
							// Found it in 2 places, need to group those
							// together
							tmpEntry.setLocation(Messages.localize(strings[21]));
						}
					}
				}
			}

		}
		return eulaList;
	}

	private void showNextEula() {
		if (null == eulaIterator || !eulaIterator.hasNext()) {
			eulaIterator = null;
			hasMoreEulas = false;
		} else {

			if (eulaIterator.hasNext()) {
				eulaCount++;
				ComponentEntry cmprntEntry = (ComponentEntry) eulaIterator.next();

				String textEULA = extractProductEula(cmprntEntry.getName());

				String formatString = cmprntEntry.getDescription();
				title = cmprntEntry.getLocation(); // Set Content area's title
				screenTitle = cmprntEntry.getLocation();
				if (null == textEULA) {
					formatString = strings[24];
					textEULA = Messages.localize(strings[25]);

					buttonConfig = new ButtonNavArea.Configuration(3, 6, 7, ButtonNavArea.NO_EULA_BUTTONS);
				} else if (batchToolMode) {
					enableBTButtons();
				} else {
					// each license shown has buttons of its own, as the first one has
					buttonConfig = new ButtonNavArea.Configuration(1, 0, ButtonNavArea.AGREEMENT_BUTTONS);
				}
				updateEulaText(textEULA, formatString);
			}
		}
	}

	private void updateEulaText(String buf, String formatString) {
		// Format the EULA text so that it matches with the format
		if (formatString.equalsIgnoreCase(strings[38])) {
			eulaPane.setContentType(strings[42]);
		} else {
			eulaPane.setContentType(strings[41]);
		}

		eulaPane.getDocument().putProperty(strings[43], null);
		eulaPane.getDocument().putProperty(strings[40], Boolean.TRUE);
		eulaPane.setText(buf);

		if (Settings.getInstance().isWebSource() || Settings.getInstance().isMirrorSource()) {
			String tmpStr = eulaPane.getText();
			// Remove the EULA formatting stuff
			if (formatString.equalsIgnoreCase(strings[36])) {
				tmpStr = tmpStr.replaceAll(strings[39], "");
				tmpStr = tmpStr.replaceAll(strings[37], "");
			}

			if (false == Install.isEulaValid(tmpStr, title)) {
				CPMessageBroker.sendMessage(CPExitMsg.getInstance());
				CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
			}
		}
	}

	/**
	 * Return the EULA text within the text pane.
	 * 
	 * @return <code>String</code> the EULA text.
	 */
	public String getText() {
		if (eulaPane == null) {
			return null;
		}
		return eulaPane.getText();
	}

	private static final String[] strings;

	// Decodes the masked string constants of this class
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 90;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		qaLocatorSuffix = new String(strings[63]);
		screenTitle = Messages.localize(decode(""));
		agreementTitle = Messages.localize(decode(""));
		qaLocator = InstallGUI.qaSeparator + HomeContentArea.locatorRoot + InstallGUI.qaSeparator
				+ HomeContentArea.locatorSection + InstallGUI.qaSeparator + qaLocatorSuffix;
	}
}
