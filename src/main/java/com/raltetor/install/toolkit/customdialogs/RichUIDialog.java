package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.dialogs.AbstractTKDlg;
import com.raltetor.install.toolkit.dialogs.SplashScreenModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The constructor stores each new instance in the static richUIDialog field, and most static
 * methods work on whatever instance that field holds at the moment, so at most one page is active
 * at a time.
 */
public class RichUIDialog
{
    // Enciphered string table of the dialog.
    private static final String[] STRINGS = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
    });

    /**
     * Decoded with its own five-value key instead of the default key in decode(String); entry 0 is
     * the resource path prefix and entries 1 to 4 are the suffixes that adjustToggleFocus swaps
     * between on focus gain and loss.
     */
    private static final String[] FOCUS_STRINGS =
        decodeAll(new String[] {"", "", "", "", ""}, new int[] {12, 69, 49, 81, 9});

    /**
     * Name of the property that the timeout timer sets to -1 when it fires.
     */
    private static final String TIMEOUT_STRING = decode("".toCharArray(), new int[] {66, 75, 15, 46, 89});

    /**
     * Property name that render fires on jTextPane1, from a later event, once the template text
     * has been set.
     */
    private static final String RENDER_STRING = decode("".toCharArray(), new int[] {2, 15, 63, 41, 94});

    /**
     * Read only inside the thread started by jTextPane1_propertyChange: entries 2, 3 and 5 form
     * the lookup of the unattended button, and entries 0, 1 and 4 build the error report.
     */
    private static final String[] BIND_THREAD_STRINGS =
        decodeAll(new String[] {"", "", "", "", "", ""}, new int[] {26, 60, 20, 100, 125});

    /**
     * Name of a boolean property; when it is true, the binding thread recomputes the frame size on
     * every page and not just on the first one.
     */
    private static final String LAYOUT_STRING = decode("".toCharArray(), new int[] {107, 37, 51, 81, 59});

    /**
     * Used only by showDialog(String): entries 0, 1, 3 and 11 are suffixes compared against the
     * lower-cased template path to choose the splash-screen branch, and the other entries are
     * property names and message pieces for that branch.
     */
    private static final String[] SHOW_STRINGS =
        decodeAll(new String[] {"", "", "", "", "", "", "", "", "", "", "", ""}, new int[] {3, 33, 32, 77, 13});

    /**
     * Names of the three properties that navButtonSelected writes: the pressed button code, the
     * names collected from the form, and every name found in the view tree.
     */
    private static final String[] BUTTON_PANEL_STRINGS =
        decodeAll(new String[] {"", "", ""}, new int[] {27, 70, 66, 33, 75});

    /**
     * Lock shared by the timeout timer's action and the last step of rendering, so that whichever
     * runs second sees the flag the other one set and acts on it.
     */
    private Object timeoutMonitor = new Object();
    /**
     * Set when the timer fires before rendering has finished; the last rendering step then
     * dismisses the page instead of marking it complete.
     */
    private boolean dialogTimeout;

    private String frameTitle;

    /**
     * Static, so it tells later callers which setButtons overload ran last: true after the textual
     * ID list, false after the numeric bit mask.
     */
    private static boolean stringButtonIDsUsed = false;

    /**
     * Cached codelet instance; getCodeletClass keeps it until the configured class name differs
     * from lastLoadedCodeletName.
     */
    private TK_Codelet tk_Codelet;
    private String lastLoadedCodeletName;

    private JFrame frame;
    /**
     * Maps a radio-button group name to an ArrayList of its buttons; it is created fresh on each
     * binding pass and emptied again by adjustButtonsSelections.
     */
    private HashMap radioButtonsMap;

    private static RichUIDialog richUIDialog; // singleton

    /**
     * Instance parked by getWindow(true) while its frame shows a placeholder; the next
     * showDialog(String) makes it current again.
     */
    private static RichUIDialog hiddenRichUIDialog;

    /**
     * Content pane saved by getWindow(true) so it can be put back when the hidden instance is
     * reused.
     */
    private Container hiddenContentPane;

    /**
     * Snapshot of htmlPanel's last full paint, shown by bufferimageComponent above the text pane
     * while a new page is laid out, so the user sees the old page and not a half-built one.
     */
    private BufferedImage bufferedImage;

    /**
     * True while no caller should block: getDismissBtn waits only when it is false, and
     * initShowDialog and dismiss switch it.
     */
    private static boolean dismissed = true;

    private HyperWizard hyperWizard = new HyperWizard();

    private Timer timeoutTimer;

    /**
     * Static, so page listeners outlive instance swaps; the binding thread re-fires the text
     * pane's property-change event through it after each page is bound.
     */
    private static SwingPropertyChangeSupport swingPropertyChangeSupport =
        new SwingPropertyChangeSupport(RichUIDialog.class);

    private String templatePath;

    /**
     * Becomes true at the end of the first full layout; after that the frame keeps its size unless
     * the layout property asks for a new one.
     */
    private boolean shown;

    private boolean renderingCompleted; // synchronized by timeoutMonitor's monitor

    /**
     * Supplies the editor kit for the preliminary parse and expands iterators in the template text
     * before it is set into the pane.
     */
    private TK_IteratorHelper iteratorHelper = new TK_IteratorHelper();

    private ButtonNavArea buttonNavArea1 = new ButtonNavArea(false);
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * The HTML page is displayed in this text pane, inside jScrollPane1.
     */
    private JTextPane jTextPane1 =
        new JTextPane() {

            // Always lay the text out to the width of the viewport.
            public boolean getScrollableTracksViewportWidth() {
                return true;
            }

            // Hides the snapshot overlay only after the pane has painted once with rendering
            // marked complete, so the overlay disappears when real content is on screen.
            public void paint(Graphics g) {
                super.paint(g);
                if (renderingCompleted) {
                    bufferimageComponent.setVisible(false);
                }
            }
        };

    private MsgButtonPanel msgButtonPanel = new MsgButtonPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel separatorPanel = new JPanel();
    private TK_Header_Area tK_Header_Area1;
    private JPanel contentPanel = new JPanel(); // initially visible content pane
    private JPanel javaPanel = null;
    /**
     * While the overlay is hidden, each paint first goes into bufferedImage and is then copied to
     * the screen, which keeps the snapshot current; while the overlay shows, the last snapshot is
     * drawn unchanged.
     */
    private JPanel htmlPanel = new JPanel() {

            public void paint(Graphics g) {
                if (!bufferimageComponent.isVisible()) {
                    if (bufferedImage == null ||
                        bufferedImage.getWidth() != getWidth() || bufferedImage.getHeight() != getHeight()) {
                        // The image is replaced only when the panel size changes, for example from
                        // 600x400 to 640x400; otherwise it is reused.
                        bufferedImage = getGraphicsConfiguration().createCompatibleImage(getWidth(), getHeight());
                    }
                    Graphics bufferedGraphics = bufferedImage.getGraphics();
                    super.paint(bufferedGraphics);
                    bufferedGraphics.dispose();
                }
                if (bufferedImage != null) {
                    g.drawImage(bufferedImage, 0, 0, null);
                } else {
                    // Reached only before the first snapshot exists, for example when the panel is
                    // first painted while the overlay is visible.
                    super.paint(g);
                }
            }
        };

    /**
     * Sits at layer 2 of jLayeredPanel above the scroll pane and draws nothing until a snapshot
     * exists.
     */
    private JComponent bufferimageComponent = new JComponent() {
                public void paint(Graphics g) {
                    if (bufferedImage != null) {
                        g.drawImage(bufferedImage, 0, 0, null);
                    }
                }
    };

    /**
     * JLayeredPane has no layout manager, so its preferred size is taken from the scroll pane, and
     * sizeSet sets the sizes of its children by hand.
     */
    private JLayeredPane jLayeredPanel = new JLayeredPane() {
                public Dimension getPreferredSize() {
                    return jScrollPane1.getPreferredSize();
                }
    };

    private BorderLayout borderLayout2 = new BorderLayout();

    private static Component originalGlassPane;

    /**
     * Kept in a field so addSizeChangeListener and removeSizeChangeListener can test whether this
     * exact listener is registered; on each resize it re-syncs the layered children and clamps the
     * frame to its limits.
     */
    private ComponentAdapter resizeListener =
        new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                sizeSet();
                checkScreenSizeConstraints();
            };
        };

    /**
     * Guards the one-time look-and-feel setup in initFonts.
     */
    private static boolean initFonts = false; // singleton

    /**
     * Builds the component tree and, unless the run is unattended, the frame, then makes itself
     * the current instance; showDialog creates it when richUIDialog is null.
     */
    public RichUIDialog()
    {
        super();

        // In unattended runs frame stays null, and the blocks below that test frame skip the
        // window setup.
        if (!BoundProperties.boundProperties.isUnattended()) {
            frame = new TK_Frame();
        }

        // Must come before getRootView, which reads the static field rather than this.
        richUIDialog = this;
        ViewParser.setRootView(getRootView());

        jTextPane1.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    jTextPane1_propertyChange(e);
                }
            }
        );

        // Starts the root view at zero size; the binding thread later gives it a real width before
        // measuring the page.
        getRootView().setSize(0, 0);

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            ErrorLogger.handleError(e);
        }

        if (frame != null) {
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            // The button panel goes into the frame under the layout constraint held in STRINGS[9].
            frame.getContentPane().add(msgButtonPanel, STRINGS[9]);

            // The icon path comes from property STRINGS[6], which defaults to STRINGS[4]; if that
            // resource cannot be opened, STRINGS[4] itself is tried as the path.
            URL iconURL = getExistingResource(BoundProperties.boundProperties.lookupProperty(STRINGS[6],
                                                                                         STRINGS[4]));
            if (iconURL == null) {
                iconURL = getExistingResource(STRINGS[4]);
            }
            if (iconURL != null) {
                frame.setIconImage(new ImageIcon(iconURL).getImage());
            }

            if (tK_Header_Area1 != null)
                frame.getContentPane().remove(tK_Header_Area1);

            // The header text is read from property STRINGS[3]; render and showDialog(JPanel)
            // refresh it for each page.
            tK_Header_Area1 =
                new TK_Header_Area(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));
            frame.getContentPane().add(tK_Header_Area1, STRINGS[7]);
        }

        // The button area's position inside the button panel depends on wizard mode, and only
        // wizard mode adds the separator line.
        msgButtonPanel.add(buttonNavArea1,
                           BoundProperties.boundProperties.isWizard() ? STRINGS[8]
                                                                      : STRINGS[5]);
        if (BoundProperties.boundProperties.isWizard()) {
            msgButtonPanel.add(separatorPanel, STRINGS[7]);
        }

        // The scroll pane goes into the default layer and the snapshot overlay into layer 2 above
        // it; the overlay starts hidden until render shows it.
        jLayeredPanel.add(jScrollPane1);
        jLayeredPanel.add(bufferimageComponent, new Integer(2));
        bufferimageComponent.setVisible(false);

        htmlPanel.add(jLayeredPanel, STRINGS[5]);
        if (frame != null)
            frame.setBackground(Color.WHITE);

        // Ctrl + left click re-renders the page.
        MouseAdapter renderClickListener =
            new MouseAdapter() {
                // Shared by the button area and the button panel; render reloads the template at
                // the current templatePath.
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1 &&
                        (e.getModifiers() & MouseEvent.CTRL_MASK) != 0) {
                        render();
                    }
                }
            };

        buttonNavArea1.addMouseListener(renderClickListener);

        msgButtonPanel.addMouseListener(renderClickListener);

        jTextPane1.addMouseListener(
           new MouseAdapter()
           {
               public void mouseReleased(MouseEvent e)
               {
                   // When the view under the pointer names a labelled control through getLabelFor,
                   // the click is forwarded to it: the control gets the focus, and a check box or
                   // radio button flips its selection, so clicking the label text acts like
                   // clicking the control.
                   ViewParser.ViewData viewData = new ViewParser().getViewAt(e.getPoint());
                   if (viewData != null) {
                       View contentView = getView(viewData.getLabelFor());
                       if (contentView instanceof ComponentView) {
                           Component component = ((ComponentView)contentView).getComponent();
                           if (component != null) {
                               component.requestFocus();
                               if (component instanceof JToggleButton) {
                                   ((JToggleButton)component).setSelected(!((JToggleButton)component).isSelected());
                               }
                           }
                       }
                   }
               }
           }
        );

        // The listener is added here and again by showDialog(String), which first removes every
        // listener when it reuses a hidden instance.
        addSizeChangeListener();
    }

    private void addSizeChangeListener() {
        // The membership test stops repeated calls from stacking the same resize listener more
        // than once.
        if (frame != null && !Arrays.asList(frame.getComponentListeners()).contains(resizeListener))
            frame.addComponentListener(resizeListener);
    }

    private void removeSizeChangeListener() {
        // Used when getWindow(true) parks the frame, so resizes of the placeholder do not resize
        // the parked page.
        if (frame != null && Arrays.asList(frame.getComponentListeners()).contains(resizeListener))
            frame.removeComponentListener(resizeListener);
    }

    public void setPage(final String templatePath)
    {
        // Stored before render because render and getTemplateURL read the field, not a parameter.
        this.templatePath = templatePath;
        render();
    }

    /**
     * Builds the buttons from a textual list of IDs, where each ID is a button name or a number;
     * it fills tempButton with button codes and, for unattended runs, resolves the default button
     * before handing everything to createButtonNavArea.
     */
    private void setButtons(final String ext_buttonIDs, final String ext_defaultID, final boolean unattendedTK)
    {
        boolean radioButton_defaultAssigned = false;
        int tempDefaultButton = -1;

        int knownButtonCount = 0;

        int tempButton[] = {-1, -1, -1, -1};

        // STRINGS[72] is used as the regular expression that splits the list.
        String buttonIDs[] = ext_buttonIDs.split(STRINGS[72]);

        // Arrays.asList is backed by the array, so reversing the list reverses buttonIDs in place;
        // for IDs A, B, C the loop sees C, B, A, and createButtonNavArea later passes tempButton
        // in reverse again, restoring A, B, C.
        List list = Arrays.asList(buttonIDs);
        Collections.reverse(list);
        buttonIDs = (String[])list.toArray(buttonIDs);

        for (int index = 0; index < buttonIDs.length; ++index) {

            String buttonID = buttonIDs[index].trim();

            // A name is tried first; -1 means the name is unknown and the ID is then read as a
            // number.
            int sb_value = buttonID.isEmpty() ? -1 : ButtonNavArea.getButtonValue(buttonID);

            if (!buttonID.isEmpty()) {
                if (sb_value != -1) {
                    tempButton[knownButtonCount++] = sb_value;
                } else {
                    // knownButtonCount grows only after a successful parse, so an unusable ID
                    // leaves its slot free for the next valid ID.
                    try {
                        tempButton[knownButtonCount] =
                            ButtonNavArea.getCorrespondingMSI_buttonCode(Integer.parseInt(buttonID));
                        knownButtonCount++;
                    } catch(Exception eParseInt) {
                        // Errors are logged only in the unattended pass, which is the
                        // createButtons(true) call after the page is bound; the first pass in
                        // render stays silent.
                        if(unattendedTK)
                            ErrorLogger.logError(STRINGS[78], Messages.localize(STRINGS[75]) + STRINGS[13] + buttonID + STRINGS[73]);
                    }
                }
            }
        }

        // The default button is resolved only when unattendedTK is true; otherwise
        // tempDefaultButton stays -1.
        if (unattendedTK) {
            // The flag becomes true when the default ID matches STRINGS[74], ignoring case, or is
            // empty; createButtonNavArea then assigns no default index.
            radioButton_defaultAssigned |= (ext_defaultID.equalsIgnoreCase(STRINGS[74]) | ext_defaultID.equalsIgnoreCase(""));
            // As with the buttons, a name is tried first and a number second.
            tempDefaultButton = ext_defaultID != null && !ext_defaultID.isEmpty() ?
                                    ButtonNavArea.getButtonValue(ext_defaultID) : -1;

            if (tempDefaultButton == -1) {
                if (ext_defaultID != null && !ext_defaultID.isEmpty() && !ext_defaultID.equalsIgnoreCase(STRINGS[74])) {
                    try {
                        tempDefaultButton =
                            ButtonNavArea.getCorrespondingMSI_buttonCode(Integer.parseInt(ext_defaultID));
                    } catch(Exception eParseInt) {
                        ErrorLogger.logError(STRINGS[77], Messages.localize(STRINGS[71]) + STRINGS[13] + ext_defaultID +
                                             STRINGS[76] + Messages.localize(STRINGS[79]));
                    }
                }
            }
        }

        // When the whole list equals STRINGS[74], the button area is not rebuilt and keeps its
        // previous buttons, but the flag below is still set.
        if (!ext_buttonIDs.trim().equalsIgnoreCase(STRINGS[74])) {
            createButtonNavArea(unattendedTK, knownButtonCount, tempDefaultButton,
                                tempButton, radioButton_defaultAssigned);
        }

        stringButtonIDsUsed = true;
    }

    /**
     * Builds the buttons from a bit mask: the set bits among the low 16 are counted, and each
     * known bit is mapped to a button code in the fixed order of the checks below.
     */
    private void setButtons(final int buttons, final int defaultButton, final boolean unattendedTK)
    {
        int knownButtonCount = 0;
        // Only bits 0 to 15 are counted, so higher bits add no buttons.
        for (int bit = 15; bit >= 0; bit--) {
            if ((buttons & (1 << bit)) != 0) {
                knownButtonCount++;
            }
        }

        int tempButton[] = {-1, -1, -1, -1};

        int currentIndex = 0;

        // For buttons = 0x41 the count is 2 and tempButton becomes the codes for 0x40 then 0x1;
        // createButtonNavArea's two-button case then places the code for 0x1 first and the code
        // for 0x40 second.
        if((buttons & 0x4000) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x4000);
        if((buttons & 0x40) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x40);
        if((buttons & 0x10) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x10);
        if((buttons & 0x400) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x400);
        if((buttons & 0x800) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x800);
        if((buttons & 0x200) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x200);
        if((buttons & 0x8) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x8);
        if((buttons & 0x1) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x1);
        if((buttons & 0x4) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x4);
        if((buttons & 0x100) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] = ButtonNavArea.getCorrespondingMSI_buttonCode(0x100);
        if((buttons & 0x80) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x80);
        if((buttons & 0x20) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x20);
        if((buttons & 0x2000) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x2000);
        if((buttons & 0x1000) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x1000);
        if((buttons & 0x2) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x2);
        if((buttons & 0x8000) != 0 && currentIndex < knownButtonCount)
            tempButton[currentIndex++] =
                ButtonNavArea.getCorrespondingMSI_buttonCode(0x8000);

        // A defaultButton of 0 counts as no default, so createButtonNavArea assigns no default
        // index for it.
        createButtonNavArea(unattendedTK, knownButtonCount,
                            ButtonNavArea.getCorrespondingMSI_buttonCode(defaultButton),
                            tempButton, defaultButton == 0);

        stringButtonIDsUsed = false;
    }

    /**
     * Turns up to four collected button codes into a ButtonNavArea.Configuration, works out which
     * button starts with the focus, and applies both to buttonNavArea1.
     */
    private void createButtonNavArea(final boolean unattendedTK, int knownButtonCount,
                                     int tempDefaultButton, final int[] tempButton,
                                     final boolean radioButton_defaultAssigned) {
        // Position of the button that gets the focus by default, or -1 for none.
        int defaultInputButtonIndex = -1;
        // The index is one-based over tempButton: a default equal to tempButton[1] gives 2. An
        // unknown or missing default falls back to knownButtonCount, the slot of the last code
        // filled in.
        if (unattendedTK && !radioButton_defaultAssigned) {
            if(tempDefaultButton != -1) {
                if(tempDefaultButton == tempButton[0]) {
                    defaultInputButtonIndex = 1;
                } else if(tempDefaultButton == tempButton[1]) {
                    defaultInputButtonIndex = 2;
                } else if(tempDefaultButton == tempButton[2]) {
                    defaultInputButtonIndex = 3;
                } else if(tempDefaultButton == tempButton[3]) {
                    defaultInputButtonIndex = 4;
                } else {
                    ErrorLogger.logError(STRINGS[77], Messages.localize(STRINGS[94]) + STRINGS[13] + tempDefaultButton +
                                         STRINGS[76] + Messages.localize(STRINGS[95]));
                    defaultInputButtonIndex = knownButtonCount;
                }
            } else {
                defaultInputButtonIndex = knownButtonCount;
            }
        }

        ButtonNavArea.Configuration buttonCfg;
        // Zero buttons still yield one button, built from code 1 with default index 1; more than
        // four buttons are logged and only the first four are used.
        switch (knownButtonCount) {
            case 0: {
                buttonCfg = new ButtonNavArea.Configuration(
                        ButtonNavArea.getCorrespondingMSI_buttonCode(1), 1);
                break;
            }

            case 1: {
                buttonCfg = new ButtonNavArea.Configuration(tempButton[0], defaultInputButtonIndex);
                break;
            }

            case 2: {
                // tempButton is passed in reverse, so the code collected last becomes the first
                // argument of the configuration.
                buttonCfg = new ButtonNavArea.Configuration(tempButton[1], tempButton[0], defaultInputButtonIndex);
                break;
            }

            case 3: {
                buttonCfg = new ButtonNavArea.Configuration(tempButton[2], tempButton[1], tempButton[0], defaultInputButtonIndex);
                break;
            }

            case 4: {
                buttonCfg = new ButtonNavArea.Configuration(tempButton[3], tempButton[2], tempButton[1], tempButton[0], defaultInputButtonIndex);
                break;
            }

            default:

                ErrorLogger.logError(STRINGS[96],
                                     Messages.localize(STRINGS[93]));

                buttonCfg = new ButtonNavArea.Configuration(tempButton[3], tempButton[2], tempButton[1], tempButton[0], defaultInputButtonIndex);
                break;
        }

        buttonNavArea1.setButtons(buttonCfg);

        // The focus is set from a later event, after the new buttons exist; with no default index
        // the focus moves out of the button area through transferFocusUpCycle.
        if (unattendedTK) {
            final int fDefaultBtn = defaultInputButtonIndex;

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (fDefaultBtn != -1) {
                        buttonNavArea1.setFocusDefault();
                    } else {
                        // No default button: move the focus out of the button area.
                        buttonNavArea1.transferFocusUpCycle();
                    }
                }
            });
        }
    }

    /**
     * Reads the button setting from property STRINGS[91] and chooses the numeric or the textual
     * setButtons path depending on whether the value parses as an int.
     */
    private void createButtons(final boolean unattendedTK)
    {
        String buttonIDs = BoundProperties.boundProperties.lookupProperty(STRINGS[91]);

        try
        {
           // Parsed only as a test. Any exception thrown inside this try, not only a failed parse,
           // sends control to the textual path in the catch.
           Integer.parseInt(buttonIDs);
           int ext_buttons = BoundProperties.boundProperties.lookupIntProperty(STRINGS[91], -1, STRINGS[88], STRINGS[87]);
           // -1 from the lookup becomes mask 1, a single button.
           if(ext_buttons == -1) ext_buttons = 1;

           int tempDefaultButton = (!unattendedTK) ? -1 : BoundProperties.boundProperties.lookupIntProperty(STRINGS[86], -1, STRINGS[92], STRINGS[89]);
           // The lookup is repeated with defaults -1 and -2; when both agree, the -1 did not come
           // from the default argument, and only then is the value logged.
           if (unattendedTK && ((tempDefaultButton == -1)&&(BoundProperties.boundProperties.lookupIntProperty(STRINGS[86], -1, STRINGS[92], STRINGS[89]) == BoundProperties.boundProperties.lookupIntProperty(STRINGS[86], -2, STRINGS[92], STRINGS[89])))) {
               ErrorLogger.logError(STRINGS[77], Messages.localize(STRINGS[90]) + STRINGS[13] + tempDefaultButton + STRINGS[73] + STRINGS[85]);
           }
           setButtons(ext_buttons, tempDefaultButton, unattendedTK);
        }
        catch(Exception eNumberFormat)
        {
            String defaultButtonID = null;
            // A default ID is read only in the unattended pass; the textual setButtons reads it
            // only in that case, so null is never looked at.
            if (unattendedTK) {
                defaultButtonID = BoundProperties.boundProperties.lookupProperty(STRINGS[86]);
            }

            setButtons(buttonIDs, defaultButtonID, unattendedTK);
        }

        // Re-lays out the button panel after its buttons change.
        msgButtonPanel.validate();
    }

    /**
     * Walks the view tree and, for each embedded component, sets its vertical alignment so it sits
     * on the text line. Text components, labels, toggles and combo boxes get 0.7,
     * TK_NonStretchingStaticText gets 0.8, and others get 0.5. Check boxes and radio buttons also
     * get focus-dependent icons, a transparent background and their TEXT attribute as label text.
     */
    private void patchViewTree(final View view)
    {
        if(view instanceof ComponentView)
        {
            Component component = ((ComponentView)view).getComponent();

            if(component == null)
                return;

            ((JComponent)component).setAlignmentY(0.5f);

            // Later checks override the 0.5 set above, so a class that matches more than one check
            // keeps the value of the last one.
            if (component instanceof JTextComponent)
                 ((JComponent)component).setAlignmentY(0.7f);

            if (component instanceof JLabel)
                 ((JComponent)component).setAlignmentY(0.7f);

            if (component instanceof TK_NonStretchingStaticText)
                 ((JComponent)component).setAlignmentY(0.8f);

            if(component instanceof JRadioButton)
            {
                ((JComponent)component).setAlignmentY(0.7f);
                JRadioButton jRadioButton = (JRadioButton)component;
                adjustToggleFocus((JToggleButton)component, STRINGS[26]);
                jRadioButton.setOpaque(false);
                if (view.getAttributes().getAttribute(HTML.Attribute.TEXT) != null) {
                    jRadioButton.setText(view.getAttributes().getAttribute(HTML.Attribute.TEXT).toString());
                }
            }

            if(component instanceof JCheckBox)
            {
                ((JComponent)component).setAlignmentY(0.7f);
                JCheckBox jCheckBox = (JCheckBox)component;
                adjustToggleFocus((JToggleButton)component, STRINGS[27]);
                jCheckBox.setOpaque(false);
                if (view.getAttributes().getAttribute(HTML.Attribute.TEXT) != null) {
                    jCheckBox.setText(view.getAttributes().getAttribute(HTML.Attribute.TEXT).toString());
                }
            }

            if(component instanceof JComboBox)
            {
                ((JComponent)component).setAlignmentY(0.7f);
                ((JComboBox)component).setBackground(Color.white);
            }
        }

        // Recursion covers nested views, so controls inside tables and blocks are patched too.
        for(int index = 0; index < view.getViewCount(); index++)
            patchViewTree(view.getView(index));
    }

    /**
     * Hides the components of elements whose name equals STRINGS[57], ignoring case. The cast
     * assumes such views are ComponentViews. The binding thread runs it after the page has been
     * measured, so these elements still count toward the measured size.
     */
    private void adjustCommentViewTree(final View view)
    {
        if (view.getElement().getName().equalsIgnoreCase(STRINGS[57])) {
            Component component = ((ComponentView)view).getComponent();
            if (component != null) {
               component.setVisible(false);
            }
        }

        for (int index = 0; index < view.getViewCount(); index++) {
            adjustCommentViewTree(view.getView(index));
        }
    }

    // Swaps the toggle button icons depending on whether the button has the focus.
    private void adjustToggleFocus(final JToggleButton jToggleButton, final String toggleName) {
        // The starting icons use the STRINGS[30] prefix; the focus listener below swaps to the
        // paths built from FOCUS_STRINGS.
        jToggleButton.setSelectedIcon(
            new ImageIcon(ClassLoader.getSystemResource(STRINGS[30] + toggleName + STRINGS[29]))
        );
        jToggleButton.setIcon(
            new ImageIcon(ClassLoader.getSystemResource(STRINGS[30] + toggleName + STRINGS[28]))
        );

        // A new listener is added on each call, so a button patched by several binding passes
        // collects several listeners that all set the same icons.
        jToggleButton.addFocusListener(
            new FocusAdapter() {

                public void focusGained(FocusEvent e) {
                    jToggleButton.setSelectedIcon(
                        new ImageIcon(ClassLoader.getSystemResource(FOCUS_STRINGS[0] + toggleName + FOCUS_STRINGS[2]))
                    );
                    jToggleButton.setIcon(
                        new ImageIcon(ClassLoader.getSystemResource(FOCUS_STRINGS[0] + toggleName + FOCUS_STRINGS[1]))
                    );
                }

                public void focusLost(FocusEvent e) {
                    jToggleButton.setSelectedIcon(
                        new ImageIcon(ClassLoader.getSystemResource(FOCUS_STRINGS[0] + toggleName + FOCUS_STRINGS[4]))
                    );
                    jToggleButton.setIcon(
                        new ImageIcon(ClassLoader.getSystemResource(FOCUS_STRINGS[0] + toggleName + FOCUS_STRINGS[3]))
                    );
                }

            }
        );
    }

    /**
     * Copies the current state of the form back out: for each named view it records the control's
     * value in dataMap, adds the names of unchecked check boxes to unsetNames, and adds every name
     * found to namesUnderViews. The name comes from the view's attributes first and from its
     * element's attributes second.
     */
    private void updateProperties(final View view, Map dataMap, Set unsetNames, Set namesUnderViews)
    {
        Object value = null;

        if (view.getAttributes() != null) {
            value =
                view.getAttributes().getAttribute(HTML.Attribute.NAME);
        }

        if(value == null)
            value = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

        if(value != null)
        {
            // Every named view is recorded, including views without a component, so
            // namesUnderViews can hold names that dataMap lacks.
            namesUnderViews.add(value);
            
            if(view instanceof ComponentView)
            {
                Component component = ((ComponentView)view).getComponent();
                if(component != null)
                {
                    if(component instanceof JTextComponent)
                        dataMap.put(value.toString(), ((JTextComponent)component).getText());
                    if(component instanceof JLabel)
                        dataMap.put(value.toString(), ((JLabel)component).getText());
                    if(component instanceof TK_NonStretchingStaticText)
                        dataMap.put(value.toString(), ((TK_NonStretchingStaticText)component).getText());
                    if(component instanceof JRadioButton)
                    {
                        // Only the selected button of a radio group writes its VALUE attribute, so
                        // a group with nothing selected writes nothing under its name.
                        if(((JRadioButton)component).isSelected())
                            dataMap.put(value.toString(), view.getAttributes().getAttribute(HTML.Attribute.VALUE).toString());
                    }
                    // A checked box writes its VALUE attribute; an unchecked one is added to
                    // unsetNames so navButtonSelected can remove the property.
                    if(component instanceof JCheckBox)
                    {
                        if(((JCheckBox)component).isSelected())
                        {
                            dataMap.put(value.toString(), view.getAttributes().getAttribute(HTML.Attribute.VALUE).toString());
                        }
                        else
                        {
                            unsetNames.add(value.toString());
                        }
                    }
                    if(component instanceof JComboBox)
                    {
                        if(((JComboBox)component).getSelectedItem() != null)
                            dataMap.put(value.toString(), ((JComboBox)component).getSelectedItem().toString());
                    }
                }
            }
        }

        // When several views share a name, HashMap.put keeps the value of the last one visited in
        // this depth-first walk.
        for(int index = 0; index < view.getViewCount(); index++)
            updateProperties(view.getView(index), dataMap, unsetNames, namesUnderViews);
    }

    /**
     * Pushes stored properties into the page: inline views get their HTML, embedded components get
     * their font, colours and current value, and executeSetters runs for every named view. It
     * recurses over the whole tree and runs after patchViewTree in the binding pass.
     */
    private void applyProperties(final View view)
    {
        HTMLDocument htmlDocument = (HTMLDocument)view.getDocument();

        Object component_or_view = view;

        Object value = null;

        if(view.getAttributes() != null)
            value =
                view.getAttributes().getAttribute(HTML.Attribute.NAME);

        if(value == null)
            value = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

        if (view instanceof TK_INLINE_View) {
            try {
                // A null ENDTAG attribute marks a start tag; the views of end tags are skipped.
                if (view.getElement().getAttributes().getAttribute(HTML.Attribute.ENDTAG) == null) { // start tag
                    // A TK_INLINE_View without a name fails here on value.toString(), and the
                    // catch below reports it.
                    String html = BoundProperties.boundProperties.lookupProperty(value.toString());

                    // An empty property falls back to the element's VALUE attribute; the HTML is
                    // replaced only when the property has no qualifiers.
                    if(html.length() == 0 &&
                        view.getElement().getAttributes().getAttribute(HTML.Attribute.VALUE) != null) {
                        html = view.getElement().getAttributes().getAttribute(HTML.Attribute.VALUE).toString();
                    }

                    HashMap map = BoundProperties.boundProperties.lookupPropertyQualifiers(value.toString());

                    if (map == null || map.isEmpty()) {
                        ((TK_INLINE_View)view).setHTML(html);
                    }
                }
            } catch (Exception e) {
               ErrorLogger.handleError(e);
            }
        }

        if(view instanceof ComponentView)
        {
            Component component = ((ComponentView)view).getComponent();

            if(component != null) {

                // Font and colours come from the style sheet's view attributes, so the component
                // matches the CSS around it.
                AttributeSet attributeSet = htmlDocument.getStyleSheet().getViewAttributes(view);
                component.setFont(htmlDocument.getFont(attributeSet));
                component.setBackground(htmlDocument.getBackground(attributeSet));
                component.setForeground(htmlDocument.getForeground(attributeSet));

                // The vertical bar is turned off for measuring; completeScrollPanesInitialization
                // switches it back to as-needed after the frame is sized. Later checks act on the
                // scroll pane's first viewport child.
                if (component instanceof JScrollPane) {
                    ((JScrollPane)component).setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    ((JScrollPane)component).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    component = ((JScrollPane)component).getViewport().getComponent(0);
                }

                if(component instanceof JTextArea) {
                    boolean editable = false;

                    // The presence of the STRINGS[2] attribute makes the text area read-only;
                    // without it the area stays editable.
                    if(view.getAttributes().getAttribute(STRINGS[2]) != null) editable = true;

                    ((JTextArea)component).setEditable(!editable);
                    ((JTextArea)component).setLineWrap(true);
                    ((JTextArea)component).setWrapStyleWord(true);
                }
            }

            if (value == null) {
            } else {
                // Asking with a null default separates a missing property, which leaves the
                // control as it is, from an empty one, which clears it.
                if (BoundProperties.boundProperties.lookupProperty(value.toString(), null) != null) {
                    String text = BoundProperties.boundProperties.lookupProperty(value.toString());

                    if(component instanceof JTextComponent) {
                        ((JTextComponent)component).setText(text);
                    }
                    if(component instanceof JLabel)
                        ((JLabel)component).setText(text);
                    if(component instanceof TK_NonStretchingStaticText)
                        ((TK_NonStretchingStaticText)component).setText(text);
                    // A radio button or check box is selected when the stored text equals its
                    // VALUE attribute, and deselected otherwise.
                    if(component instanceof JRadioButton)
                        ((JRadioButton)component).setSelected(
                            text.equals(view.getAttributes().getAttribute(HTML.Attribute.VALUE))
                        );
                    if(component instanceof JCheckBox)
                        ((JCheckBox)component).setSelected(
                            text.equals(view.getAttributes().getAttribute(HTML.Attribute.VALUE))
                        );
                    if(component instanceof JComboBox)
                    {
                        ComboBoxModel comboBoxModel = ((JComboBox)component).getModel();
                        // The loop has no break, so when several items match the text, ignoring
                        // case, the last match stays selected.
                        for(int itemIndex = 0; itemIndex < comboBoxModel.getSize(); itemIndex++) {
                            if(text.equalsIgnoreCase(comboBoxModel.getElementAt(itemIndex).toString()))
                                ((JComboBox)component).setSelectedItem(comboBoxModel.getElementAt(itemIndex));
                        }
                    }
                }

                // component_or_view switches to the component only for named component views;
                // other named views pass the view itself to executeSetters.
                component_or_view = component;
            }
        }

        if (value != null) {
            BoundProperties.boundProperties.executeSetters(component_or_view, value.toString());
        }

        for(int index = 0; index < view.getViewCount(); index++)
            applyProperties(view.getView(index));
    }

    /**
     * Collects the radio buttons of each named group into the radioButtonsMap field through
     * registerRadioButton, walking the view tree depth-first.
     */
    private void scanRadioButtons(final View view, Map radioButtonsMap)
    {
        Object name = null;

        if (view.getAttributes() != null) {
            name =
                view.getAttributes().getAttribute(HTML.Attribute.NAME);
        }

        if(name == null)
            name = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

        if(view instanceof ComponentView)
        {
            Component component = ((ComponentView)view).getComponent();

            if(name != null && component != null && component instanceof JRadioButton) {
                registerRadioButton(name.toString(), (JRadioButton)component);
            }
        }

        for(int index = 0; index < view.getViewCount(); index++)
            scanRadioButtons(view.getView(index), radioButtonsMap);
    }

    /**
     * Walks the element tree of the preliminary parse and turns each element that has both NAME
     * and CONTENT attributes into a property with the temporary specifier, so the page can set
     * default values before the codelet's preLoad runs.
     */
    private void loadMetaProperties(final Element element) {
        if (element.getAttributes() != null) {
            Object name =
                element.getAttributes().getAttribute(HTML.Attribute.NAME);

            Object content =
                element.getAttributes().getAttribute(HTML.Attribute.CONTENT);

            if(name != null && content != null) {
                // Meta values only fill in properties that are not set yet.
                if(DirectorHelper.getProperty(name.toString()).length() == 0) {
                    DirectorHelper.setProperty(name.toString(), content.toString(), DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER);
                }
            }
        }

        for(int index = 0; index < element.getElementCount(); index++)
            loadMetaProperties(element.getElement(index));
    }

    /**
     * The group list is created on first use, so each group name maps to one ArrayList in tree
     * order.
     */
    private void registerRadioButton(String name, JRadioButton jRadioButton) {
        ArrayList aList = (ArrayList)radioButtonsMap.get(name);
        if (aList == null) {
            radioButtonsMap.put(name, aList = new ArrayList());
        }
        aList.add(jRadioButton);
    }

    // Selects the first radio button of every group in which none is selected.
    private void adjustButtonsSelections() {
        for (Iterator iterator = radioButtonsMap.values().iterator(); iterator.hasNext();) {
            ArrayList aList = (ArrayList)iterator.next();
            boolean alreadySelected = false;
            for (Iterator aListIterator = aList.iterator(); aListIterator.hasNext();) {
                JRadioButton jRadioButton = (JRadioButton)aListIterator.next();
                if (jRadioButton.isSelected()) {
                    alreadySelected = true;
                    break;
                }
            }
            if (!alreadySelected) {
                if (!aList.isEmpty()) {
                    ((JRadioButton)aList.get(0)).setSelected(true);
                }
            }
        }
        // Emptied so the next binding pass starts clean; applyProperties runs after this and can
        // still replace the choice made here with a stored value.
        radioButtonsMap.clear();
    }

    /**
     * After the frame is sized, tells each TK_FileReader that initialization is complete and
     * scrolls it back to the top.
     */
    private void completeFileReadersInitialization(final View view)
    {
        if(view instanceof ComponentView)
        {
            Component component = ((ComponentView)view).getComponent();

            if(component != null && component instanceof TK_FileReader)
            {
                ((TK_FileReader)component).initializationComplete();
                component.invalidate();
                ((TK_FileReader)component).getVerticalScrollBar().setValue(0);
            }
        }

        for(int index = 0; index < view.getViewCount(); index++)
            completeFileReadersInitialization(view.getView(index));
    }

    /**
     * Undoes the vertical NEVER policy set in applyProperties, once the frame has been sized
     * without scroll bars inside the page.
     */
    private void completeScrollPanesInitialization(final View view)
    {
        if(view instanceof ComponentView)
        {
            Component component = ((ComponentView)view).getComponent();

            if(component != null && component instanceof JScrollPane)
                ((JScrollPane)component).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }
        for(int index = 0; index < view.getViewCount(); index++)
            completeScrollPanesInitialization(view.getView(index));
    }

    /**
     * Marks every view's size preferences as changed and re-lays out the parent of each embedded
     * component, so getPreferredSpan reflects the width set just before.
     */
    private void invalidateViews(final View view) {
        view.preferenceChanged(view, true, true);

        if (view instanceof ComponentView) {
            Component component = ((ComponentView)view).getComponent();
            if (component != null) {
                component.getParent().doLayout();
            }
         }

        for(int index = 0; index < view.getViewCount(); index++)
            invalidateViews(view.getView(index));
    }

    /**
     * Sets borders and layouts that the constructor relies on; the text pane is not focusable, so
     * the focus goes to the controls embedded in it.
     */
    private void jbInit() throws Exception {

        jTextPane1.setBorder(null);
        jTextPane1.setFocusCycleRoot(false);
        jTextPane1.setFocusable(false);

        jScrollPane1.setBorder(null);
        msgButtonPanel.setLayout(borderLayout1);

        separatorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        // The separator is a 2-pixel line, shown in wizard mode only.
        separatorPanel.setPreferredSize(new Dimension(14, 2));

        htmlPanel.setLayout(borderLayout2);
        msgButtonPanel.setBackground(Color.white);

        // The text pane becomes the viewport's view; the binding thread removes it and adds it
        // back while it measures the page.
        jScrollPane1.getViewport().add(jTextPane1);
    }

    /**
     * Loads the template at templatePath into jTextPane1: it refreshes properties, header, title
     * and frame limits, shows the snapshot overlay, starts the optional timeout, parses the
     * template and schedules the binding event. Any failure schedules dismiss(true), which wakes
     * the waiting caller.
     */
    private void render() {

        URL templateURL = getTemplateURL();

        if (!BoundProperties.boundProperties.isDirector) {
            // Outside director mode the properties file is read again before each page, and the
            // return-button property is reset so an old value cannot be returned.
            BoundProperties.boundProperties.readPropertiesFile();

            BoundProperties.boundProperties.setProperty(STRINGS[17], Integer.toString(-1)); // set return button to invalid.
        }

        if(tK_Header_Area1 != null)
            tK_Header_Area1.setHeader(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));

        // A prefix from STRINGS[16] is added to the title when isSigned rejects the template's
        // JAR; the title itself comes from property STRINGS[21].
        frameTitle = (isSigned(templateURL) ? "" : Messages.localize(STRINGS[16])) +
            BoundProperties.boundProperties.lookupProperty(STRINGS[21], Messages.localize(STRINGS[11]));

        if (frame != null) {
            frame.setTitle(frameTitle);

            // A true value of property STRINGS[24] makes the frame non-resizable; after the
            // negation the variable holds the wanted resizable state.
            boolean nonResizeable = Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[24])).booleanValue();
            nonResizeable = !nonResizeable;
            if(frame.isResizable() != nonResizeable) frame.setResizable(nonResizeable);

            // Make sure the Maximize button doesn't resize the window to fill the whole screen.
            //
            Rectangle maxBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            // On a 1920x1080 screen the maximized bounds are 1536x864 placed at 192,108.
            int width = (int)(maxBounds.width * 0.8);
            int height = (int)(maxBounds.height * 0.8);
            frame.setMaximizedBounds(new Rectangle((int)(maxBounds.width * 0.1),
                                                   (int)(maxBounds.height * 0.1),
                                                   width, height));
        }

        if(!shown) {
            // In this first pass the buttons are built with unattendedTK false, so no default is
            // resolved and nothing is logged; the binding thread later calls createButtons(true).
            createButtons(false); // no default button and no error reports yet
        }

        // The overlay shows the previous snapshot while the new page loads, and both timeout flags
        // are reset for this page.
        bufferimageComponent.setVisible(true);
        renderingCompleted = false;
        dialogTimeout = false;

        jTextPane1.setEditable(false);
        // A fresh editor kit per page gives the pane a fresh HTMLDocument for the new text.
        jTextPane1.setEditorKit(new CustomHTMLEditorKit(this));
        if (frame != null)
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if(templateURL == null) {
            ErrorLogger.RichUIError.throwError(STRINGS[22], Messages.localize(STRINGS[18]) + STRINGS[13] + templatePath + "");
        }

        // The timeout in milliseconds comes from property STRINGS[19]; -1 means no timer is
        // started.
        int timeout = BoundProperties.boundProperties.lookupIntProperty(STRINGS[19], -1, STRINGS[12], STRINGS[20]);

        if(timeout != -1) {
            timeoutTimer =
                new Timer(timeout,
                    new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // If the page has finished rendering, it is dismissed with button -1
                            // right away; otherwise the flag makes the last rendering step dismiss
                            // it.
                            synchronized (timeoutMonitor) {
                               BoundProperties.boundProperties.setProperty(TIMEOUT_STRING, Integer.toString(-1));
                               if (renderingCompleted) {
                                    dismissTimeout();
                               } else {
                                    dialogTimeout = true;
                               }
                            }
                        }
                    }
                );

            timeoutTimer.start();
        }

        boolean all_was_ok = false;

        try
        {
            // The template is parsed once into a separate document only to read its meta elements,
            // so their properties exist before the codelet's preLoad and before iterator
            // expansion.
            String templateBuffer = TK_FileReader.getFileContents(templateURL);

            TK_IteratorHelper.IteratorCustomHTMLEditorKit iteratorCustomHTMLEditorKit = iteratorHelper.createModifiedEditorKit();
            Document document = iteratorCustomHTMLEditorKit.createDefaultDocument();
            iteratorCustomHTMLEditorKit.read(new StringReader(templateBuffer), document, 0);
            loadMetaProperties(document.getDefaultRootElement());

            TK_Codelet tk_Codelet = getCodeletClass();
            if(tk_Codelet != null)
                tk_Codelet.preLoad();

            // Iterators are expanded in the text, and the document base is set to the template URL
            // so relative links and images resolve against it before setText parses the page.
            templateBuffer = iteratorHelper.processIterators(templateBuffer);
            ((HTMLDocument)jTextPane1.getDocument()).setBase(templateURL);

            jTextPane1.setText(templateBuffer);

            // Fired from a later event so jTextPane1_propertyChange starts after setText has
            // finished on the event thread.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        jTextPane1.firePropertyChange(RENDER_STRING, false, true);
                    }
                }
            );
            all_was_ok = true;
        } catch(java.lang.SecurityException eSecurityException) {
            ErrorLogger.handleError(STRINGS[10], Messages.localize(STRINGS[25]) + STRINGS[13] + templateURL + "",
                                    eSecurityException);
        } catch(IOException eIOException) {
            ErrorLogger.handleError(STRINGS[22], Messages.localize(STRINGS[15]) + STRINGS[13] + templatePath + "",
                                    eIOException);
        } catch(Exception eException) {
            ErrorLogger.handleError(STRINGS[14], Messages.localize(STRINGS[23]) + STRINGS[13] + templatePath + "",
                                    eException);
        }

        if (!all_was_ok) { // something bad happened
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        dismiss(true);
                    }
                }
            );
        }
    }

    private URL getTemplateURL() {
        // Returns null when the system class loader finds no resource at STRINGS[32] plus the
        // path.
        return ClassLoader.getSystemResource(STRINGS[32]+templatePath);
    }

    private TK_Codelet getCodeletClass() {
        return getCodeletClass(false);
    }

    /**
     * Loads the codelet class named by property STRINGS[82] through Class.forName and newInstance,
     * reusing the cached instance while the name stays the same. When the property is empty, the
     * instance cached from an earlier page is returned, or null if none was loaded; a failed load
     * is reported, the cache is kept and the next call tries again.
     */
    private TK_Codelet getCodeletClass(boolean forceReload) {
        String codeletClassName = BoundProperties.boundProperties.lookupProperty(STRINGS[82]);

        if (codeletClassName != null && codeletClassName.length() > 0) {
            if (forceReload ||
                lastLoadedCodeletName == null ||
                tk_Codelet == null ||
                !codeletClassName.equals(lastLoadedCodeletName)) {

                try {
                    tk_Codelet = (TK_Codelet)Class.forName(codeletClassName).newInstance();
                    lastLoadedCodeletName = codeletClassName;
                } catch (Throwable e) {
                    ErrorLogger.handleError(STRINGS[84],
                                              MessageFormat.format(Messages.localize(STRINGS[83]),
                                                                   codeletClassName,
                                                                   templatePath),
                                              e);
                }
            }
        }

        return tk_Codelet;
    }

    // Checks whether the JAR the template comes from is signed with the expected certificate.
    //
    private boolean isSigned(URL templateURL) {
        if(templateURL == null)
            return false;

        try
        {
            String url = templateURL.toString();
            int bangIdx = url.indexOf('!');

            if (bangIdx == -1) {
                return false;
            }

            url = url.substring(0, bangIdx).substring(4);

            URL tkURL[] = new URL[1];
            tkURL[0] = new URL(url);
            URLClassLoader urlCL = URLClassLoader.newInstance(tkURL, null);

            Class logoClass = urlCL.loadClass(STRINGS[70]);

            for (int i = 0; i < logoClass.getSigners().length; ++i) {
                X509Certificate x509Certificate = (X509Certificate)logoClass.getSigners()[i];

                if (x509Certificate.getSerialNumber().longValue() == 1180356087l) {
                    return true;
                }
            }

            return false;
        } catch(Exception e) {
            ErrorLogger.handleError(STRINGS[69], MessageFormat.format(Messages.localize(STRINGS[68]),
                                                                    templateURL),
                                      e);

            return false;
        }
    }

    /**
     * Reacts only to the property named by STRINGS[58], and does its work on a new thread so it
     * can use invokeAndWait, which may not be called from the event thread. The first event-thread
     * block binds the page; unattended runs then press the configured button at once, and
     * otherwise a second block sizes and shows the frame.
     */
    public void jTextPane1_propertyChange(PropertyChangeEvent pce) {

        if(!pce.getPropertyName().equals(STRINGS[58])) return;

        new Thread(new Runnable()
            {
                public void run() {

                    try {
                        SwingUtilities.invokeAndWait(new Runnable()
                            {
                                public void run() {
                                    try {

                                        TK_Codelet tk_Codelet = getCodeletClass();
                                        if(tk_Codelet != null)
                                            tk_Codelet.preBind();

                                        // Rebuilt before scanning, because adjustButtonsSelections
                                        // empties the map at the end of each pass.
                                        radioButtonsMap = new HashMap();

                                        scanRadioButtons(getRootView(), radioButtonsMap);
                                        // The order matters: radio groups get a first-button
                                        // default, patchViewTree styles the controls, and
                                        // applyProperties then loads stored values, which win over
                                        // that default.
                                        adjustButtonsSelections();
                                        patchViewTree(getRootView());

                                        applyProperties(getRootView());

                                        if(tk_Codelet != null)
                                            tk_Codelet.postBind();

                                    } catch(Throwable eThrowable) {
                                        ErrorLogger.handleError(eThrowable);
                                    }

                                    // Repaints even after a binding error, so whatever was bound
                                    // still shows.
                                    jTextPane1.repaint();
                                }
                            }
                        );

                        if(BoundProperties.boundProperties.isUnattended()) {
                            // Unattended runs press the button from property
                            // BIND_THREAD_STRINGS[3] directly, on this background thread, with no
                            // layout step.
                            msgButtonPanel.navButtonSelected(ButtonNavArea.getCorrespondingMSI_buttonCode(BoundProperties.boundProperties.lookupIntProperty(BIND_THREAD_STRINGS[3], -1, BIND_THREAD_STRINGS[5], BIND_THREAD_STRINGS[2])));
                        } else {

                        SwingUtilities.invokeAndWait(new Runnable()
                            {
                                public void run() {

                                    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

                                    View rootView = getRootView();
                                    // Lay the views out while the text pane is detached from the viewport.
                                    jTextPane1.getParent().remove(jTextPane1);
                                    Dimension maxBounds = Toolkit.getDefaultToolkit().getScreenSize();

                                    // The page is measured at 80% of the screen width minus 2
                                    // pixels; on a 1920-pixel screen that is 1534. The spans then
                                    // become the pane's preferred size, so frame.getPreferredSize
                                    // reflects the content.
                                    rootView.setSize((int)(maxBounds.width * 0.8) - 2, maxBounds.height);
                                    invalidateViews(getRootView());
                                    jTextPane1.setPreferredSize(new Dimension((int)rootView.getPreferredSpan(0),
                                                                              (int)rootView.getPreferredSpan(1)));
                                    adjustCommentViewTree(getRootView());

                                    // Drop the fixed preferred size again after the next layout.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            jTextPane1.setPreferredSize(null);
                                        }
                                    });
                                    // Reattached after measuring, so the viewport lays out the
                                    // pane at its measured preferred size.
                                    jScrollPane1.getViewport().add(jTextPane1);

                                    // Update the size of the frame.
                                    if (!shown ||
                                        Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(LAYOUT_STRING)).booleanValue()) {

                                        // The frame is sized on the first page, or later when the
                                        // LAYOUT_STRING property is true.
                                        Dimension preferredSize = frame.getPreferredSize();
                                        adjustSize(preferredSize);
                                    }

                                    // A new instance from showDialog(String) starts iconified; it
                                    // is restored here after sizing, and on the first page the
                                    // frame insets are added so the content area keeps its
                                    // measured size.
                                    if(frame.getState() == JFrame.ICONIFIED) {

                                        frame.setState(JFrame.NORMAL);

                                        if (!shown) {
                                            Insets insets = frame.getInsets();
                                            Dimension dimension = frame.getSize();
                                            dimension.width += insets.left + insets.right;
                                            dimension.height += insets.top + insets.bottom;

                                            adjustSize(dimension);
                                        }
                                    }

                                    // The vertical bar is forced on while measuring and switched
                                    // back to as-needed once the frame has its size.
                                    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                                    completeScrollPanesInitialization(getRootView());
                                    // Paints the frame at once, so the new page is drawn before
                                    // the file readers and buttons are set up.
                                    richUIDialog.frame.update(richUIDialog.frame.getGraphics());

                                    completeFileReadersInitialization(getRootView());
                                    bufferimageComponent.setVisible(false);

                                    frame.setCursor(null);

                                    // The second button pass, this time resolving the default
                                    // button and logging bad settings.
                                    createButtons(true);

                                    SwingUtilities.invokeLater(
                                        new Runnable() {
                                            public void run() {
                                                // Switching the policy off and on with a validate in
                                                // between re-lays out the scroll pane after the
                                                // sizes set above.
                                                jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                                                jScrollPane1.invalidate();
                                                jScrollPane1.validate();
                                                jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

                                                // If the timer fired during layout the page is
                                                // dismissed now; otherwise renderingCompleted lets
                                                // the text pane's paint hide the overlay.
                                                synchronized (timeoutMonitor) {
                                                    if (dialogTimeout) {
                                                        dismissTimeout();
                                                        return;
                                                    }
                                                    renderingCompleted = true;
                                                }

                                                jTextPane1.repaint();
                                            }
                                        }
                                    );

                                    shown = true;
                                }
                            }
                        );
                        }

                    } catch(Exception eError) {
                       // A failure in either block reports the template path, starts the
                       // critical-error helper and force-dismisses, so the waiting caller is
                       // released.
                       ErrorLogger.handleError(BIND_THREAD_STRINGS[4],
                                               Messages.localize(BIND_THREAD_STRINGS[0])+BIND_THREAD_STRINGS[1]+templatePath+"",
                                               eError);
                       displayCriticalError();
                       dismiss(true);
                    }

                    // Runs after success or failure and passes the original event on to the page
                    // listeners.
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                swingPropertyChangeSupport.firePropertyChange(pce);
                            }
                        }
                    );
                }

            }
        ).start();
    }

    /**
     * Applies the 5:3 width rule unless property STRINGS[80] is true or property STRINGS[81]
     * exists, then clamps the size to the limits, sets it and centres the frame;
     * calcLocationToCenter needs the new size to be set first.
     */
    private void adjustSize(Dimension preferredSize) throws HeadlessException {
        boolean recomputeRatio = !Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[80])).booleanValue();

        if (recomputeRatio) {
            recomputeRatio = BoundProperties.boundProperties.lookupProperty(STRINGS[81],
                                                                           null) == null;
        }

        if (recomputeRatio) {
            checkAspectRatio(preferredSize);
        }

        checkScreenSizeConstraints(preferredSize);
        frame.setSize(preferredSize);
        frame.setLocation(calcLocationToCenter());
        frame.setSize(preferredSize);
    }

    /**
     * The layered pane has no layout manager, so after validating the frame its three children are
     * sized by hand to htmlPanel; the second validate lays them out at those sizes.
     */
    void sizeSet() {
        frame.validate();
        (jScrollPane1).setSize(htmlPanel.getSize());
        bufferimageComponent.setSize(htmlPanel.getSize());
        jLayeredPanel.setSize(htmlPanel.getSize());
        frame.validate();
        jTextPane1.repaint();
    }

    // Keeps the frame size within the configured and screen-based limits.
    private void checkScreenSizeConstraints() throws HeadlessException
    {
        Dimension dimension = frame.getSize();
        // The frame is resized only when the clamp changed the size, which stops the resize
        // listener from triggering itself again and again.
        if (checkScreenSizeConstraints(dimension)) frame.setSize(dimension);
    }

    /**
     * Clamps dimension in place and returns whether it changed. The maximum is 80% of the screen
     * plus the frame insets, and a configured maximum can only lower it; the configured minimum
     * defaults to _getMinimumSize and -1 turns it off. Each minimum is checked after its maximum,
     * so the minimum wins when they conflict.
     */
    private boolean checkScreenSizeConstraints(Dimension dimension)
        throws HeadlessException
    {
        boolean resized = false;

        Rectangle maxBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        // On a 1280x800 screen with 8-pixel side insets the width limit is 1024 + 16 = 1040, so a
        // configured maximum of 1200 is cut to 1040.
        int maxWidth  = (int)(maxBounds.width * 0.8);
        int maxHeight = (int)(maxBounds.height * 0.8);

        Insets insets = frame.getInsets();
        maxWidth  += insets.left + insets.right;
        maxHeight += insets.top  + insets.bottom;

        int maxFinalWidth =
                BoundProperties.boundProperties.lookupIntProperty(STRINGS[51], -1, STRINGS[53], STRINGS[48]);

        if (maxFinalWidth == -1) {
            maxFinalWidth = maxWidth;
        } else {
            maxFinalWidth = Math.min(maxFinalWidth, maxWidth);
        }

        if (dimension.width > maxFinalWidth) {
            dimension.width = maxFinalWidth;
            resized = true;
        }

        int minFinalWidth =
                BoundProperties.boundProperties.lookupIntProperty(STRINGS[54],
                                                                 _getMinimumSize().width,
                                                                 STRINGS[50], STRINGS[52]);

        if (minFinalWidth != -1 &&
            dimension.width < minFinalWidth) {
            dimension.width = minFinalWidth;
            resized = true;
        }

        int maxFinalHeight =
                BoundProperties.boundProperties.lookupIntProperty(STRINGS[43], -1, STRINGS[44], STRINGS[46]);

        if (maxFinalHeight == -1) {
            maxFinalHeight = maxHeight;
        } else {
            maxFinalHeight = Math.min(maxFinalHeight, maxHeight);
        }

        if(dimension.height > maxFinalHeight)
        {
            dimension.height = maxFinalHeight;
            resized = true;
        }

        int minFinalHeight =
                BoundProperties.boundProperties.lookupIntProperty(STRINGS[47],
                                                                 _getMinimumSize().height,
                                                                 STRINGS[45], STRINGS[49]);

        if (minFinalHeight != -1 &&
            dimension.height < minFinalHeight) {
            dimension.height = minFinalHeight;
            resized = true;
        }

        return resized;
    }

    /**
     * Widens dimension so width is at least height times 5/3 with integer division: height 300
     * needs width 500, and height 301 needs 501.
     */
    private boolean checkAspectRatio(Dimension dimension) {
        boolean resized = false;

        int h = (dimension.height * 5) / 3;

        if (dimension.width < h) {
            dimension.width = h;
            resized = true;
        }

        return resized;
    }

    private Point calcLocationToCenter() {
        Rectangle maxBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());

        // Math.max against the screen origin keeps a frame larger than the screen at 0; a
        // 1000-pixel frame on a 1920-pixel screen gets x = 460.
        int x = Math.max((int)maxBounds.getX(), (int)(maxBounds.getWidth() - frame.getWidth()) / 2);
        int y = Math.max((int)maxBounds.getY(), (int)(maxBounds.getHeight() - frame.getHeight()) / 2);

        return new Point(x, y);
    }

    /**
     * Blocks the caller until the page is dismissed, then returns the integer property
     * STRINGS[17]. wait releases the class lock, so the synchronized dismiss can run and call
     * notifyAll. In hyper wizard mode the class lock stays held while the thread waits on
     * HyperWizard.class, and the wake-up comes from dismissHyperWizard.
     */
    public static synchronized int getDismissBtn() {
        // Reset first, so a dismiss that stores no button leaves -1.
        BoundProperties.boundProperties.setProperty(STRINGS[17], Integer.toString(-1)); // set return button to invalid.

        if(!dismissed)
            try
            {
                if(richUIDialog == null || !richUIDialog.hyperWizard.hyperWizardMode) {
                    RichUIDialog.class.wait();
                    if (richUIDialog != null)
                        richUIDialog.hyperWizard.hyperWizardMode = false;
                } else {
                    synchronized (HyperWizard.class) {
                        if (!richUIDialog.hyperWizard.hyperWizardDismissed) {
                            HyperWizard.class.wait();
                        }
                    }
                }
            }
            catch(InterruptedException e)
            {
               ErrorLogger.handleError(e);
            }

        return BoundProperties.boundProperties.lookupIntProperty(STRINGS[17]);
    }

    /**
     * Outside director mode, or in legacy mode, launches the executable named by STRINGS[63] and
     * STRINGS[66] (with suffix STRINGS[62] on Windows) with a localized message that includes the
     * current template path when an instance exists. A failure to start it is only reported.
     */
    private static void displayCriticalError()
    {
        if(!BoundProperties.boundProperties.isDirector || AbstractTKDlg.legacyMode)
        {
            File executable;

            if (Install.isWindows())
                executable = new File(STRINGS[63]+File.separator+STRINGS[66]+STRINGS[62]);
            else
                executable = new File(STRINGS[63]+File.separator+STRINGS[66]);

            String msg =
                    richUIDialog == null ? Messages.localize(STRINGS[67]) :
                        Messages.localize(STRINGS[64]) + STRINGS[13] + richUIDialog.templatePath + "";
            msg = "" + msg + "";
            String commandLine = "" + executable.getAbsolutePath() + STRINGS[59] + msg + STRINGS[60];

            try
            {
                Runtime.getRuntime().exec(commandLine,
                                          Install.buildEnvironmentArray());
            }
            catch(Exception eException)
            {
                ErrorLogger.handleError(STRINGS[65],
                                      Messages.localize(STRINGS[61])+msg,
                                      eException);
            }
        }
    }

    /**
     * Sets up the look and feel once per class load.
     */
    public static void initFonts() {
        if (!initFonts) {
            Install.initLookAndFeel();
            initFonts = true;
        }
    }

    public static void initShowDialog() {
        Toolkit.getDefaultToolkit().getSystemEventQueue();

        // A call on the event thread is rejected: the caller goes on to block in getDismissBtn,
        // while the page is built by events that the event thread must run.
        if (EventQueue.isDispatchThread()) {
            ErrorLogger.RichUIError.throwError(STRINGS[1], Messages.localize(STRINGS[0]));
        }

        initFonts();

        // A page that was never dismissed is replaced without closing its frame: the timer stops,
        // the old flags mark the dismiss as implicit hyper wizard mode, and dismiss runs with the
        // last button pressed. dismiss then swaps in a fresh HyperWizard, so the flags set here
        // steer only that one call.
        if (!dismissed && richUIDialog != null) {
            if (richUIDialog.timeoutTimer != null) { // reset timeout
                richUIDialog.timeoutTimer.stop();
            }
            synchronized (HyperWizard.class) {
                richUIDialog.hyperWizard.hyperWizardDismissed = false;
            }

            richUIDialog.hyperWizard.wasInHyperWizardMode = richUIDialog.hyperWizard.hyperWizardMode;
            richUIDialog.hyperWizard.hyperWizardMode = true;
            richUIDialog.hyperWizard.hyperWizardImplicitDismiss = true;
            try {
                dismiss(richUIDialog.hyperWizard.hyperWizardDismissButton);
            } finally {
                richUIDialog.hyperWizard.hyperWizardImplicitDismiss = false;
            }
        }

        // Set after any implicit dismiss above, so the next getDismissBtn call waits.
        dismissed = false;
    }

    /**
     * Shows panel in place of the HTML page inside the same frame, builds the buttons directly
     * because no binding event follows, brings the frame to the front and blocks until dismissal.
     */
    public static synchronized int showDialog(final JPanel panel) {
        initShowDialog();

        if (richUIDialog == null) {
            new RichUIDialog();
        }

        // Same resizable rule as in render, taken from property STRINGS[24].
        boolean nonResizeable = Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[24])).booleanValue();
        nonResizeable = !nonResizeable;
        if(richUIDialog.frame.isResizable() != nonResizeable)
            richUIDialog.frame.setResizable(nonResizeable);

        if(!richUIDialog.shown ||
            Boolean.valueOf(BoundProperties.boundProperties.lookupProperty(STRINGS[56])).booleanValue()) {
            // Preferred size need to be calculated before changing the contentPanel.
            Dimension dim = richUIDialog.frame.getPreferredSize();
            richUIDialog.adjustSize(dim);
        }

        if(richUIDialog.frame.getState() == JFrame.ICONIFIED) {

            richUIDialog.frame.setState(JFrame.NORMAL);

            if (!richUIDialog.shown) {
                Insets insets = richUIDialog.frame.getInsets();
                Dimension dimension = richUIDialog.frame.getSize();
                dimension.width += insets.left + insets.right;
                dimension.height += insets.top + insets.bottom;

                richUIDialog.adjustSize(dimension);
            }
        }

        // javaPanel marks that a panel is showing; showDialog(String) checks it to put htmlPanel
        // back.
        richUIDialog.javaPanel = panel;
        richUIDialog.frame.getContentPane().remove(richUIDialog.contentPanel);
        richUIDialog.contentPanel = richUIDialog.javaPanel;
        richUIDialog.contentPanel.setOpaque(true);

        richUIDialog.contentPanel.setBackground(Color.WHITE);

        richUIDialog.frame.getContentPane().add(richUIDialog.contentPanel,
                                                STRINGS[5]);
        // Built with unattendedTK true right away, since panel pages have no binding pass to do it
        // later.
        richUIDialog.createButtons(true);

        if(richUIDialog.tK_Header_Area1 != null)
            richUIDialog.tK_Header_Area1.setHeader(BoundProperties.boundProperties.lookupProperty(STRINGS[3]));

        // Unlike render, the title never gets the unsigned prefix.
        richUIDialog.frameTitle = BoundProperties.boundProperties.lookupProperty(STRINGS[21], Messages.localize(STRINGS[55]));
        richUIDialog.frame.setTitle(richUIDialog.frameTitle);

        panel.repaint();
        richUIDialog.frame.getContentPane().repaint();
        richUIDialog.frame.getContentPane().validate();

        richUIDialog.activateDialog();

        return getDismissBtn();
    }

    /**
     * Shows the frame, clears only the iconified bit so a maximized state is kept, and turns
     * always-on-top on and off again to bring the frame to the front.
     */
    private void activateDialog() {
        richUIDialog.frame.setVisible(true);
        int ex_state = richUIDialog.frame.getExtendedState() & ~JFrame.ICONIFIED;
        richUIDialog.frame.setExtendedState(ex_state);
        richUIDialog.frame.setAlwaysOnTop(true);
        richUIDialog.frame.toFront();
        richUIDialog.frame.requestFocus();
        richUIDialog.frame.setAlwaysOnTop(false);
    }

    /**
     * Shows the template or image at templatePath. The page work is scheduled on the event thread,
     * and this thread then blocks in getDismissBtn, whose wait lets that work and dismiss take the
     * class lock.
     */
    public static synchronized int showDialog(final String templatePath) {
        initShowDialog();

        if (richUIDialog != null && richUIDialog.javaPanel != null) {
            richUIDialog.frame.getContentPane().remove(richUIDialog.contentPanel);
            richUIDialog.javaPanel = null;
            // The snapshot of the last HTML page is dropped so the overlay cannot show a stale
            // page.
            richUIDialog.bufferedImage = null;
            richUIDialog.contentPanel = richUIDialog.htmlPanel;
            richUIDialog.frame.getContentPane().add(richUIDialog.htmlPanel,
                                                    STRINGS[5]);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try
                {
                    // Lower-casing with Locale.ENGLISH makes the suffix test independent of the
                    // default locale.
                    String templatePathLowerCase = templatePath.toLowerCase(Locale.ENGLISH);

                    // Images are shown as a splash screen.
                    if(templatePathLowerCase.endsWith(SHOW_STRINGS[0]) ||
                       templatePathLowerCase.endsWith(SHOW_STRINGS[1]) ||
                       templatePathLowerCase.endsWith(SHOW_STRINGS[11]) ||
                       templatePathLowerCase.endsWith(SHOW_STRINGS[3])) {
                        URL imageURL = getExistingResource(templatePath);

                        if(imageURL == null)
                        {
                            ErrorLogger.RichUIError.throwError(SHOW_STRINGS[8], Messages.localize(SHOW_STRINGS[2]) +
                                                               SHOW_STRINGS[4] + templatePath + "");
                        }

                        // As in render, the properties file is read again and the return-button
                        // property reset outside director mode.
                        if(!BoundProperties.boundProperties.isDirector) {
                            BoundProperties.boundProperties.readPropertiesFile();

                            BoundProperties.boundProperties.setProperty(SHOW_STRINGS[9], Integer.toString(-1));
                        }

                        SplashScreenModule.MSITK_showSplash(imageURL, BoundProperties.boundProperties.lookupIntProperty(SHOW_STRINGS[7], -1, SHOW_STRINGS[5], SHOW_STRINGS[6]));

                        return;
                    }

                    // A parked instance becomes current again: its placeholder content is removed,
                    // every component listener is dropped (the resize listener is added back
                    // below) and its saved content pane returns.
                    if (hiddenRichUIDialog != null && hiddenRichUIDialog.hiddenContentPane != null &&
                        hiddenRichUIDialog.frame != null) {
                        richUIDialog = hiddenRichUIDialog;
                        richUIDialog.frame.getContentPane().removeAll();
                        ComponentListener[] componentListeners = richUIDialog.frame.getComponentListeners();
                        for (int index = 0, n = componentListeners.length; index < n; index++) {
                            ComponentListener componentListener = componentListeners[index];
                            richUIDialog.frame.removeComponentListener(componentListener);
                        }
                        richUIDialog.frame.setContentPane(richUIDialog.hiddenContentPane);
                        hiddenRichUIDialog = null;
                   }

                    // A new instance starts iconified so its unsized frame does not appear; the
                    // binding thread restores it after sizing.
                    if(richUIDialog == null)
                    {
                        new RichUIDialog();
                        richUIDialog.contentPanel = richUIDialog.htmlPanel;
                        if (richUIDialog.frame != null) {
                            richUIDialog.frame.getContentPane().add(richUIDialog.htmlPanel,
                                                                    SHOW_STRINGS[10]);
                            richUIDialog.frame.setState(JFrame.ICONIFIED);
                        }
                    }
                    richUIDialog.setPage(templatePath);
                    richUIDialog.addSizeChangeListener();
                    if (richUIDialog.frame != null) {
                        richUIDialog.sizeSet();
                        richUIDialog.checkScreenSizeConstraints();
                        richUIDialog.activateDialog();
                    }
                }
                catch(Throwable eThrowable)
                {
                    ErrorLogger.handleError(eThrowable);
                    displayCriticalError();
                    // Any failure force-dismisses, which wakes the thread waiting in
                    // getDismissBtn.
                    dismiss(true);
                }
            }
        });

        return getDismissBtn();
    }

    public static void dismiss(int hyperWizardDefaultButton) {
        dismiss(hyperWizardDefaultButton, false);
    }

    /**
     * Sends a log-history message about the page, then either closes the page fully or, in hyper
     * wizard mode without forceDismiss, only releases the HyperWizard waiters and keeps the frame.
     * The message is skipped during the implicit dismiss of a page that was already in hyper
     * wizard mode.
     */
    public static void dismiss(int hyperWizardDefaultButton, final boolean forceDismiss)
    {
        if(richUIDialog != null) {
            if (!richUIDialog.hyperWizard.wasInHyperWizardMode ||
                !richUIDialog.hyperWizard.hyperWizardImplicitDismiss) {
                try
                {
                    ArrayList properties = new ArrayList(Arrays.asList(BoundProperties.boundProperties.getProperties()));
                    // Walking backwards keeps removals from shifting entries not yet checked;
                    // names containing STRINGS[37] or STRINGS[38], ignoring case, are left out of
                    // the message.
                    for (int i = properties.size() - 1; i >= 0; --i) {
                        String key = ((String)properties.get(i)).toLowerCase();
                        if (key.contains(STRINGS[37]) ||
                            key.contains(STRINGS[38])) {
                            properties.remove(i);
                        }
                    }
                    CPLogHistoryMsg cplhm =
                        CPLogHistoryMsg.getInstance(32,
                                                    15,
                                                    richUIDialog.templatePath,
                                                    new StringBuffer(richUIDialog.frameTitle),
                                                    new StringBuffer(STRINGS[41]),
                                                    new ErrorDetail(STRINGS[39] +
                                                           ButtonNavArea.getButtonName(hyperWizardDefaultButton) +
                                                           STRINGS[35] + STRINGS[42] + STRINGS[36] +
                                                           richUIDialog.getTemplateURL() + ""),
                                                    properties);

                    CPMessageBroker.sendMessage(cplhm);
                } catch (NullPointerException eNullPointerException) {
                    System.err.println(STRINGS[40]);
                }
            }

            richUIDialog.htmlPanel.repaint();
        }

        // A fresh HyperWizard is installed before dismiss(boolean), so that call no longer sees
        // hyper wizard mode and may dispose the frame.
        if (forceDismiss || richUIDialog == null || !richUIDialog.hyperWizard.hyperWizardMode) {
            if (richUIDialog != null) {
                synchronized (HyperWizard.class) {
                    richUIDialog.dismissHyperWizard();
                    richUIDialog.hyperWizard = richUIDialog.new HyperWizard();
                }
            }
            dismiss(forceDismiss);
            return;
        }

        synchronized (HyperWizard.class) {
            richUIDialog.dismissHyperWizard();
            richUIDialog.hyperWizard = richUIDialog.new HyperWizard();
        }
    }

    /**
     * Stops the timer, clears the busy state, disposes the frame and drops the instance when
     * forced or outside wizard mode, then clears temporary properties, saves the file outside
     * director mode and wakes every waiter. Static synchronized provides the class lock that
     * notifyAll requires.
     */
    public static synchronized void dismiss(final boolean forceDismiss) {
        if(richUIDialog != null) {
            if (richUIDialog.timeoutTimer != null) {
                richUIDialog.timeoutTimer.stop();
            }

            if (richUIDialog.frame != null) {
                busy(false);
            }

            // In wizard mode an unforced dismiss keeps the frame and the instance so the next page
            // reuses them.
            if((forceDismiss || !BoundProperties.boundProperties.isWizard())
               && !richUIDialog.hyperWizard.hyperWizardMode) {

                if (richUIDialog.frame != null)
                    richUIDialog.frame.dispose();
                richUIDialog = null;
            }
        }

        BoundProperties.boundProperties.clearTemporaryProperties();

        if(!BoundProperties.boundProperties.isDirector)
            BoundProperties.boundProperties.savePropertiesFile();

        dismissed = true;
        RichUIDialog.class.notifyAll();
    }

    /**
     * Temporary properties are cleared only while a caller still waits. Implicit dismisses from
     * initShowDialog do not wake the HyperWizard waiters, so those waiters stay blocked until an
     * explicit dismiss.
     */
    private void dismissHyperWizard() {
        synchronized (HyperWizard.class) {
            if (!dismissed) {
                BoundProperties.boundProperties.clearTemporaryProperties();
            }
            if(!hyperWizard.hyperWizardImplicitDismiss) {
                hyperWizard.hyperWizardDismissed = true;
                HyperWizard.class.notifyAll();
            }
        }
    }

    private void dismissTimeout() {
        // -1 is the button reported for a timeout.
        dismiss(-1);
    }

    public static boolean isStringButtonIDsUsed() {
        return stringButtonIDsUsed;
    }

    public static String getButtonName(int buttonCode) {
        // Maps a toolkit button code to its MSI code before looking up the name.
        return ButtonNavArea.getButtonName(ButtonNavArea.getCorrespondingMSI_buttonCode(buttonCode));
    }

    /**
     * Returns at least 500x200: the width covers the button area plus side insets, and the height
     * covers header, buttons and insets; with insets 38 high, a 60 header and 40 buttons the sum
     * is 138, so 200 is used.
     */
    public Dimension _getMinimumSize() {
        Insets insets = frame.getInsets();
        Dimension dim1 = tK_Header_Area1.getPreferredSize();
        Dimension dim2 = buttonNavArea1.getPreferredSize();
        return new Dimension(Math.max(500, insets.left + insets.right + dim2.width),
                Math.max(200, insets.top + insets.bottom + dim1.height + dim2.height));
    }

    public static View getRootView() {
        // Needs a current instance; with richUIDialog null this throws NullPointerException.
        return richUIDialog.jTextPane1.getUI().getRootView(richUIDialog.jTextPane1);
    }

    /**
     * Returns the component of the view found by getView when it is an instance of cls, and null
     * otherwise.
     */
    public static <T> T getComponent(String context, Class<T> cls) {
        View view = getView(context);
        if (view != null && view instanceof ComponentView) {
            Component component = ((ComponentView)view).getComponent();
            if (cls.isAssignableFrom(component.getClass())) {
                return (T)component;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Group 1 of this pattern is the element name; groups 2 and 3, when the pattern has them, are
     * an attribute name and value that filter matches.
     */
    private static final Pattern specifierPattern =
            Pattern.compile(decode(""));

    /**
     * Finds the first view named by contextSpecifier in the current page. When the pattern
     * matches, its groups split out the name and an optional attribute filter; otherwise the whole
     * string is used as the name.
     */
    public static View getView(String contextSpecifier) {
        if (contextSpecifier == null) return null;
        String attributeName = null;
        String attributeValue = null;
        Matcher matcher = specifierPattern.matcher(contextSpecifier);
        if (matcher.find()) {
            contextSpecifier = matcher.group(1).trim();
            // groupCount counts the groups of the pattern, not of this match, so the check gives
            // the same answer for every input.
            if (matcher.groupCount() == 3) {
                attributeName = matcher.group(2).trim();
                attributeValue = matcher.group(3).trim();
            }
        }

        if (contextSpecifier == null) return null;

        return richUIDialog.getView(getRootView(), contextSpecifier, attributeName, attributeValue);
    }


    /**
     * Searches depth-first in tree order and returns the first view whose name equals context and,
     * when cn is given, whose element attribute cn has the text cv.
     */
    private View getView(View view, String context, String cn, String cv) {
        if (view == null) return null;

        if (view.getAttributes() != null) {
            Object value =
                view.getAttributes().getAttribute(HTML.Attribute.NAME);

            if(value == null)
                value = view.getElement().getAttributes().getAttribute(HTML.Attribute.NAME);

            if (value != null && value.equals(context)) {
               if (cn == null) return view;
               // A standard HTML attribute name maps to its HTML.Attribute key; any other name is
               // looked up as a plain string key.
               Object cn2 = HTML.getAttributeKey(cn);
               if (cn2 == null) cn2 = cn;
               Object cv2 = view.getElement().getAttributes().getAttribute(cn2);
               if (cv2 != null && cv.equals(cv2.toString())) return view;
            }
        }

        for(int index = 0; index < view.getViewCount(); index++) {
            View aView = view.getView(index);
            View aView2 = getView(aView, context, cn, cv);
            if (aView2 != null) return aView2;
        }

        return null;
    }

    /**
     * Resolves templateURI to the first candidate that can be opened: as an absolute URL, relative
     * to the current template, under the STRINGS[32] prefix, under the STRINGS[31] prefix, and
     * finally as a file path. It returns null when none opens.
     */
    public static URL getExistingResource(String templateURI) {
        URL resolvedURL = null;

        try {
            // try it as a URL
            resolvedURL = urlIfResourceExists(new URL(templateURI));
        } catch(Exception e) {
            resolvedURL = null;
        }

        if (resolvedURL == null) { // try it relative to the current template
            String baseURI = STRINGS[32]+getTemplatePath();
            try {
                // URI.resolve replaces the last path segment of the base, so with base prefix plus
                // pages/a.html the name img/b.png becomes prefix plus pages/img/b.png.
                resolvedURL = urlIfResourceExists(ClassLoader.getSystemResource(new URI(baseURI).resolve(templateURI).toString()));
            } catch(Exception e) {
                resolvedURL = null;
            }
        }

        if (resolvedURL == null) { // try it relative to the JAR
            resolvedURL = urlIfResourceExists(ClassLoader.getSystemResource(STRINGS[32]+templateURI));
        }

        if (resolvedURL == null) { // try it relative to the JAR resources
            resolvedURL = urlIfResourceExists(ClassLoader.getSystemResource(STRINGS[31]+templateURI));
        }

        if (resolvedURL == null) { // try to interpret as a filename
            try {
                resolvedURL = urlIfResourceExists(new File(templateURI).toURI().toURL());
            } catch(MalformedURLException ne) {
                resolvedURL = null;
            }
        }

        return resolvedURL;
    }

    /**
     * Opens and closes the URL's stream as an existence test; null in, or any failure, gives null.
     */
    private static URL urlIfResourceExists(URL url) {
        try {
            if (null != url) {
                // throws if the resource cannot be opened
                url.openConnection().getInputStream().close();
            }
        } catch (Exception e) {
            url = null;
        }
        return url;

    }

    public static void addPagePropertyListener(PropertyChangeListener listener) {
        swingPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public static void removePagePropertyListener(PropertyChangeListener listener) {
        swingPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Attaches to the current text pane only and does nothing when there is no instance; a later
     * new instance does not get the listener.
     */
    public static void addHyperlinkListener(HyperlinkListener listener) {
        if (null != richUIDialog && null != richUIDialog.jTextPane1) {
            richUIDialog.jTextPane1.addHyperlinkListener(listener);
        }
    }

    public static void removeHyperlinkListener(HyperlinkListener listener) {
        if (null != richUIDialog && null != richUIDialog.jTextPane1) {
            richUIDialog.jTextPane1.removeHyperlinkListener(listener);
        }
    }

    public static String getTemplatePath() {
        return (richUIDialog == null) ? null : richUIDialog.templatePath;
    }

    public static String getCurrentTitle() {
        return (richUIDialog == null) ? null : richUIDialog.frameTitle;
    }

    public static RichUIDialog getInstance() {
        return richUIDialog;
    }

    /**
     * Returns the current frame. With hide true the instance is parked for reuse by
     * showDialog(String): its content pane is saved and replaced by an empty placeholder, and it
     * stops tracking resizes.
     */
    public static Window getWindow(boolean hide) {
        if (richUIDialog == null)
            return null;
        JFrame frame = richUIDialog.frame;
        if (hide) {
            hiddenRichUIDialog = richUIDialog;
            richUIDialog = null;
            hiddenRichUIDialog.hiddenContentPane = hiddenRichUIDialog.frame.getContentPane();
            JPanel dummyPanel = new JPanel();
            dummyPanel.setLayout(new BorderLayout());
            hiddenRichUIDialog.frame.setContentPane(dummyPanel);
            hiddenRichUIDialog.removeSizeChangeListener();
        }
        return frame;
    }

    public static Window getWindow() {
        return getWindow(false);
    }

    /**
     * While busy, the frame shows the wait cursor and a glass pane that swallows mouse events.
     * Turning it off hides whichever glass pane is current, which after busy(true) is the blocking
     * one; originalGlassPane is re-read on each call.
     */
    public static void busy(boolean enable) {
        if (richUIDialog != null) {
            richUIDialog.frame.setCursor(enable ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) :
                                        null);
            JComponent newGlassPane = new JComponent() {
            };
            newGlassPane.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    e.consume();
                }
                public void mousePressed(MouseEvent e) {
                    e.consume();
                }
                public void mouseReleased(MouseEvent e) {
                    e.consume();
                }
                public void mouseEntered(MouseEvent e) {
                    e.consume();
                }
                public void mouseExited(MouseEvent e) {
                    e.consume();
                }
            });
            originalGlassPane = richUIDialog.frame.getGlassPane();
            richUIDialog.frame.setGlassPane(enable ? newGlassPane : originalGlassPane);
            newGlassPane.setVisible(true);
            originalGlassPane.setVisible(false);
        }
    }

    /**
     * Prints STRINGS[34] and returns TestHooksServer's text for view STRINGS[33].
     */
    public String test() {
        System.out.println(STRINGS[34]);
        return TestHooksServer.getViewText(STRINGS[33]);
    }

    // Deciphers a string of the dialog's own table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // One-character inputs get an extra XOR with 0x36 before the shared key pass.
        if (chars.length == 1) {
            chars[0] ^= 0x36;
        }
        return decode(chars, new int[] {56, 20, 38, 63, 54});
    }

    // XORs every character with the repeating five-value key.
    private static String decode(char[] chars, int[] key) {
        for (int index = 0; index < chars.length; index++) {
            // The key repeats every five characters: index 7 uses key[2].
            chars[index] = (char)(chars[index] ^ key[index % 5]);
        }
        // toCharArray gives a copy, so the caller's string stays unchanged; intern returns the
        // shared instance of the result.
        return new String(chars).intern();
    }

    /**
     * Applies decode(String), and so its default key, to every entry.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    /**
     * Same as the one-argument form but with the given key for every entry.
     */
    private static String[] decodeAll(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index].toCharArray(), key);
        }
        return decoded;
    }

    /**
     * Receives navigation button presses. It reads the form through updateProperties, lets the
     * codelet veto, stores the values, the button code and two name lists as properties, and
     * dismisses the page.
     */
    private class MsgButtonPanel extends JPanel implements ButtonNavArea.Listener {

        public void navButtonSelected(int ext_buttonCode) {

            int buttonCode = ButtonNavArea.getCorrespondingTK_buttonCode(ext_buttonCode);
            // Remembered so a later implicit dismiss from initShowDialog reports the button
            // pressed last.
            hyperWizard.hyperWizardDismissButton = ext_buttonCode;

            Map dataMap = new HashMap();
            Set unsetNames = new HashSet();
            Set namesUnderViews = new HashSet();
            updateProperties(getRootView(), dataMap, unsetNames, namesUnderViews);

            TK_Codelet tk_Codelet = getCodeletClass();
            // When the codelet's doDismiss returns false, the page stays open and no property is
            // changed.
            if(tk_Codelet != null && !tk_Codelet.doDismiss(buttonCode,
                                                           BoundProperties.boundProperties.getPropertiesCopy(),
                                                           dataMap))
                return;

            BoundProperties.boundProperties.setProperties(dataMap);

            // Unchecked check boxes have their properties removed, so an old checked value does
            // not survive.
            if(!unsetNames.isEmpty())
                BoundProperties.boundProperties.unsetProperties((String[])unsetNames.toArray(new String[0]),
                                                                DirectorHelper.NO_PROPERTY_SPECIFIER);

            BoundProperties.boundProperties.setProperty(BUTTON_PANEL_STRINGS[0], Integer.toString(buttonCode));

            String propertyArg = "";
            // Keys are joined in HashMap iteration order, which is unspecified, so the name order
            // can vary between runs.
            for(Iterator namesIterator = dataMap.keySet().iterator(); namesIterator.hasNext(); ) {
                propertyArg += (propertyArg.length() > 0 ? "" : "") + namesIterator.next();
            }
            BoundProperties.boundProperties.setProperty(BUTTON_PANEL_STRINGS[1], propertyArg);

            propertyArg = "";
            for(Iterator namesIterator = namesUnderViews.iterator(); namesIterator.hasNext(); ) {
                propertyArg += (propertyArg.length() > 0 ? "" : "") + namesIterator.next();
            }
            BoundProperties.boundProperties.setProperty(BUTTON_PANEL_STRINGS[2], propertyArg);

            // Passes the external code, which dismiss logs and keeps for hyper wizard handling.
            RichUIDialog.dismiss(ext_buttonCode);
        }
    }

    /**
     * Per-page state of hyper wizard handling; dismiss replaces the whole object after each hyper
     * wizard dismissal, and hyperWizardDismissed is read and written under the HyperWizard.class
     * lock.
     */
    private class HyperWizard {
        private boolean hyperWizardMode;
        private boolean wasInHyperWizardMode;
        private boolean hyperWizardDismissed;
        private boolean hyperWizardImplicitDismiss;
        private int hyperWizardDismissButton = -1;
    }
}
