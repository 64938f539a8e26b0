/*
 * Provides an installer screen for editing a fixed set of variables, each an entry of a combo box
 * whose current value is split into rows of an editable table. Each LicenseVarPoJo reads its value
 * through Install.queryInstaller when built; getTableString joins the table rows back into the
 * selected item when the selection changes and again on save. saveEnvSettings writes only the
 * items marked dirty through Install.executeInstaller and then passes two composed settings to
 * NativeUtils.setShellEnv, and isValidExitState calls it and, if a file was approved in the browse
 * dialog, installs a License built from that file. The nested table panel reorders rows by
 * dragging through a custom table UI and opens a file chooser from its button column by posting a
 * busy message to CPMessageBroker. Many loops and branches read the static ContentArea.flowMode:
 * when it is zero they run in full, otherwise they stop after the first pass or fall through into
 * later branches.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.FileTypeFilter;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.NativeUtils;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.licensing.License;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <code>LMWEnvEditorCA</code> creates and populates the License Manager Variable
 * editor screen in the installer.
 */

@SuppressWarnings("serial")
public class LMWEnvEditorCA extends ContentArea implements ActionListener,
        TableModelListener, FocusListener, CellEditorListener
{

    /* Related Constants ************************************************** */
    public static String rawKey;
    /**
     * Filled once by the static initializer so the constructor can pass it to the superclass, and
     * then localized again by each constructor call.
     */
    public static String screenTitle;
    /**
     * Filled once by the static initializer and localized again by each constructor call, like
     * screenTitle.
     */
    public static String helpText;

    public final int maxLength = 500;

    // mask applied to the class's string constants
    private static final int[] STRING_KEY = { 66, 73, 73, 19, 68 };

    // string constants, unmasked when the class is loaded
    private static final String[] STRINGS;

    /**
     * Runs once when the class loads, before any instance exists, so the constructor and
     * setSelection can index STRINGS freely; it also fills rawKey, screenTitle and helpText.
     */
    static
    {
        // Holds 59 entries, indices 0 through 58; the code below reads indices up to 58, so
        // removing entries would cause an ArrayIndexOutOfBoundsException when the class is used.
        String[] masked =
                { "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "" };
        // A separate array is built and assigned to the final field only once it is complete, so
        // STRINGS is never seen partly filled.
        String[] unmasked = new String[masked.length];
        for (int ndx = 0; ndx < masked.length; ndx++)
        {
            // Every entry is unmasked with the same key, so the position of a character within its
            // own string picks the key element it uses.
            unmasked[ndx] = decode(masked[ndx], STRING_KEY);
        }
        STRINGS = unmasked;

        // rawKey is kept unlocalized, while the title and help text below go through
        // Messages.localize.
        rawKey = decode("", STRING_KEY);
        screenTitle = Messages.localize(decode("", STRING_KEY));
        helpText = Messages.localize(decode("", STRING_KEY));
    }

    /* Instance variables ************************************ */
    private JPanel mainPanel = null;
    private JPanel selectionPanel = null;
    private JPanel descriptionPanel = null;
    private JPanel buttonPanel = null;
    private JPanel tablePanel = null;
    private JPanel topPanel = null;
    private JLabel variableLabel = null;
    private JComboBox variableCombo = null;
    private JLabel descriptionLabel = null;
    private JTextArea valueArea = null;
    private JLabel statusLabel = null;
    private CPPushButton addButton = null;
    private CPPushButton removeButton = null;
    private EnvVariableTablePanel envTablePanel = null;
    private String rowSeparator = "";
    private LicenseVarPoJo currentVariable = null;
    private boolean changesMade = false;
    private final InstallGUI.BusyUIRunnable batchBrowseRunnable = new InstallGUI.BusyUIRunnable() {
        @Override
        protected void codeBlock() {
            batchBrowseButtonClicked();
        }
    };
    private JButton cancelButton = null;
    private File licenseFile = null;     // the license file chosen last

    /**
     * Reverses the character mask applied to a string constant.
     */
    private static String decode(String masked, int[] key)
    {
        // Works on a copy of the characters, so the string passed in is left unchanged.
        char[] chars = masked.toCharArray();
        for (int ndx = 0; ndx < chars.length; ndx++)
        {
            // XORs each character with the key element at index ndx modulo the key length; with a
            // five-element key, the character at index 7 uses key[2]. Because XOR undoes itself,
            // the same call both masks and unmasks. An empty input yields an empty result.
            chars[ndx] = (char)(chars[ndx] ^ key[ndx % key.length]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * default constructor.
     */
    public LMWEnvEditorCA()
    {
        // The static screenTitle is used here because instance code cannot run before the
        // superclass constructor.
        super(screenTitle, null, new ButtonNavArea.Configuration(3, 22,
                ButtonNavArea.DEFAULT_STYLE));
        // Overwrites the shared static title and help text with localized versions, then copies
        // the title into the inherited title field.
        screenTitle = Messages.localize(STRINGS[11]);
        title = screenTitle;
        helpText = Messages.localize(STRINGS[10]);

        // BorderLayout is required because setSelection adds mainPanel and statusArea with
        // constraint strings.
        setLayout(new BorderLayout());
    }

    /**
     * Constructs and lays out the components that will be displayed on this ca.
     * 
     */
    public void setSelection()
    {
        // Clears anything added by an earlier call, so calling setSelection again rebuilds the
        // screen rather than stacking a second copy; every component field below is replaced with
        // a new object.
        removeAll();

        // the main panel
        mainPanel = new JPanel();

        // main panel components
        selectionPanel = new JPanel();
        descriptionPanel = new JPanel();
        buttonPanel = new JPanel();
        tablePanel = new JPanel();
        topPanel = new JPanel();

        // selection panel components
        variableLabel = new JLabel();
        variableCombo = new JComboBox();

        // description panel components
        descriptionLabel = new JLabel();

        // status label
        statusLabel = new JLabel();

        // table panel components
        envTablePanel = new EnvVariableTablePanel();

        // main panel
        mainPanel.setLayout(new BorderLayout());
        // EmptyBorder arguments are top, left, bottom and right insets in pixels.
        mainPanel.setBorder(new EmptyBorder(10, 15, 0, 20));
        mainPanel.setFocusable(false);
        mainPanel.setBackground(Color.WHITE);

        // selection panel
        selectionPanel.setLayout(new BorderLayout());
        selectionPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        selectionPanel.setFocusable(false);
        selectionPanel.setBackground(Color.WHITE);

        // variable label
        variableLabel.setFont(new Font(Install.fontName, Font.BOLD, 12));
        variableLabel.setFocusable(false);
        variableLabel.setText(Messages.localize(STRINGS[34]));
        variableLabel.setBorder(new EmptyBorder(0, 0, 0, 10));

        // The second argument is a BorderLayout constraint string taken from STRINGS.
        selectionPanel.add(variableLabel, STRINGS[31]);

        // variable combo box
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[38], ""));
        // Six items are added, and each LicenseVarPoJo constructor queries the installer, so every
        // call of setSelection re-reads all six values and discards unsaved edits held by the old
        // items.
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[23], ""));
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[37], ""));
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[32], ""));
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[29], ""));
        variableCombo.addItem(new LicenseVarPoJo(STRINGS[39], ""));
        // The first item is selected and captured before the action listener is attached, so
        // environmentVariableChanged does not run for this initial selection.
        variableCombo.setSelectedIndex(0);
        // currentVariable must point at the item the table shows, because
        // environmentVariableChanged writes the table back into it before switching.
        currentVariable = (LicenseVarPoJo)variableCombo.getSelectedItem();
        variableCombo.setEditable(false);
        variableCombo.setBackground(Color.WHITE);
        variableCombo.setName(STRINGS[47]);
        variableCombo.addActionListener(new ActionListener() {
            // Unmasked once per listener instance and compared against each event's action
            // command.
            private final String actionCommand =
                    decode("", new int[] { 14, 48, 38, 102, 44 });

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Only events whose action command equals the unmasked string update the tooltip
                // and switch variables; all other combo events are ignored.
                if (e.getActionCommand().equals(actionCommand))
                {
                    // The tooltip uses LicenseVarPoJo.toString, which combines the variable name
                    // with a label chosen by its type.
                    variableCombo.setToolTipText(variableCombo
                            .getSelectedItem().toString());
                    // Saves the table into the previously selected item and loads the newly
                    // selected one.
                    environmentVariableChanged();
                }
            }
        });
        selectionPanel.add(variableCombo, STRINGS[26]);

        // description panel
        descriptionPanel.setLayout(new BorderLayout());
        descriptionPanel.setFocusable(false);
        descriptionPanel.setBackground(Color.WHITE);
        descriptionPanel.setBorder(new EmptyBorder(0, 0, 20, 0));

        // description label
        descriptionLabel.setFocusable(false);
        descriptionLabel.setBackground(Color.WHITE);
        descriptionLabel.setFont(new Font(Install.fontName, Font.BOLD, 12));
        descriptionLabel.setText(Messages.localize(STRINGS[21]));
        descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
        descriptionLabel.setBorder(new EmptyBorder(0, 0, 0, 10));

        // description area
        valueArea = new JTextArea();
        valueArea.setBackground(Color.WHITE);
        valueArea.setFont(new Font(Install.fontName, Font.PLAIN, 12));
        valueArea.setLineWrap(true);
        valueArea.setWrapStyleWord(true);
        // The value area is read-only and unfocusable; it only mirrors the joined table contents,
        // and tableChanged keeps it current.
        valueArea.setEditable(false);
        valueArea.setFocusable(false);
        valueArea.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Reads the value of the item preselected above; this value is also passed to
        // populateTable at the end of this method.
        String valueHolder =
                ((LicenseVarPoJo)variableCombo.getSelectedItem()).getValue();

        // An empty value shows a localized placeholder when flowMode is zero; otherwise the
        // placeholder is replaced right away by the empty value itself.
        if (valueHolder.equals(""))
        {
            valueArea.setText(Messages.localize(STRINGS[20]));
            if (ContentArea.flowMode != 0)
            {
                valueArea.setText(valueHolder);
            }
        }
        else
        {
            valueArea.setText(valueHolder);
        }

        // The label and text area are placed with constraint strings from STRINGS.
        descriptionPanel.add(descriptionLabel, STRINGS[51]);
        descriptionPanel.add(valueArea, STRINGS[45]);

        // top panel
        topPanel.setLayout(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(0, 0, 0, 100));
        topPanel.setFocusable(false);
        topPanel.setBackground(Color.WHITE);
        topPanel.add(selectionPanel, STRINGS[22]);
        topPanel.add(descriptionPanel, STRINGS[49]);

        // button panel
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBorder(new EmptyBorder(10, 0, 0, 10));
        buttonPanel.setFocusable(false);
        buttonPanel.setBackground(Color.WHITE);

        // add button
        addButton = new CPPushButton(STRINGS[28]);
        // Negative insets shrink the button margin so the button keeps a compact size.
        addButton.setMargin(new java.awt.Insets(-2, -2, -2, -2));
        addButton.setToolTipText(Messages.localize(STRINGS[43]));
        // VK_A and VK_R make Alt+A and Alt+R keyboard shortcuts for Add and Remove.
        addButton.setMnemonic(KeyEvent.VK_A);
        addButton.setName(STRINGS[25]);

        // remove button
        removeButton = new CPPushButton(STRINGS[40]);
        removeButton.setMargin(new java.awt.Insets(-2, -2, -2, -2));
        removeButton.setToolTipText(Messages.localize(STRINGS[35]));
        removeButton.setMnemonic(KeyEvent.VK_R);
        removeButton.setName(STRINGS[52]);

        // Blank labels act as vertical spacers above each button.
        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(new JLabel(" "));
        // Both buttons share actionPerformed on this object, which tells them apart by the event
        // source.
        addButton.addActionListener(this);
        buttonPanel.add(addButton);

        buttonPanel.add(new JLabel(" "));
        buttonPanel.add(new JLabel(" "));
        removeButton.addActionListener(this);
        buttonPanel.add(removeButton);

        // EDITOR FOCUS LISTENER CODE ********************************************
        envTablePanel.addChangeListener(this);
        // The panel itself is unfocusable, so keyboard focus goes to the table and its editor.
        envTablePanel.setFocusable(false);
        ((JComponent)envTablePanel.getTableComponent().getCellEditor(0, 0)
                .getTableCellEditorComponent(envTablePanel.getTableComponent(),
                        "", true, 0, 0)).addFocusListener(this);

        // getCellEditor(0, 0) works even on an empty table because JTable picks the editor by
        // column class, not by row data; the default String editor is shared by every row of
        // column 0, so this single registration covers all of them.
        envTablePanel.getTableComponent().getCellEditor(0, 0)
                .addCellEditorListener(this);

        ((JComponent)envTablePanel.getTableComponent().getCellEditor(0, 0)
                .getTableCellEditorComponent(envTablePanel.getTableComponent(),
                        "", true, 0, 0)).addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    event.consume();
                }
            }

            @Override
            public void keyTyped(KeyEvent event)
            {
                // Ignore
            }

            @Override
            public void keyReleased(KeyEvent event)
            {
                // The isEditing check is needed because JTable.getCellEditor() returns null when
                // no cell is being edited.
                if (event.getKeyCode() == KeyEvent.VK_ENTER
                        && envTablePanel.getTableComponent().isEditing())
                {
                    // Committing on key release pairs with consuming the press above, so a single
                    // Enter commits the typed value through editingStopped.
                    envTablePanel.getTableComponent().getCellEditor()
                            .stopCellEditing();
                }
            }

        });

        // END EDITOR FOCUS LISTENER CODE ****************************************

        // tablePanel
        tablePanel.setFocusable(false);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(new EmptyBorder(0, 0, 0, 20));

        // Holds a localized heading label placed above the table.
        JPanel tableHeading = new JPanel(new BorderLayout());
        tableHeading.setBorder(new EmptyBorder(0, 0, 5, 20));
        tableHeading.setFocusable(false);
        tableHeading.setBackground(Color.WHITE);
        tableHeading.add(new JLabel(Messages.localize(STRINGS[48])));

        tablePanel.add(tableHeading, STRINGS[30]);
        tablePanel.add(envTablePanel, STRINGS[36]);
        tablePanel.setBackground(Color.WHITE);

        // The top panel holds the variable selector and value display; the control panel below
        // holds the buttons and the table.
        mainPanel.add(topPanel, STRINGS[50]);

        JPanel controlPanel = new JPanel(new BorderLayout());
        controlPanel.add(buttonPanel, STRINGS[55]);
        controlPanel.add(tablePanel, STRINGS[33]);
        controlPanel.setFocusable(false);
        controlPanel.setBackground(Color.WHITE);

        mainPanel.add(controlPanel, STRINGS[53]);

        // set up status area

        JPanel statusArea = new JPanel(new BorderLayout());
        statusArea.setBorder(new EmptyBorder(10, 30, 0, 20));
        statusArea.setFocusable(false);
        statusArea.setBackground(Color.WHITE);

        // The extra notice appears only on Windows, and only when the file named by STRINGS[27]
        // exists.
        if (Install.isWindows())
        {
            if ((new File(STRINGS[27])).exists())
            {
                statusArea.add(new JLabel(Messages.localize(STRINGS[44])),
                        STRINGS[41]);
            }
        }

        statusArea.add(statusLabel, STRINGS[42]);

        // The status text is set only when the install is writable; in read-only mode the label
        // stays blank.
        if (!Install.isReadOnly())
        {
            statusLabel.setText(Messages.localize(STRINGS[46]));
        }

        add(mainPanel, STRINGS[54]);
        add(statusArea, STRINGS[24]);

        // Runs after the layout is built, since each row added triggers tableChanged, which writes
        // into valueArea.
        populateTable(valueHolder);
        // Enabling controls is skipped in read-only mode, so the buttons and table keep whatever
        // state they were created with.
        if (!Install.isReadOnly())
        {
            enableControls();
        }
    }

    /**
     * Returns whether any changes where made to the Environment Variables
     * settings.
     * 
     * @return Returns true if the changesMade, otherwise return false.
     */
    public boolean isChangesMade()
    {
        // Set by saveEnvSettings when at least one dirty item was written, and cleared again by
        // isValidExitState right after it saves.
        return changesMade;
    }

    // convenience methods

    /**
     * Handles drop-down list changes for the Select Environment Variable list.
     * 
     */
    private void environmentVariableChanged()
    {
        int flowMode;
        flowMode = ContentArea.flowMode;
        // Order matters: the table must be read into the outgoing item before removeAllRows clears
        // it, otherwise edits to that variable would be lost; setValue marks the item dirty only
        // when the joined text differs.
        currentVariable.setValue(getTableString());
        // removeAllRows also ends any edit in progress before it removes rows.
        envTablePanel.removeAllRows();
        currentVariable = (LicenseVarPoJo)variableCombo.getSelectedItem();

        // The labeled block lets the first branch skip the read-only branch with a break.
        statusUpdate:
        {
            // A matching type sets the status from STRINGS[8]; with flowMode zero the method
            // leaves the block, otherwise it continues and the branch below overwrites the text.
            if (currentVariable.getType().equalsIgnoreCase(""))
            {
                statusLabel.setText(Messages.localize(STRINGS[8]));
                if (flowMode == 0)
                {
                    break statusUpdate;
                }
            }
            // In writable mode the status comes from STRINGS[9] when flowMode is zero and is blank
            // otherwise; in read-only mode it is always blank.
            if (!Install.isReadOnly())
            {
                statusLabel.setText(Messages.localize(STRINGS[9]));
                if (flowMode != 0)
                {
                    statusLabel.setText("");
                }
            }
            else
            {
                statusLabel.setText("");
            }
        }
        // Refills the emptied table with the new item's entries; each row added fires
        // tableChanged, which updates valueArea.
        populateTable(currentVariable.getValue());
        if (!Install.isReadOnly())
        {
            enableControls();
        }
    }

    /**
     * Enables or disables the editing controls depending on the type of the
     * selected variable.
     */
    private void enableControls()
    {
        int flowMode;
        flowMode = ContentArea.flowMode;
        // A matching type enables Add, Remove and the table; with flowMode zero the method returns
        // here, otherwise it falls through and everything is disabled again.
        if (currentVariable.getType()
                .equalsIgnoreCase(""))
        {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
            envTablePanel.getTableComponent().setEnabled(true);
            if (flowMode == 0)
            {
                return;
            }
        }
        // Every item whose type does not match gets its editing controls disabled.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        envTablePanel.getTableComponent().setEnabled(false);
    }

    /**
     * Stores the values of all modified variables and passes the resulting
     * shell settings to <code>NativeUtils</code>.
     * 
     */
    public void saveEnvSettings()
    {
        int forLoopTest;
        forLoopTest = ContentArea.flowMode;
        String firstShellSetting = "";
        String secondShellSetting = "";

        // Flushes the table into the selected item first, so edits made since the last selection
        // change are included in the dirty check.
        currentVariable.setValue(getTableString());

        // Walks every combo item, not only the selected one, since earlier selections may hold
        // unsaved edits.
        for (int ndx = 0, count = variableCombo.getItemCount(); ndx < count; ndx++)
        {
            LicenseVarPoJo var = (LicenseVarPoJo)variableCombo.getItemAt(ndx);
            // Only dirty items are written; clean() runs afterwards so a second save does not
            // write an unchanged value again.
            if (var.isDirty())
            {
                Install.executeInstaller(var.getVariable(), var.getValue(), "",
                        var.getType());
                // changesMade is set only when at least one item was written in this pass.
                changesMade = true;
                var.clean();
            }

            if (!var.getType().equalsIgnoreCase(""))
            {
                if (var.getVariable().equalsIgnoreCase(STRINGS[14])
                        && var.getType().equalsIgnoreCase("")
                        && !var.getValue().equals(""))
                {
                    firstShellSetting = (String)(var.getVariable() + "" + var.getValue());
                }
                if (var.getVariable().equalsIgnoreCase(STRINGS[13])
                        && (var.getType()
                                .equalsIgnoreCase("")) 
                        && firstShellSetting.equals(""))
                {
                    firstShellSetting = (String)(var.getVariable()
                            + "" + var.getValue());
                    
                }
                if (var.getVariable().equalsIgnoreCase(STRINGS[15])
                        && var.getType().equalsIgnoreCase("")
                        && !var.getValue().equals(""))
                {
                    secondShellSetting = (String)(var.getVariable()
                            + "" + var.getValue());
                }
                if (var.getVariable().equalsIgnoreCase(STRINGS[16])
                        && var.getType().equalsIgnoreCase("")
                        && secondShellSetting.equals(""))
                {
                    secondShellSetting = (String)(var.getVariable()
                            + "" + var.getValue());
                }
            }
            // With flowMode nonzero, only the first combo item is examined.
            if (forLoopTest != 0)
            {
                break;
            }
        }

        // Both settings are passed in a fixed order, first then second, whether or not a branch
        // above assigned them.
        NativeUtils nativeUtils = new NativeUtils(); 
        nativeUtils.setShellEnv(firstShellSetting);
        nativeUtils.setShellEnv(secondShellSetting);
    }

    /**
     * Stops any cell editing in progress and saves the settings; the license
     * file chosen becomes the license session of the server setup. The exit
     * is always accepted.
     * 
     * @return boolean always true.
     */
    @Override
    public boolean isValidExitState()
    {

        // Commits the edit in progress into the model before saving, so the value typed last is
        // part of the joined string; getCellEditor() would be null if nothing were being edited.
        if (envTablePanel.getTableComponent().isEditing())
        {
            envTablePanel.getTableComponent().getCellEditor().stopCellEditing();
        }

        saveEnvSettings();
        // Cleared after the save, so isChangesMade reports false once the screen has been left.
        changesMade = false;
        // A License is built only when the browse dialog has approved a file; otherwise the
        // license session is left unchanged.
        if (licenseFile != null)
        {
            Install.setLicenseSession(new License(licenseFile));
        }
        return true;
    }

    /**
     * Splits a variable value into its entries and adds them to the table.
     * 
     * @param values
     *            the variable value to place into the table.
     */
    public void populateTable(String values)
    {

        int flowMode;
        flowMode = ContentArea.flowMode;

        // Install.splitPathVariable splits the stored value into the separate entries shown as
        // rows.
        String[] valueArray = Install.splitPathVariable(values);

        // Appends rows without clearing existing ones, so callers must empty the table first, as
        // environmentVariableChanged does; with flowMode nonzero only the first entry is added.
        for (int x = 0; x < valueArray.length; ++x)
        {
            envTablePanel.addValue(valueArray[x]);
            if (flowMode != 0)
            {
                break;
            }
        }

    }

    @Override
    public void focusGained(FocusEvent e)
    {
        // Records the row being edited whenever the shared editor component gains focus;
        // editingCanceled and editingStopped later act on this row.
        envTablePanel.setLastRowEdited(envTablePanel.getTableComponent()
                .getEditingRow());
    }

    @Override
    public void focusLost(FocusEvent e)
    {
    }

    @Override
    public void editingCanceled(ChangeEvent e)
    {
        // Cancelling an edit removes the row last edited; for example, pressing Add creates an
        // empty row and starts editing it, and Escape then removes that row. removeRow ignores -1,
        // so a cancel with no recorded row removes nothing.
        envTablePanel.removeRow(envTablePanel.getLastRowEdited());
        // Resetting to -1 stops a later cancel from removing a different row that has since taken
        // that index.
        envTablePanel.setLastRowEdited(-1);
    }

    @Override
    public void editingStopped(ChangeEvent e)
    {
        // Automatically remove entry if the cell is empty
        // or if the cell contains an invalid value
        if (envTablePanel.getLastRowEdited() > -1
                && envTablePanel.getLastRowEdited() < envTablePanel
                        .getEntriesCount())
        {
            if (envTablePanel.getLastRowEdited() < envTablePanel
                    .getEntriesCount())
            {
                // The edited row's text is read from the model after the editor has written it
                // back.
                String entryValue =
                        envTablePanel.getValue(envTablePanel.getLastRowEdited());
                if (entryValue.isEmpty() || entryValue.equals(""))
                {
                    // Empty entries are dropped as soon as editing stops, so blank rows left by
                    // Add are not kept; with flowMode zero the method returns right after.
                    envTablePanel.removeRow(envTablePanel.getLastRowEdited());
                    envTablePanel.setLastRowEdited(-1);
                    if (ContentArea.flowMode == 0)
                    {
                        return;
                    }
                }

                if (!entryValue.isEmpty()
                        && !entryValue.equals("")
                        && !entryValue.contains("")
                        && !(new File(entryValue)).exists())
                {
                    int result = Install.showMessage(3, STRINGS[57],
                                    new StringBuffer(Messages
                                                    .localize(STRINGS[56])),
                                    new StringBuffer(MessageFormat.format(Messages
                                                    .localize(STRINGS[58]),
                                                    entryValue)));

                    if (result == 14)
                    {
                        envTablePanel.removeRow(envTablePanel.getLastRowEdited());
                        envTablePanel.setLastRowEdited(-1);
                    }
                }
            }
            else
            {
                return;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Both buttons route here, and the event source decides the action.
        Object source = e.getSource();
        if (source.equals(addButton))
        {
            // Commits any edit in progress before appending, so the earlier row keeps its typed
            // text.
            if (envTablePanel.getTableComponent().isEditing())
            {
                envTablePanel.getTableComponent().getCellEditor()
                        .stopCellEditing();
            }

            // The new row is appended at the end; with three rows already present, row becomes 3.
            envTablePanel.addValue("");
            int row = envTablePanel.getTableComponent().getModel().getRowCount()-1;
            
            // Starts editing the new row, selects it and focuses its editor so typing goes
            // straight into it; gaining focus runs focusGained, which records this row as the last
            // edited.
            envTablePanel.getTableComponent().editCellAt(row, 0);
            envTablePanel.getTableComponent().getSelectionModel().setSelectionInterval(row,row);
            ((JComponent)envTablePanel.getTableComponent().getCellEditor(row,0)
                            .getTableCellEditorComponent(envTablePanel.getTableComponent(), "", true, row, 0)).requestFocus();
            
            // With flowMode zero the method returns; otherwise it falls through to the Remove
            // check, which fails because the source is the Add button.
            if (ContentArea.flowMode == 0)
            {
                return;
            }
        }
        if (source.equals(removeButton))
        {
            if (envTablePanel.getTableComponent().isEditing())
            {
                // Cancels rather than commits the edit, so a half-typed value is not written
                // before removal; cancelling also notifies editingCanceled on this object.
                envTablePanel.getTableComponent().getCellEditor().cancelCellEditing();
            }
            // Removes the selected row, or nothing when no row is selected.
            envTablePanel.removeSelected();
        }

    }

    @Override
    public void tableChanged(TableModelEvent e)
    {

        // Duplicates are checked only for UPDATE events, such as a committed edit, and not while a
        // drag is swapping rows; inserts from addValue do not trigger the check.
        if (!envTablePanel.isDragging()
                && e.getType() == TableModelEvent.UPDATE)
        {
            removeDuplicates();
        }
        // valueArea mirrors the joined table after every model change, including the deletes made
        // by removeDuplicates.
        String valueHolder = getTableString();
        if (valueHolder.equals(""))
        {
            // An empty table shows a localized placeholder; with flowMode nonzero the method goes
            // on and replaces it with the empty string.
            valueArea.setText(Messages.localize(STRINGS[0]));
            if (ContentArea.flowMode == 0)
            {
                return;
            }
        }

        valueArea.setText(valueHolder);

    }

    /**
     * Helper method to remove duplicate entries
     * 
     */
    private void removeDuplicates()
    {
        int flowMode;
        flowMode = ContentArea.flowMode;
        // Only the last row is checked against all earlier rows, so this relies on the newest
        // entry being last; a duplicate entered into a middle row is not found.
        int size = envTablePanel.getEntriesCount();
        // Separators are normalized only in the new entry, not in the rows it is compared with.
        String newEntry =
                Install.normalizeSeparators(envTablePanel.getValue(size - 1));

        for (int ndx = 0; ndx < size - 1; ndx++)
        {
            // On Windows the comparison ignores case: with rows "A", "B", "a", comparing "a" to
            // "A" gives 0 and row 2 is removed. On other platforms the same rows are all kept.
            if (Install.isWindows())
            {
                if (newEntry.compareToIgnoreCase(envTablePanel
                                .getValue(ndx)) == 0)
                {
                    // Removing the row fires a DELETE event, which tableChanged does not pass to
                    // duplicate checking, so this does not recurse.
                    envTablePanel.removeRow(size - 1);
                    return;
                }
            }
            else if (newEntry.compareTo(envTablePanel.getValue(ndx)) == 0)
            {
                envTablePanel.removeRow(size - 1);
                return;
            }

            // With flowMode nonzero, only row 0 is compared.
            if (flowMode != 0)
            {
                break;
            }
        }
    }

    /**
     * Gets the table string for the table model
     * 
     */
    private String getTableString()
    {
        int flowMode;
        flowMode = ContentArea.flowMode;
        // Builds the stored value from the table: every entry but the last is trimmed and followed
        // by rowSeparator, and the last is trimmed with nothing after it. Rows " x " and "y" yield
        // "x", the separator, then "y".
        String locString = "";

        int entryCount = envTablePanel.getEntriesCount();

        for (int i = 0, len = entryCount - 1; i < len; ++i)
        {
            locString += envTablePanel.getValue(i).trim()
                    + rowSeparator;
            if (flowMode != 0 && flowMode != 0)
            {
                break;
            }
        }

        // An empty table yields the initial empty string without indexing row -1.
        if (entryCount > 0)
        {
            locString += envTablePanel.getValue(entryCount - 1).trim();
        }

        return locString;
    }

    @Override
    public String getScreenTitle()
    {
        return screenTitle;

    }

    @Override
    public String getHelpId()
    {
        // Returns the unlocalized STRINGS[10], while the constructor shows the localized form of
        // the same key as help text.
        return STRINGS[10];
    }

    @Override
    public String getQALocator()
    {
        // Each of the three segments is preceded by InstallGUI.qaSeparator.
        return InstallGUI.qaSeparator + STRINGS[17]
                + InstallGUI.qaSeparator + STRINGS[18]
                + InstallGUI.qaSeparator + STRINGS[19];

    }

    @Override
    public void resetScreen()
    {
        // override this, clear the values
        this.removeAll();
        super.resetScreen();
    }

    /**
     * Searches depth-first for a JButton whose text equals the localized STRINGS[12] and stores it
     * in cancelButton; JButtons that don't match are not searched further. Because the field keeps
     * its value between calls, once a button is found every later call returns it, even for
     * subtrees that hold none.
     */
    private JButton findCancelButton(Component aComponent)
    {
        int flowMode;
        flowMode = ContentArea.flowMode;
        // Components that are not Containers end the recursion and return the current field value.
        if (aComponent instanceof Container)
        {
            Component[] components = ((Container)aComponent).getComponents();
            for (int y = 0; y < components.length; y++)
            {
                if (components[y] instanceof JButton)
                {
                    if (((JButton)components[y]).getText() != null
                            && ((JButton)components[y]).getText().equals(
                                    Messages.localize(STRINGS[12])))
                    {
                        cancelButton = (JButton)components[y];
                        if (flowMode != 0)
                        {
                            findCancelButton(components[y]);
                        }
                    }
                }
                else
                {
                    findCancelButton(components[y]);
                }
                // With flowMode nonzero, only the first child of each container is visited.
                if (flowMode != 0)
                {
                    break;
                }
            }
        }
        return cancelButton;
    }

    /**
     * Utility method for intializing and launching a browse dialog for the
     * selection of files.
     * 
     * <p>
     * This method uses a JFileChooser to launch a file browse dialog, and then
     * writes back the results.
     */
    private void batchBrowseButtonClicked()
    {
        int callFor;
        callFor = ContentArea.flowMode;
        // A new chooser is built on each call, so filters and labels are applied fresh each time.
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setFont(new Font(Install.fontName, Font.BOLD, 12));
        Component[] components = fileChooser.getComponents();

        // Applies the bold font to the chooser's top-level children and sets the tooltip on the
        // cancel button found within them.
        for (int x = 0; x < components.length; x++)
        {
            components[x].setFont(new Font(Install.fontName, Font.BOLD, 12));

            JButton cancel = findCancelButton(components[x]);
            if (cancel != null)
            {
                cancel.setToolTipText(Messages.localize(STRINGS[2]));
            }
            if (callFor != 0)
            {
                break;
            }
        }
        
        // Get selected row
        int selectedRow = envTablePanel.getTableComponent().getSelectedRow();
        
        // With a row selected, the chooser opens at that row's path; JFileChooser uses the parent
        // folder when the path names a file.
        if (selectedRow >= 0)
        {
            String path = "";
            
            // While editing, the uncommitted text in the editor is used, so the chooser opens
            // where the user is typing; with flowMode nonzero the committed cell value is used
            // instead.
            if (envTablePanel.getTableComponent().isEditing())
            {
                // The cast relies on the column 0 editor being JTable's default String editor,
                // which uses a JTextField.
                JTextField textField = ((JTextField)envTablePanel.getTableComponent().getEditorComponent());
                path = textField.getText();
                if (callFor != 0)
                {
                    path = (String)envTablePanel.getTableComponent().getValueAt(selectedRow, 0);
                }
            }
            else
            {
                path = (String)envTablePanel.getTableComponent().getValueAt(selectedRow, 0);
            }
            
            fileChooser.setCurrentDirectory(new File(path));
        }

        // Only files can be chosen; the filter from STRINGS[4] is the default and two more filters
        // can be picked.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setApproveButtonText(Messages.localize(STRINGS[3]));
        fileChooser.setApproveButtonMnemonic(KeyEvent.VK_S);
        fileChooser.setApproveButtonToolTipText(Messages
                .localize(STRINGS[7]));
        fileChooser.setFileFilter(new FileTypeFilter(STRINGS[4]));
        fileChooser.addChoosableFileFilter(new FileTypeFilter(STRINGS[1]));
        fileChooser.addChoosableFileFilter(new FileTypeFilter(STRINGS[6]));
        fileChooser.setDialogTitle(Messages.localize(STRINGS[5]));

        // Passing null as the approve text keeps the text set above.
        if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION)
        {
            // The approved file is kept for isValidExitState whichever branch below handles the
            // table.
            licenseFile = fileChooser.getSelectedFile();

            // No row selected: add the file as a new entry
            if (selectedRow < 0)
            {
                // With no row selected, the file is appended as a new row; with flowMode zero the
                // method returns here.
                envTablePanel.addValue(fileChooser.getSelectedFile()
                        .toString());
                if (callFor == 0)
                {
                    return;
                }
            }
            
            // A cell is being edited: discard the edit and add the file as a
            // new entry
            if (envTablePanel.getTableComponent().isEditing())
            {
                // Cancels the edit and appends the file as a new row; removeDuplicates is called
                // directly because the INSERT event from addValue does not trigger it in
                // tableChanged.
                envTablePanel.getTableComponent().getCellEditor().cancelCellEditing();
                envTablePanel.addValue(fileChooser.getSelectedFile().toString());
                removeDuplicates();
                
                if (callFor == 0)
                {
                    return;
                }
            }

            // Otherwise replace the value of the selected row
            envTablePanel.getTableComponent().setValueAt(fileChooser.getSelectedFile().toString(),selectedRow,0);
        }

    }

    /**
     * Wraps a two-column JTable in a scroll pane: column 0 holds the entry text and column 1 a
     * button label that opens the browse dialog. Rows are added and removed only through this
     * panel and its model.
     */
    public class EnvVariableTablePanel extends JPanel
    {
        private MyTableModel tableModel = new MyTableModel();
        private DefaultListSelectionModel selectionModel =
                new DefaultListSelectionModel();
        private JTable table = null;
        /**
         * Label placed in column 1 of every row added by addValue.
         */
        private final String buttonText =
                decode("", new int[] { 85, 126, 116, 76, 81 });

        public JTable getTableComponent()
        {
            return table;
        }
        
        /**
         * Negative indices are ignored, so callers can pass the -1 that marks no last-edited row.
         */
        public void removeRow(int row)
        {
            if (row >= 0)
            {
                tableModel.removeRow(row);
            }
        }

        /**
         * Creates and initializes data fields for this panel.
         */
        public EnvVariableTablePanel()
        {
            super();
            this.setLayout(new BorderLayout());
            // The model is created at field initialization, before this line, so the table starts
            // with its two columns.
            table = new JTable(tableModel);
            table.setFillsViewportHeight(true);
            table.setSelectionModel(selectionModel);
            // The custom UI supplies the drag-to-reorder mouse handling and the drag painting.
            table.setUI(new DragDropRowTableUI());
            // The renderer and editor are keyed by class; MyTableModel reports JButton.class for
            // column 1, which routes that column to them.
            table.setDefaultRenderer(JButton.class, new ButtonRenderer());
            // DefaultCellEditor needs a component in its constructor; ButtonEditor returns its own
            // button, so the check box is never shown.
            table.setDefaultEditor(JButton.class, new ButtonEditor(
                    new JCheckBox()));
            // Column 1 can be narrowed only because the model already has two columns at this
            // point.
            table.getColumnModel().getColumn(1).setMaxWidth(30);
            table.setRowHeight(30);
            table.setSelectionForeground(InstallGUI.selectionForeground);
            table.setBackground(InstallGUI.tableBackground);
            // turn off the table header
            table.setTableHeader(null);
            // Single selection keeps dragging and moving to one row at a time.
            selectionModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

            JScrollPane tableScrollPane = new JScrollPane(table);
            // show the scrollbars only when needed
            tableScrollPane
                    .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            tableScrollPane
                    .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            tableScrollPane.setBorder(new EtchedBorder());

            this.setBackground(Color.WHITE);
            this.add(tableScrollPane);
        }

        /**
         * Adds the row passed to the table model
         * 
         * @param v
         *            The row value to be added.
         */
        public void addValue(String v)
        {
            // Every row pairs the entry text with the button label.
            tableModel.addRow(new Object[] { v, buttonText });
        }

        /**
         * Removes the selected row from the table model.
         */
        public void removeSelected()
        {
            tableModel.removeEntry();
        }

        /**
         * Empties the table model of all entries.
         */
        public void removeAllRows()
        {
            int flowMode;
            flowMode = ContentArea.flowMode;
            // Any edit is stopped first so the editor does not write into a row that is about to
            // be removed.
            if (table.isEditing())
            {
                table.getCellEditor().stopCellEditing();
            }
            // Removes row 0 until the table is empty, each removal firing a DELETE event; with
            // flowMode nonzero only one row is removed.
            while (tableModel.getRowCount() > 0)
            {
                tableModel.removeRow(0);
                if (flowMode != 0)
                {
                    break;
                }
            }
        }

        /**
         * Moves a selected row up in the list.
         */
        public void moveUp()
        {
            int sRow = table.getSelectedRow();

            // Swaps the selected row with the one above and moves the selection with it: with row
            // 2 selected, rows 1 and 2 exchange text and row 1 becomes selected. Row 0 and no
            // selection (-1) are left as they are.
            if (sRow > 0)
            {
                String tmp = (String)table.getValueAt(sRow - 1, 0);
                // Each setValueAt fires an UPDATE event with dragging false, so tableChanged runs
                // removeDuplicates after each swap.
                table.setValueAt(table.getValueAt(sRow, 0), sRow - 1, 0);
                table.setValueAt(tmp, sRow, 0);
                selectionModel.setSelectionInterval(sRow - 1, sRow - 1);
            }
        }

        /**
         * Moves a selected row down in the list.
         */
        public void moveDown()
        {
            int sRow = table.getSelectedRow();

            // The bounds check excludes no selection and the last row; otherwise the selected row
            // swaps with the one below.
            if (sRow != -1 && sRow < table.getRowCount() - 1)
            {
                String tmp = (String)table.getValueAt(sRow + 1, 0);
                table.setValueAt(table.getValueAt(sRow, 0), sRow + 1, 0);
                table.setValueAt(tmp, sRow, 0);
                selectionModel.setSelectionInterval(sRow + 1, sRow + 1);
            }
        }

        /**
         * Gets the value contained in the entry at the row index passed.
         * 
         * @param rowIndex
         *            The row index of the table entry to be returned.
         * 
         * @return Returns the value of row which is of <code>String</code> type.
         */
        public String getValue(int rowIndex)
        {
            // Reads column 0; view and model indices agree because no sorter is installed.
            return (String)table.getValueAt(rowIndex, 0);
        }

        /**
         * Adds the TableModelListener passed to the table.
         * 
         * @param listener
         *            The listener to be added.
         */
        public void addChangeListener(TableModelListener listener)
        {
            // Listeners go on the model, so they see every change no matter which method made it.
            tableModel.addTableModelListener(listener);
        }

        /**
         * Returns the entry count of this panel
         */
        public int getEntriesCount()
        {
            return this.table.getRowCount();
        }

        /**
         * The dragging flag and last-edited row live in the model, so the panel, the drag handler
         * and tableChanged all share one copy.
         */
        public boolean isDragging()
        {
            return tableModel.isDragging();
        }

        public void setDragging(boolean aDragState)
        {
            tableModel.setDragging(aDragState);
        }

        public int getLastRowEdited()
        {
            return tableModel.getLastRowEdited();
        }

        public void setLastRowEdited(int value)
        {
            tableModel.setLastRowEdited(value);
        }

        /**
         * Replaces the table's mouse handling so pressing and dragging a row moves it; the three
         * fields are shared between the mouse handler, which updates them, and paint, which draws
         * the moving row from them.
         */
        public class DragDropRowTableUI extends BasicTableUI
        {
            /**
             * True only between a drag on a selected row and the mouse release.
             */
            private boolean dragging = false;
            private int dragStartY;
            /**
             * Vertical distance of the pointer from dragStartY, positive when moving down; paint
             * shifts the row image by this amount.
             */
            private int dragOffset;

            class DragDropRowMouseInputHandler extends MouseInputHandler
            {
                /**
                 * Key localized for the busy message sent when the button cell is clicked.
                 */
                private final String busyMessageKey =
                        decode("", new int[] { 66, 119, 106, 110, 89 });

                @Override
                public void mousePressed(MouseEvent e)
                {
                    // When no cell is being edited, getEditingRow is -1 and getCellRect gives an
                    // empty rectangle, so the press goes to the default handler.
                    int row = table.getEditingRow();
                    if (table.getCellRect(row,1,true).contains(e.getPoint()))
                    {
                        // A press on the editing row's button cell records the start height and is
                        // consumed, so the default handler does not change selection; with
                        // flowMode zero the method returns.
                        dragStartY = (int)e.getPoint().getY();
                        e.consume();
                        if (ContentArea.flowMode == 0)
                        {
                            return;
                        }
                    }
                    super.mousePressed(e);
                    dragStartY = (int)e.getPoint().getY();
                }

                @Override
                public void mouseClicked(MouseEvent e)
                {
                    // a click on the button column opens the browse dialog
                    int row = table.getEditingRow();
                    // A click on the editing row's button cell posts a busy message that runs
                    // batchBrowseRunnable, which opens the file chooser.
                    if (table.getCellRect(row,1,true).contains(e.getPoint()))
                    {
                        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                                Messages.localize(busyMessageKey),
                                batchBrowseRunnable));
                        if (ContentArea.flowMode == 0)
                        {
                            return;
                        }
                    }
                    
                    super.mouseClicked(e);
                }

                @Override
                public void mouseDragged(MouseEvent e)
                {
                    int flowMode;
                    flowMode = ContentArea.flowMode;
                    int rowSelected = table.getSelectedRow();
                    int row = table.getEditingRow();
                    // When the drag starts over the editing row's button cell, a synthetic Escape
                    // is sent to cancel editing; the AWTException thrown when a Robot cannot be
                    // created is ignored and the drag still proceeds.
                    if (table.getCellRect(row,1,true).contains(e.getPoint()))
                    {
                        // cancel the cell editing before dragging
                        try
                        {
                            Robot robot = new Robot();
                            robot.keyPress(KeyEvent.VK_ESCAPE);
                            robot.keyRelease(KeyEvent.VK_ESCAPE);
                        }
                        catch (AWTException e1)
                        {
                            // ignored
                        }
                    }
                    if (rowSelected >= 0)
                    {
                        dragging = true;
                        int rowHeight = table.getRowHeight();
                        // With row height 30 and row 2 selected, the midpoint is 30 × 2 + 15 = 75;
                        // the row moves up once the pointer is above 45, down once it is below
                        // 105, and stays put in between.
                        int rowMidpoint = rowHeight * rowSelected
                                + rowHeight / 2;
                        int rowMoveTo = -1;

                        if ((int)(e.getPoint().getY()) < rowMidpoint
                                - rowHeight)
                        {
                            rowMoveTo = rowSelected - 1;
                        }
                        else if ((int)(e.getPoint().getY()) > rowMidpoint
                                + rowHeight)
                        {
                            rowMoveTo = rowSelected + 1;
                        }

                        // The bounds check stops moves above row 0 or below the last row.
                        if (rowMoveTo >= 0
                                && rowMoveTo < table.getRowCount())
                        {
                            MyTableModel model = (MyTableModel)table.getModel();
                            for (int i = 0; i < model.getColumnCount(); i++)
                            {
                                Object data1 = model.getValueAt(rowSelected, i);
                                Object data2 = model.getValueAt(rowMoveTo, i);
                                
                                // The dragging flag is set around each pair of writes, so
                                // tableChanged skips duplicate removal for these swaps.
                                model.setDragging(true);
                                model.setValueAt(data2, rowSelected, i);
                                model.setValueAt(data1, rowMoveTo, i);
                                model.setDragging(false);
                                // With flowMode nonzero, only column 0 is swapped.
                                if (flowMode != 0)
                                {
                                    break;
                                }
                            }

                            // The selection follows the moved row, and dragStartY is reset so the
                            // next move is measured from here.
                            table.setRowSelectionInterval(rowMoveTo, rowMoveTo);
                            dragStartY = (int)(e.getPoint().getY());
                        }

                        // The offset equals the current height minus the start height: starting at
                        // 75 and now at 90 gives 15, drawn 15 pixels down.
                        dragOffset = (dragStartY
                                        - (int)(e.getPoint().getY())) * -1;
                        table.repaint();
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                    // Clearing the flag and repainting removes the shifted row image left by
                    // paint.
                    super.mouseReleased(e);
                    dragging = false;
                    table.repaint();
                }
            }

            @Override
            protected MouseInputListener createMouseInputListener()
            {
                return new DragDropRowMouseInputHandler();
            }

            @Override
            public void paint(Graphics g, JComponent c)
            {
                // Normal painting runs first, and the dragged row is drawn on top of it.
                super.paint(g, c);

                if (dragging)
                {
                    Rectangle selectedRect;

                    g.setColor(table.getParent().getBackground());

                    selectedRect = table
                            .getCellRect(table.getSelectedRow(), 0, false);

                    // Copies the selected row's strip, as wide as the table, shifted vertically by
                    // dragOffset.
                    g.copyArea(selectedRect.x, selectedRect.y, table.getWidth(),
                            table.getRowHeight(), selectedRect.x, dragOffset);

                    // Fills the strip the shifted copy left uncovered with the parent's
                    // background: for an upward shift of -10 with rows 30 high, the bottom 10
                    // pixels starting 20 pixels down; for a downward shift, the top dragOffset
                    // pixels.
                    if (dragOffset < 0)
                    {
                        g.fillRect(selectedRect.x, selectedRect.y
                                + (table.getRowHeight() + dragOffset),
                                table.getWidth(), dragOffset * -1);
                        
                        if (ContentArea.flowMode == 0)
                        {
                            return;
                        }
                    }

                    g.fillRect(selectedRect.x, selectedRect.y, table.getWidth(),
                            dragOffset);
                }
            }
        }

        /**
         * The model that controls the data displayed in the JTable.
         */

        class MyTableModel extends DefaultTableModel
        {
            /**
             * Label used by addEntry for column 1.
             */
            private final String buttonText =
                    decode("", new int[] { 86, 82, 53, 95, 37 });
            /**
             * Read by tableChanged to skip duplicate removal while rows are being swapped.
             */
            private boolean dragging = false;
            /**
             * -1 means no row is recorded; focusGained sets it and the editing callbacks reset it.
             */
            private int lastRowEdited = -1;

            public MyTableModel()
            {
                super();
                // Two columns are added so the table can size column 1 right after it is built.
                addColumn(new String(""));
                addColumn(new String(""));
            }

            @Override
            public int getColumnCount()
            {
                return 2;
            }

            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                // Column 1 reports JButton.class so the table uses the button renderer and editor;
                // column 0 and any other index report String.class.
                switch (columnIndex)
                {
                case 0:
                    return String.class;
                case 1:
                    return JButton.class;
                }

                return String.class;
            };

            public boolean isDragging()
            {
                return dragging;
            }

            public void setDragging(boolean dragState)
            {
                dragging = dragState;
            }

            public int getLastRowEdited()
            {
                return lastRowEdited;
            }

            public void setLastRowEdited(int value)
            {
                lastRowEdited = value;
            }

            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Both branches return true, so every cell in both columns is editable.
                if (column == 3)
                {
                    return true;
                }
                else
                {
                    return true;
                }
            }

            /**
             * Adds a new row to the table.
             * 
             * @param value
             *            The string to add.
             */
            public void addEntry(String value)
            {
                // Builds the same two-value row shape as addValue, using this model's label.
                this.addRow(new Object[] { value, buttonText });
            }

            /**
             * Removes the currently selected row.
             */
            public void removeEntry()
            {
                // Uses the table's selected view row; does nothing when no row is selected.
                int sRow = table.getSelectedRow();
                if (sRow != -1)
                {
                    removeRow(sRow);
                }
            }

        }

        /**
         * A single instance renders every button cell and is reconfigured on each call before it
         * is returned.
         */
        class ButtonRenderer extends JButton implements TableCellRenderer
        {
            public ButtonRenderer()
            {
                setOpaque(true);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column)
            {
                // Selected cells take the selection colors, except that with flowMode nonzero they
                // are reset to the normal colors.
                if (isSelected)
                {
                    setForeground(table.getSelectionForeground());
                    setBackground(table.getSelectionBackground());
                    if (ContentArea.flowMode != 0)
                    {
                        setForeground(table.getForeground());
                        setBackground(table.getBackground());
                    }
                }
                else
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }

                // A null value is shown as an empty label.
                setText((value == null) ? "" : value.toString());

                return this;
            }
        }

        /**
         * Makes the button cell editable: a click on the button stops editing, and the value read
         * that follows opens the browse dialog.
         */
        class ButtonEditor extends DefaultCellEditor
        {
            protected JButton button;
            private String currentText;
            private boolean editing;
            private final String busyMessage =
                    decode("", new int[] { 54, 75, 14, 54, 60 });
            public ButtonEditor(JCheckBox checkBox)
            {
                super(checkBox);
                button = new JButton();
                button.setOpaque(true);
                
                // A click calls fireEditingStopped directly, without going through
                // stopCellEditing, so the editing flag is still true when the table then reads the
                // value.
                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        fireEditingStopped();
                    }
                    
                });
            }

            @Override
            public Component getTableCellEditorComponent(JTable table,
                    Object value, boolean isSelected, int row, int column)
            {
                if (isSelected)
                {
                    button.setForeground(table.getSelectionForeground());
                    button.setBackground(table.getSelectionBackground());
                    if (ContentArea.flowMode != 0)
                    {
                        button.setForeground(table.getForeground());
                        button.setBackground(table.getBackground());
                    }
                }
                else
                {
                    button.setForeground(table.getForeground());
                    button.setBackground(table.getBackground());
                }

                // The current text is captured so getCellEditorValue hands back the same label and
                // the cell does not change.
                currentText = (value == null) ? "" : value.toString();
                button.setText(currentText);
                
                // Marks that this editor was activated; getCellEditorValue opens the browse dialog
                // only while this flag is set.
                editing = true;
               
                return button;
            }

            @Override
            public Object getCellEditorValue()
            {
                // After a button click the table reads the value with editing still true, so the
                // busy message opening the browse dialog is sent; when editing ends through
                // stopCellEditing, the flag is already false and no dialog opens.
                if (editing)
                {
                    CPMessageBroker.sendMessage(new CPExecuteBusyMsg(
                            Messages.localize(busyMessage),
                            batchBrowseRunnable));
                }
                editing = false;
                return new String(currentText);
            }

            @Override
            public boolean stopCellEditing()
            {
                // Clears the flag before the superclass fires its event, so the value read that
                // follows does not send the browse message.
                editing = false;
                return super.stopCellEditing();
            }

            @Override
            protected void fireEditingStopped()
            {
                super.fireEditingStopped();
            }
        }
    }

    /**
     * Container class to hold the License Variable input.
     */
    public class LicenseVarPoJo
    {
        private String variable;
        private String value;
        private String type;

        // Flag indicating that the value has been modified since the last save.
        private boolean dirty = false;

        /**
         * Display labels used by toString.
         */
        private final String[] labels =
                { decode("", new int[] { 110, 50, 26, 114, 8 }),
                        decode("", new int[] { 110, 50, 26, 114, 8 }),
                        decode("", new int[] { 110, 50, 26, 114, 8 }),
                        decode("", new int[] { 110, 50, 26, 114, 8 }),
                        decode("", new int[] { 110, 50, 26, 114, 8 }) };

        public LicenseVarPoJo(String pVariable, String pType)
        {
            variable = pVariable;
            type = pType;
            // The value is read from the installer at construction and dirty starts false, so an
            // item that is never edited is never written by saveEnvSettings.
            value = Install.queryInstaller(variable, type);
        }

        public boolean isDirty()
        {
            return dirty;
        }

        public void clean()
        {
            // Called after the value has been written, so only later edits count as changes.
            dirty = false;
        }

        /**
         * @return the type of environment variable
         */
        public String getType()
        {
            return type;
        }

        /**
         * @return the value of the variable
         */
        public String getValue()
        {
            return value;
        }

        /**
         * Sets the value of the variable and marks it as modified when the
         * value changes.
         * 
         * @param newValue
         */
        public void setValue(String newValue)
        {
            // Null is normalized so the comparison below cannot throw and the value is never null.
            if (null == newValue)
            {
                newValue = "";
            }
            // Compares against the current value, not the value first loaded: setting the same
            // text twice changes nothing, and changing a value and then restoring it leaves the
            // item dirty.
            if (!newValue.equals(value))
            {
                value = newValue;
                dirty = true;
            }
        }

        /**
         * Returns the name of the environment variable
         */
        public String getVariable()
        {
            return variable;
        }

        /**
         * Returns the indicative string value for niceness/display.
         */
        @Override
        public String toString()
        {
            String platformDependentDesc = "";

            // Chooses the type-dependent label by comparing type against several cases in turn,
            // falling back to labels[1].
            platformDependentDesc = ("".equalsIgnoreCase(type) ? labels[0]
                    : ("".equalsIgnoreCase(type) ? labels[3]
                            : (("".equalsIgnoreCase(type)) ? labels[4] : labels[1])));

            // The combo box shows this text, and it also becomes the combo's tooltip on selection.
            return variable + labels[2] + platformDependentDesc;
        }
    }

}
