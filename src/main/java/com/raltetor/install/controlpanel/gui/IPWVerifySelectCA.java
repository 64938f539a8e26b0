/*
 * Builds and runs the pre-install summary screen: setSelection fills an HTML editor pane with the
 * target directories, the available space and each selected feature's components, then puts a
 * disk-space table and a warning label below it. Building that HTML also pushes the selection into
 * the engine and into Install's shared component and release-note lists, so setSelection has to
 * run before the screen is left. isValidExitState then asks about any space warning before sending
 * the package preload message, while installing-product messages are relayed to the status line.
 * The save handlers check a session file path before asking the engine to write it, and the inner
 * classes render the space table and handle focus on the pane.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallMode;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Component2;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.engine.Feature;
import com.raltetor.install.controlpanel.engine.NoteFile;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductRegistry;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPreLoadPackagesMsg;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * This installation panel presents an install summary to the user.
 */
public class IPWVerifySelectCA 
extends ContentArea
implements IPWInstallingProductMsg.Listener
{    
    // constants, decoded once when the class is loaded
    private static final String[] strings = decodeAll(new String[]
    {
         "", "", "", "", "", "", "", "", "", "",    /*  0 */
         "", "", "", "", "", "", "", "", "", "",    /* 10 */
         "", "", "", "", "", "", "", "", "", "",    /* 20 */
         "", "", "", "", "", "", "", "", "", "",    /* 30 */
         "", "", "", "", "", "", "", "", "", "",    /* 40 */
         "", "", "", "", "", "", "", "", "", "",    /* 50 */
         "", "", "", "", "", "", "", "", "", "",    /* 60 */
         "", "", "", "", "", "", "", "", "", "",    /* 70 */
         "", "", "", "", "", "", "", ""             /* 80 */
    });

    /**
     * Static initializers run in textual order, so the decoded strings table must be declared
     * above this field, which reads its entry 87; the table has 88 entries and every use in this
     * class indexes into it. The new String gives a separate instance from the interned table
     * entry.
     */
    public static String statusText = new String(strings[87]);
    /**
     * These two are localized once at class load and again in every constructor, so the static
     * values always reflect the latest construction.
     */
    public static String screenTitle = Messages.localize(strings[80]);
    public static String helpTitle = Messages.localize(strings[79]);
    /**
     * Computed once at class load from InstallGUI and HomeContentArea statics, so later changes to
     * those fields are not reflected in getQALocator.
     */
    private static String qaLocatorBase = InstallGUI.qaSeparator+HomeContentArea.qaRoot+InstallGUI.qaSeparator+HomeContentArea.qaSection+InstallGUI.qaSeparator+statusText;

    private static String sizeUnit = decode("");

    // GUI components
    private javax.swing.JLabel installIconLabel = null;
    /**
     * Each of these labels is rebuilt by buildDiskSpacePanel on every setSelection and is read by
     * DiskSpaceTableModel.getValueAt, so the table shows whatever labels were built last.
     */
    private javax.swing.JLabel spaceIconLabel = null;
    private javax.swing.JLabel installDirLabel = null;
    private javax.swing.JLabel targetDirLabel = null;
    private javax.swing.JLabel installNameLabel = null;
    private javax.swing.JLabel installSpaceLabel = null;
    private javax.swing.JLabel requiredNameLabel = null;
    private javax.swing.JLabel requiredSpaceLabel = null;
    private javax.swing.JLabel warningLabel = null;

    /**
     * Row count is 1 or 2, chosen in buildDiskSpacePanel from the directory comparison.
     */
    private DiskSpaceTableModel diskSpaceModel = null;
    /**
     * Reset to false and then set by buildHTML, and read by setSelection afterwards, so it only
     * means something after a buildHTML run.
     */
    private boolean showCheckBoxOption = false;
    private javax.swing.JCheckBox optionCheckBox = null;
    private FocusJEditorPane editorPane = null;
    private javax.swing.JScrollPane scrollPane = null;
    private javax.swing.JPanel scrollPanel = null;
    /**
     * Held separately so the pane's key listener can scroll with the arrow keys; it is null before
     * setSelection and after resetScreen.
     */
    private javax.swing.JScrollBar verticalScrollBar = null;

    public IPWVerifySelectCA()
    {
        super(screenTitle, null, new ButtonNavArea.Configuration(3, 8, ButtonNavArea.defaultButtons));

        screenTitle = Messages.localize(strings[80]);
        title = screenTitle;
        helpTitle = Messages.localize(strings[79]);
        this.setLayout(new java.awt.BorderLayout());
        // The listener registration lasts until removeAllMsgListeners is called, so each instance
        // that is created must later be removed or it keeps receiving progress messages.
        CPMessageBroker.addMsgListener(IPWInstallingProductMsg.getInstance(), this);
    }

    /**
     * Shows the progress of the install started from this summary on the status line:
     * the release and product, the file, and the share done.
     */
    public void installingProductMsgSent(IPWInstallingProductMsg msg)
    {
        // The percent arrives as 0 to 100 and is divided by 100 for the percent formatter, so 45
        // becomes 0.45 and prints as 45% in an English locale. Any value below 100 marks the
        // status as busy, and 100 or more restores the normal state.
        CPMessageBroker.sendMessage(new CPBusyMsg(msg.getLabel(), msg.getFileName(),
            NumberFormat.getPercentInstance(Install.locale).format(msg.getPercentComplete() / 100.0),
            msg.getPercentComplete() < 100 ? CPBusyMsg.STATE_BUSY : CPBusyMsg.STATE_NORMAL));
    }

    public void removeAllMsgListeners()
    {
        CPMessageBroker.removeMsgListener(IPWInstallingProductMsg.getInstance(), this);
    }
    
    
    // ContentArea implementation
    /**
     * Clear this Panel
     */
    public void resetScreen()
    {
        // The editor pane and scroll panel are released so that the next setSelection builds fresh
        // ones instead of adding children to old ones.
        if (editorPane != null)
        {
            editorPane.removeAll();
            editorPane = null;
        }
        if (scrollPanel != null)
        {
            scrollPanel.removeAll();
            scrollPanel = null;
        }
        
        // The pane's arrow-key listener reads this field, and it stays null until setSelection
        // runs again.
        verticalScrollBar = null;
        
        this.removeAll();
        super.resetScreen();
    }

    /**
     * Initialize the summary information
     */
    public void setSelection(
    		String directory,
    		String srcDir,
    		java.util.ArrayList selectionList, 
    		String directoryNameLabel, 
    		long directorySpace,
    		String srcDirNameLabel, 
    		long diskSpace,
    		int spaceCheckResult)
    {
        // clear the UI components
        removeAll();
        
        // add in the custom and required component html
        editorPane = new FocusJEditorPane();
        // The call order matters: buildHTML runs before the checkbox test below because it sets
        // showCheckBoxOption, and buildDiskSpacePanel runs before warningLabel is added because it
        // creates the label.
        editorPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        // The content type is set before setText so that the text is parsed with the editor kit
        // for that type.
        editorPane.setContentType(strings[22]);
        editorPane.setEditable(false);
        editorPane.setOpaque(true);
        editorPane.setEditable(false);
        
        // patch mode reports the second name label, all other modes the first one
        if(EngineManager.getInstance().getMode().contentEquals(InstallMode.PATCH))
        	editorPane.setText(buildHTML(srcDir, selectionList, srcDirNameLabel, directorySpace, spaceCheckResult));
        else
        	editorPane.setText(buildHTML(directory, selectionList, directoryNameLabel, directorySpace, spaceCheckResult));
        
        // Moving the caret to 0 keeps the view at the top of the summary instead of wherever
        // setText left it.
        editorPane.setCaretPosition(0);
        
        scrollPane = new javax.swing.JScrollPane(editorPane);
        scrollPane.setFocusable(false);
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        // The scroll bar names come from the strings table and give the bars stable names that can
        // be looked up by name.
        scrollPane.getHorizontalScrollBar().setName(new String(strings[21]));
        scrollPane.getVerticalScrollBar().setName(new String(strings[23]));

        // The vertical bar is kept in a field so FocusJEditorPane can step it by block increments.
        verticalScrollBar = scrollPane.getVerticalScrollBar();
        scrollPane.getViewport().setBackground(java.awt.Color.white);

        scrollPane.setBorder(null);
        
        // add a border around the components panel
        scrollPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        scrollPanel.setOpaque(false);
        scrollPanel.setBorder(new javax.swing.border.LineBorder(java.awt.Color.WHITE));
        // Layout constraints throughout this method come from the strings table and are passed
        // straight to BorderLayout.
        scrollPanel.add(scrollPane, strings[6]);
        
        javax.swing.JPanel scrollerPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        scrollerPanel.setBorder(new javax.swing.border.EmptyBorder(0, 5, 10, 20));
        scrollerPanel.setBackground(java.awt.Color.white);
        scrollerPanel.add(scrollPanel, strings[6]);

        // build the table (with header) that shows the disk space information
        javax.swing.JPanel diskSpaceTablePanel = buildDiskSpacePanel(directoryNameLabel, directorySpace, srcDirNameLabel, diskSpace, spaceCheckResult);
        
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        buttonPanel.setOpaque(false);
        buttonPanel.add(diskSpaceTablePanel, strings[20]);

        // add in the custom option checkbox only if requested
        javax.swing.JPanel westPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        westPanel.setOpaque(false);
        westPanel.setBorder(new javax.swing.border.EmptyBorder(0, 10, 0, 0));
        
        // the warning label's colors will be set in buildDiskSpacePanel()
        westPanel.setBackground(java.awt.Color.white);
        if (showCheckBoxOption)
        {
            optionCheckBox = new javax.swing.JCheckBox(Messages.localize(strings[24]));
            // The checkbox starts from the engine's current option state, and every click writes
            // the new state back at once.
            optionCheckBox.setSelected(EngineManager.getInstance().isOptionSelected());
            optionCheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    EngineManager.getInstance().setOptionSelected(optionCheckBox.isSelected());
                }
            });
            westPanel.add(optionCheckBox, strings[4]);  
        }
        else
        {
        	// Without the checkbox the option is forced off, so an earlier selection cannot carry
        	// over to a feature set that has no option.
        	EngineManager.getInstance().setOptionSelected(false);
        }
        
        westPanel.add(buttonPanel, strings[6]);
        // warningLabel already sits in the disk-space panel; Swing's add removes a component from
        // its previous parent, so after this line the label appears here in the west panel.
        westPanel.add(warningLabel, strings[5]);
        
        // add all components above to the exit panel
        scrollerPanel.add(westPanel, strings[5]);
        
        add(scrollerPanel, strings[6]);
    }
    
    /**
     * buildDiskSpacePanel
     */
    private javax.swing.JPanel buildDiskSpacePanel(String directoryNameLabel, long directorySpace,
    		String srcDirNameLabel, long diskSpace, int spaceCheckResult)
    {
        // The locale's decimal separator is appended to both space figures below. For example,
        // 1500 in a locale whose separator is a comma shows as 1500, followed by sizeUnit.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Install.locale);

        installIconLabel = new javax.swing.JLabel(InstallGUI.getImageIcon(strings[2]));
        installIconLabel.setToolTipText(Messages.localize(strings[0]));
        spaceIconLabel = new javax.swing.JLabel(InstallGUI.getImageIcon(strings[1]));
        spaceIconLabel.setToolTipText(Messages.localize(strings[3]));
    
        // The directory labels are not placed in this panel, but they are still recolored below
        // when space is short.
        installDirLabel = new javax.swing.JLabel(EngineManager.getInstance().getInstallDirectory());
        installDirLabel.setToolTipText(installDirLabel.getText());
        installDirLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, installDirLabel.getFont().getSize()));
        
        targetDirLabel = new javax.swing.JLabel(EngineManager.getInstance().getDocTargetDirectory());
        targetDirLabel.setToolTipText(targetDirLabel.getText());
        targetDirLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, targetDirLabel.getFont().getSize()));

        // each row is a name label and the disk space label
        installNameLabel = new javax.swing.JLabel(directoryNameLabel);
        installNameLabel.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        installNameLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, installNameLabel.getFont().getSize()));
        
        requiredNameLabel = new javax.swing.JLabel(srcDirNameLabel);
        requiredNameLabel.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        requiredNameLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, requiredNameLabel.getFont().getSize()));

        installSpaceLabel = new javax.swing.JLabel(Long.toString(directorySpace) + symbols.getDecimalSeparator() + "" + sizeUnit);
        installSpaceLabel.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        installSpaceLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, installSpaceLabel.getFont().getSize()));

        requiredSpaceLabel = new javax.swing.JLabel(Long.toString(diskSpace) + symbols.getDecimalSeparator() + "" + sizeUnit);
        requiredSpaceLabel.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        requiredSpaceLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, requiredSpaceLabel.getFont().getSize()));        
        
        // then add a warning label that will be set only if there is a disk space error
        warningLabel = new javax.swing.JLabel("");
        warningLabel.setFont(new java.awt.Font(Install.fontName, java.awt.Font.BOLD, warningLabel.getFont().getSize()));
        
        // fill the warning label with color and text
        if (spaceCheckResult != 0)
        {
        	if (spaceCheckResult == 4 || spaceCheckResult == 2)
        	{
                installNameLabel.setForeground(java.awt.Color.red);
                installSpaceLabel.setForeground(java.awt.Color.red);
                installDirLabel.setForeground(java.awt.Color.red);
        	}

        	if (spaceCheckResult == 4 || spaceCheckResult == 1)
        	{
            	requiredNameLabel.setForeground(java.awt.Color.red);
                requiredSpaceLabel.setForeground(java.awt.Color.red);
                targetDirLabel.setForeground(java.awt.Color.red);
        	}
        	
            warningLabel.setForeground(java.awt.Color.red);
        	// isValidExitState later treats warning text longer than one character as the signal
        	// to ask the user before continuing.
        	warningLabel.setText(IPWProductSelectCA.spaceWarningText);
        }
        
		 // set up the table model
		 if(EngineManager.getInstance().hasDocTargetDirectory())
		 {
			 // When both directories appear to share a drive and have the same absolute path, one
			 // row is enough; otherwise two rows are shown. With no doc target directory there is
			 // only ever one row.
			 if(sameDrive(directorySpace, diskSpace))
			 {
				 File path1 = new File(EngineManager.getInstance().getInstallDirectory()).getAbsoluteFile();
				 File path2 = new File(EngineManager.getInstance().getDocTargetDirectory()).getAbsoluteFile();
				 
				 if (path1.equals(path2))
					 diskSpaceModel = new DiskSpaceTableModel(1); // show single row table
				 else  // show two row table
					 diskSpaceModel = new DiskSpaceTableModel(2);
			 }
			 else  // show two row table
				 diskSpaceModel = new DiskSpaceTableModel(2);
		 }
		 else
			 diskSpaceModel = new DiskSpaceTableModel(1); // show single row table

        // set up the table
        JTable diskSpaceHeaderTable = new JTable(diskSpaceModel);
        // getColumnClass returns the class of the row-0 value, which is JLabel, so the renderer
        // registered here draws every cell. That is how the labels' own red colors and right
        // alignment reach the table.
        diskSpaceHeaderTable.setDefaultRenderer(JLabel.class, new LabelRenderer());
        diskSpaceHeaderTable.setShowVerticalLines(false);
        diskSpaceHeaderTable.setShowHorizontalLines(false);
        diskSpaceHeaderTable.setBackground(InstallGUI.tableBackground);
        diskSpaceHeaderTable.setOpaque(true);
        diskSpaceHeaderTable.setCellSelectionEnabled(false);
        diskSpaceHeaderTable.getTableHeader().setReorderingAllowed(false);
        // Both columns get a fixed width, because the min and max widths are set to the same
        // value.
        diskSpaceHeaderTable.getColumnModel().getColumn(0).setMinWidth(110);
        diskSpaceHeaderTable.getColumnModel().getColumn(0).setMaxWidth(110);
        diskSpaceHeaderTable.getColumnModel().getColumn(1).setMinWidth(112);
        diskSpaceHeaderTable.getColumnModel().getColumn(1).setMaxWidth(112);

        // create a JPanel to peg the table to
        // this is what is actually returned
        javax.swing.JPanel diskSpacePanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        diskSpacePanel.setOpaque(false);
        // The table is not inside a scroll pane, so its header has to be added by hand or it would
        // not show.
        diskSpacePanel.add(diskSpaceHeaderTable.getTableHeader(), strings[4]);
        diskSpacePanel.add(diskSpaceHeaderTable, strings[6]);
        diskSpacePanel.add(warningLabel, strings[5]);
        return diskSpacePanel;
    }
            
    // build HTML for review pane
    private String buildHTML(String path,
    		ArrayList comboFeatureList, String nameLabel, long availableSpace, int spaceCheckResult)
    {
        // The directory and space summary builds in html, while the per-feature tables build in
        // componentHTML. The two are joined at the end so that the release-notes block can go
        // between them.
        StringBuffer html = new StringBuffer();
        StringBuffer componentHTML = new StringBuffer();
        boolean featureSeen = false;
        boolean hasReleaseNoteComponents = false;
        
        // Reset here so that only components selected in this run can turn the option checkbox on.
        showCheckBoxOption = false;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Install.locale);

        // This is a system-class-loader resource URL, embedded in the release-note links below; it
        // is null if the resource is not found.
        URL resourceURL = ClassLoader.getSystemResource(strings[62]);
        // The engine selections and Install's component list are cleared before being rebuilt from
        // the feature list, so calling this method twice does not double the selections.
        EngineManager.getInstance().clearSelections();
        if (Install.componentNames != null)
        {
            Install.componentNames.clear();
            Install.currentComponent = null;
        }
        
        // start opening HTML stuff
        html.append(strings[70]);
        html.append(strings[65] + Messages.localize(strings[76])+strings[78]);
        
        // Uninstall lists the path and the source directory. Patch lists the doc target if there
        // is one, otherwise the path. Every other mode lists the path, plus the doc target and the
        // source directory when a doc target exists.
        if(EngineManager.getInstance().getMode().contentEquals(InstallMode.UNINSTALL))
        {
        	html.append(strings[47]+Messages.localize(strings[68])+strings[58]); 
        	html.append(path);
        	html.append(strings[47]+Messages.localize(strings[45])+strings[58]);
        	html.append(EngineManager.getInstance().getSourceDirectory());
        }
        else if(EngineManager.getInstance().getMode().contentEquals(InstallMode.PATCH))
        {
        	if(EngineManager.getInstance().hasDocTargetDirectory())
        	{
        		html.append(strings[47]+Messages.localize(strings[56])+strings[58]);
        		html.append(EngineManager.getInstance().getDocTargetDirectory());
        	}
        	else
        	{
        		html.append(strings[47]+Messages.localize(strings[67])+strings[58]);
        		html.append(path);
        	}
        }
        else
        {
            html.append(strings[47]+Messages.localize(strings[51])+strings[58]);
            html.append(path);
        	
            if(EngineManager.getInstance().hasDocTargetDirectory())
            {
            	html.append(strings[47]+Messages.localize(strings[75])+strings[58]);
            	html.append(EngineManager.getInstance().getDocTargetDirectory());
            	html.append(strings[47]+Messages.localize(strings[71])+strings[58]);
            	html.append(EngineManager.getInstance().getSourceDirectory());
            }
        }
    
        html.append(strings[47]+Messages.localize(strings[48])+strings[58]);
        html.append(nameLabel);
        html.append(strings[47]+Messages.localize(strings[46])+strings[58]);
        html.append(Long.toString(availableSpace) + symbols.getDecimalSeparator() + "" + sizeUnit);
        html.append(strings[55]);

        // A null list returns an empty string and drops the header built so far, so the pane shows
        // nothing at all rather than a partial summary.
        if (null == comboFeatureList)
            return "";


        // process each feature
        for (int i = 0; i < comboFeatureList.size(); ++i)
        {
            // Component names seen in this feature, used to list each name once. It is created
            // fresh for each feature, so the same name in two features is listed in both.
            ArrayList myComponentList = new ArrayList();
            
            if (Install.componentNames == null)
            	Install.componentNames = new ArrayList();
            	
            Feature feature = (Feature)comboFeatureList.get(i);
            if (featureSeen)
            {
                // The separator is only written before the second and later features.
                componentHTML.append(strings[64]);
            }
            featureSeen = true;
            // add in the feature table header
            componentHTML.append(strings[65] + Messages.localize(strings[73]) + strings[58]);
            componentHTML.append(feature.getName() + strings[49]);

            // add in the component table header
            componentHTML.append(strings[57] + Messages.localize(strings[61]) + strings[58]);
            componentHTML.append(strings[55]);
            
            // Selecting the feature in the engine happens while the summary is built, so what the
            // engine installs depends on this screen having been shown.
            EngineManager.getInstance().selectFeature(feature.getName());
    
            // add in the component table list
            Component2 [] component2TableList = feature.getComponents();
            boolean includesComponent2 = false;
            if (component2TableList != null)
            {
                // Arrays.sort uses the components' natural ordering, so the listing order comes
                // from Component2's compareTo, and the sort runs on the array returned by
                // getComponents.
                Arrays.sort(component2TableList);
                componentHTML.append(strings[43]);

                // if selected feature, show all components required to be installed
                for (int j = 0; j < component2TableList.length; ++j)
                {
                    Component2 component2 = component2TableList[j];
                    String componentName = component2TableList[j].getName();
                    if (component2.isSelected())
                    {
                        includesComponent2 = true;
                        if (!myComponentList.contains(componentName))
                        {     
                            myComponentList.add(componentName);
                            // A component with release notes gets a link line even if it is
                            // hidden. A component without notes is listed only when it is not
                            // hidden.
                            if (component2TableList[j].hasReleaseNotes())
                            {
                                hasReleaseNoteComponents = true;
                                componentHTML.append(strings[60] + resourceURL + strings[72] + component2TableList[j].getName() + strings[77]);
                            }
                            else
                            {
                                if(!component2TableList[j].isHidden())
                                {
                                    componentHTML.append(strings[66] + component2TableList[j].getName() + strings[77]);
                                }
                            }                    
                        }

                        // process information only needed for selected components
                        EngineManager.getInstance().selectComponent(component2TableList[j].getName(), component2TableList[j].getVersion(), component2TableList[j].getLocation());
                        // One quiet feature with a selected component turns quiet mode on for the
                        // whole install, and nothing here turns it back off.
                        if(feature.isQuiet()){
                        	Install.setQuiet(true);
                        }
                        
                        // The checkbox appears if any selected component in any feature has an
                        // option.
                        showCheckBoxOption = showCheckBoxOption || component2.hasOption();
                    }
                }
                componentHTML.append(strings[52]);
            }
            // The placeholder row is written both when the feature has no components and when none
            // of them is selected.
            if (!includesComponent2)
            {
                componentHTML.append(strings[74]+Messages.localize(strings[50])+strings[44]);
            }
            // add all the components for this feature to the master list
            Install.componentNames.addAll(myComponentList);
            // This list is rebuilt after each feature from the registry's products, so the list
            // left after the last feature is the one that remains.
            Install.releaseNotes = new ArrayList(buildReleaseNoteList(ProductRegistry.instance.getProducts(true)));
        }

        // The release-notes link block is written only if at least one listed component had notes,
        // and it goes above all the feature tables.
        if (hasReleaseNoteComponents)
        {
            html.append(strings[43]);        
            html.append(strings[54] + resourceURL + strings[69] + Messages.localize(strings[59]) + strings[63]);
            html.append(strings[52]);        
        }
        
        // insert remaining HTML component information
        html.append(componentHTML);
        html.append(strings[53]);
        
        return html.toString();
    }

    /**
     * Collects the note files of every selected product in product order and sets their display
     * titles; it also changes the NoteFile objects the products hold.
     */
    private ArrayList buildReleaseNoteList(ArrayList productList)
    {
        ArrayList releaseNoteList = new ArrayList();
        for(int i=0 ; i< productList.size() ; i++)
        {
            Product product = (Product) productList.get(i);
            if(product.getInfo().isSelected())
            {
                ArrayList noteFiles = product.getNoteFiles();
                for (int j=0; j<noteFiles.size(); j++)
                {
                    NoteFile releaseNote = (NoteFile) noteFiles.get(j);
                    // Duplicates are found with NoteFile.equals. For example, if products A and B
                    // both list the same notes file readme.txt, its title first becomes A, a
                    // separator and readme.txt, and B's pass then puts B and a second separator in
                    // front of that title.
                    if (!releaseNoteList.contains(releaseNote))
                    {
                        File noteFile = new File(releaseNote.getPath());
                        releaseNote.setTitle(product.getInfo().getName() + strings[14] + noteFile.getName());
                        releaseNoteList.add(releaseNote);
                    }
                    else
                    {
                        NoteFile oldNoteFile = (NoteFile) releaseNoteList.get(releaseNoteList.indexOf(releaseNote));
                        oldNoteFile.setTitle(product.getInfo().getName() + strings[13] + oldNoteFile.getTitle());
                    }
                }
            }
        }
        return releaseNoteList;
    }

    /**
     * Does the same as saveButtonClicked but takes the file name directly, so it can run without a
     * file chooser.
     */
    public void QAsaveButtonClicked(String fileNameIn)
    //Purely for QA
    {
        File file = new File(fileNameIn);
        // The check may create the parent directory and an empty session file before the engine
        // writes to it.
        if (this.isValidSessionFile(file))
        {
            boolean saved = EngineManager.getInstance().saveSession(file);

            if (!saved)
            {
                Install.showMessage(
                6, strings[19], 
                new StringBuffer(Messages.localize(strings[16])), 
                new StringBuffer(Messages.localize(strings[18])), 
                new ErrorDetail(Messages.localize(strings[17])+Messages.localize(strings[15])+fileNameIn));
            }
        }
    }
    
    public void saveButtonClicked()
    {

        // creates a new chooser
        CPSaveFileChooser chooser = new CPSaveFileChooser();
        if (chooser != null)
        {
            // set the file description
            chooser.setFileDescription(Messages.localize(strings[81]));

            // Nothing is saved unless the user approves. freeResources below runs whether or not
            // the dialog was approved.
            int choice = chooser.showSaveDialog(this);
            if (choice == JFileChooser.APPROVE_OPTION)
            {
                // request to save the state
                File file = chooser.getSelectedFile();

                if (this.isValidSessionFile(file))
                {
                	
                    boolean saved = EngineManager.getInstance().saveSession(file);

                    if (!saved)
                    {
                        // the message contains the path of the file not saved
                        Install.showMessage(
                        6, strings[83], 
                        new StringBuffer(Messages.localize(strings[86])), 
                        new StringBuffer(Messages.localize(strings[85])), 
                        new ErrorDetail(Messages.localize(strings[82])+Messages.localize(strings[84])+chooser.getSelectedFile().getPath()));
                    }
                }
            }
            chooser.freeResources();
            chooser = null;
        }
    }

    private boolean isValidSessionFile(File sessionFile)
    {
        // A null file is refused at once.
        if (sessionFile != null && !sessionFile.equals(null)) 
        {
           try
            {  
            	// The parent directory is checked first: if it exists but is a file, or it is
            	// missing and mkdirs fails, a message is shown and false is returned.
            	File testPathDir = sessionFile.getParentFile();

           		if (testPathDir.exists())
           		{
           			// look for directory
           			if (!testPathDir.isDirectory())
                    {
                    	Install.showMessage(
                               6, 
                               strings[28], 
                               new StringBuffer(Messages.localize(strings[39])), 
                               new StringBuffer(MessageFormat.format(Messages.localize(strings[34]), testPathDir.toString())), 
                               new ErrorDetail(Messages.localize(strings[41])));
                    	return false;
                    }
           		} // create directory if doesn't yet exist
           		else if (!testPathDir.mkdirs())
                {
                	Install.showMessage(
                            6, 
                            strings[29], 
                            new StringBuffer(Messages.localize(strings[30])), 
                            new StringBuffer(MessageFormat.format(Messages.localize(strings[38]), testPathDir.toString())), 
                            new ErrorDetail(Messages.localize(strings[27])));
                	return false;
            	}

            	// createNewFile returns false when the file already exists, so the retry dialog
            	// appears only for an existing file that cannot be written.
            	if (!sessionFile.createNewFile() && !sessionFile.canWrite())
                { // let the user fix the problem and retry
          			// Each pass shows the dialog again. A response of 18 rechecks write access and
          			// loops while the file is still read-only; any other response returns false.
          			boolean tryAgain = true;
          			while (tryAgain)
          			{
          				tryAgain = false;
                		int retryResponse = Install.showMessage(
                     		12, 
                     		strings[37], 
                     		new StringBuffer(Messages.localize(strings[26])), 
                     		new StringBuffer(Messages.localize(strings[25])), 
                     		new ErrorDetail(Messages.localize(strings[36])+Messages.localize(strings[40])+sessionFile.getPath()+Messages.localize(strings[42])));
                		
                		// having retried, did it work?
                		if (retryResponse == 18)
                		{
                			if (!sessionFile.canWrite())
                    		{
                    			tryAgain = true;
                    		}
                		}
                		else
                		{     
                			// give up
                			return false;
                		}                		
          			}        			
                }
            }
            catch (IOException ioe) 
            {
                final StringBuffer errorDetails = new StringBuffer(Messages.localize(strings[33]));
                final ErrorDetail errorAdvice = new ErrorDetail(Messages.localize(strings[32])+ioe.getMessage());
                Install.showMessage(
                6, 
                strings[35], 
                new StringBuffer(Messages.localize(strings[31])), 
                errorDetails, errorAdvice);
                // After an IOException the message is shown and true is still returned, so the
                // engine save is still attempted.
                return true;
            }
        }
        else
        {
            // have to have a valid file to go on
            return false;
        }
        return true;
    }

    // overrides ContentArea.isValidExitState()
    public boolean isValidExitState()
    {
    	// In no-verify mode the space check is skipped and no preload message is sent.
    	if(EngineManager.getInstance().isNoVerify())
            return true;
    	
        // warningLabel holds text only when buildDiskSpacePanel found a space problem, and it is
        // null before the first setSelection.
        if (warningLabel != null && warningLabel.getText().length() > 1)
        {
            int choice; 
            // Quiet and unattended runs use a different message type and also record an error ID
            // for the broker.
            if (EngineManager.getInstance().isQuiet() || EngineManager.getInstance().isUnattended())
            {
                choice = Install.showMessage(
                		6, strings[9], 
                		new StringBuffer(Messages.localize(strings[11])), 
                		new StringBuffer(Messages.localize(strings[10])), 
                		new ErrorDetail(Messages.localize(strings[8])));

                CPMessageBroker.setErrorID(strings[9]);
            }
            else
            {
                choice = Install.showMessage(
                3, strings[7], 
                new StringBuffer(Messages.localize(strings[11])), 
                new StringBuffer(Messages.localize(strings[10])), 
                new ErrorDetail(Messages.localize(strings[12])));
            }
            
            // These two responses keep the user on this screen. Any other response falls through
            // to the package preload.
            if (choice == 14 || choice == 10)
            {
                return false;
            }
        }
        // The preload message is sent only once the user can leave, so packages are not loaded for
        // a run that stays on this screen.
        CPMessageBroker.sendMessage( new ENGPreLoadPackagesMsg());
        return true;
    }
    
    public String getScreenTitle()
    {
        return screenTitle;
    }

    public String getHelpId()
    {
        // This returns the raw key, while helpTitle holds the localized text for the same key.
        return strings[79];
    }
    
    
    /**
     * Get the QALocator for this screen.
     * @return the QALocator for this screen.
     */
    public String getQALocator()
    {
    	// intern makes every call return the same instance for equal locator text.
    	return qaLocatorBase.intern();
    }
    
    /**
     * On Windows the roots of the install and target directories are compared,
     * elsewhere the two space values.
     * @return true if both directories are on the same drive
     */
    private boolean sameDrive(long sizeOfInstall, long discSpace)
    {
    	// Without a doc target directory there is no second directory to compare, so the answer is
    	// false.
    	if(!EngineManager.getInstance().hasDocTargetDirectory())
    		return false;
    	else 
    	{
	    	// On Windows each absolute path climbs through its parents until TreeDirChooser.isRoot
	    	// accepts one or no parent is left, and the two stopping points are compared.
	    	if(Install.isWindows())
	    	{
		    	File path1 = new File(EngineManager.getInstance().getInstallDirectory()).getAbsoluteFile();
				File path2 = new File(EngineManager.getInstance().getDocTargetDirectory()).getAbsoluteFile();
				
				if(!TreeDirChooser.isRoot(path1))
				{
					while(path1.getParent()!= null)
					{
						path1 = path1.getParentFile();
						if(TreeDirChooser.isRoot(path1))
							break;
					}
				}

				if(!TreeDirChooser.isRoot(path2))
				{	
					while(path2.getParent()!= null)
					{
						path2 = path2.getParentFile();
						if(TreeDirChooser.isRoot(path2))
							break;
					}
				}
				
				return path1.equals(path2);
	    	}
	    	else
	    		return sizeOfInstall == discSpace;
    	}
    }

    /**
     * @return the HTML text of the summary, or null if it was not built
     */
    public String getText()
    {
        // The pane exists only between setSelection and resetScreen.
        if (editorPane == null)
        {
            return null;
        }
        return editorPane.getText();
    }

    /**
     * Decodes every entry of an encoded string table.
     */
    private static String[] decodeAll(String[] encoded)
    {
        // The output array has the same length and order as the input, so indexes into the table
        // stay the same after decoding.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    /**
     * Decodes one encoded string.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with the key entry at its index modulo 5, so the key repeats
        // every five characters.
        final int[] key = {99, 119, 69, 78, 30};
        char[] chars = encoded.toCharArray();
        // A single-character string gets an extra XOR on its one character before the loop, so its
        // result differs from what the loop alone would give.
        if (chars.length == 1)
        {
            chars[0] ^= 0x1e;
        }
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
     
	public class LabelRenderer extends JLabel implements TableCellRenderer
	{
		public LabelRenderer()
	    {
			super();
	        setOpaque(true);
	    }
	    
	    /**
	     * The cell value is already a JLabel built by buildDiskSpacePanel, so that label is
	     * returned as is. Selection and focus are ignored, and the label's own font, color and
	     * alignment are what get painted.
	     */
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	        JLabel myCell = (JLabel)value;
			
	        return myCell;
	    }		
	}    
    
	public class FocusJEditorPane
    extends javax.swing.JEditorPane
    implements FocusListener
    {       
        
        private Border unfocusedBorder = null;
        private Border focusedBorder = null;
        
        public FocusJEditorPane()
        {
            this.setFont(new java.awt.Font(Install.fontName, java.awt.Font.PLAIN, 12));
            this.addFocusListener(this);
                        
            // The arrow keys scroll by a whole block instead of moving a caret, since the pane is
            // read-only. This listener relies on verticalScrollBar having been set by
            // setSelection.
            this.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    //If down arrow is hit
                    if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        verticalScrollBar.setValue(verticalScrollBar.getValue() + verticalScrollBar.getBlockIncrement());
                    }
                    //If up arrow is hit
                    if (e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        verticalScrollBar.setValue(verticalScrollBar.getValue() - verticalScrollBar.getBlockIncrement());
                    }
                }
            });
        }
        
        /**
         * Over-rode this so that the TAB key did NOT enter a tab in the text area
         */
        protected void processKeyEvent(KeyEvent e)
        {
            // Key events with the Tab code never reach the pane's own key handling. Focus
            // traversal keys are consumed by the focus manager before processKeyEvent, so Tab can
            // still move focus.
            final int TAB = KeyEvent.VK_TAB;
            if (e.getKeyCode() != TAB)
            {
                super.processKeyEvent(e);
            }
        }
        
        public void focusGained(FocusEvent e)
        {
            // paint a focus border when the pane can be scrolled
            if (scrollPane.getVerticalScrollBar() != null && scrollPane.getVerticalScrollBar().isVisible())
            {
                // The unfocused border is saved the first time focus is gained, which is the white
                // line border from setSelection, so focusLost can put it back.
                if (unfocusedBorder == null)
                {
                    unfocusedBorder = scrollPanel.getBorder();
                    focusedBorder = new javax.swing.border.LineBorder(InstallGUI.focusBorderColor);
                }
                scrollPanel.setBorder(focusedBorder);
                return;
            }
            
            // otherwise pass the focus on
            if (e.getOppositeComponent() instanceof javax.swing.JCheckBox)
            {
                this.transferFocusBackward();
            }
            else
            {
            	this.transferFocus();
            }
        }
        
        public void focusLost(FocusEvent e)
        {
        	// The border is restored only while the pane is on screen.
        	if (scrollPane.isShowing())
                scrollPanel.setBorder(unfocusedBorder);
        }  
    }
	
    
	class DiskSpaceTableModel
	extends AbstractTableModel
	{
	    /**
	     * Set once by the constructor: 1 shows only the install row, 2 adds the required row.
	     */
	    private int rowCount;
	    /**
	     * This instance field reads the static key array, which is initialized first. The header
	     * of column 0 uses key 1 and the header of column 1 uses key 0.
	     */
	    private String [] columnNames = 
	    {
	        Messages.localize(columnKeys[1]),
	        Messages.localize(columnKeys[0]),
	    };
	    
	    private static final String [] columnKeys = 
	    {
	        decodeColumnKey(""),
	        decodeColumnKey(""),
	    };

	    /**
	     * Decodes one encoded column key.
	     */
	    private static String decodeColumnKey(String encoded)
	    {
	        // Works like decode, with a different five-entry key and without the single-character
	        // step.
	        final int[] key = {4, 15, 117, 112, 75};
	        char[] chars = encoded.toCharArray();
	        for (int index = 0; index < chars.length; index++)
	        {
	            chars[index] = (char) (chars[index] ^ key[index % 5]);
	        }
	        return new String(chars).intern();
	    }
	    
	    public DiskSpaceTableModel(int rowCnt)
	    {
	    	rowCount = rowCnt;  
	    }

	    public int getColumnCount()
	    {
	        return columnNames.length;
	    }
	    
	    public int getRowCount()
	    {
	        return rowCount;
	    }
	    
	    public String getColumnName(int column)
	    {
	        return columnNames[column];
	    }
	    
	    public Class getColumnClass(int column)
	    {
	        // Row 0 always exists and holds a JLabel, which is what makes the table use the JLabel
	        // renderer.
	        return getValueAt(0, column).getClass();
	    }
	    
	    public boolean isCellEditable(int row, int column)
	    {
	        return false;
	    }
	    
	    public Object getValueAt(int row, int column)
	    {
	    	// Column 0 holds the name labels and column 1 the space labels. Row 0 is the install
	    	// directory and any other row is the required one.
	    	if(column == 0)
	    		return (row == 0) ? installNameLabel : requiredNameLabel;
	        else
	        	return (row == 0) ? installSpaceLabel : requiredSpaceLabel;
	    }
	}

}
