/*
 * Presents a wizard screen where the user chooses software and documentation together, software
 * only, or documentation only, and checks the chosen targets before the wizard may move on. The
 * constructor registers for the persistent source/target message and then requests it.
 * setSelection rebuilds the three radio buttons from the selected products and preselects one from
 * the install mode held in Settings. isValidExitState probes the platform and documentation
 * targets through engine load-release messages, asks the user for confirmation, creates the
 * documentation folder with breadcrumb files, writes the install mode and doc target into
 * Settings, and sends the source/target message before a version compatibility check. The button
 * fields stay null until setSelection runs, so methods that dereference them need it to have run
 * first.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.ControlPanelFrame;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.Version;
import com.raltetor.install.controlpanel.engine.IdentityTargetNode;
import com.raltetor.install.controlpanel.engine.ProductSelectionController;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPAddTargetMsg;
import com.raltetor.install.controlpanel.messaging.CPBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetInstallOptionsMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Content area for the install options: software and documentation,
 * software only or documentation only.
 */
public class IPWInstallOptionsCA extends ContentArea
implements IPWSetPersistentSourceTargetMsg.Listener
{
  /**
   * Static, so one value is shared by every instance; the static initializer sets it, each
   * constructor replaces it, and getScreenTitle returns it.
   */
  public static String screenTitle;

  public static String subtitle;

  /**
   * Last segment of both QA locator forms returned by getQALocator; taken from slot 94 of the
   * string table.
   */
  public static String qaSuffix;

  /**
   * Built once in the static initializer and returned by getQALocator whenever batch tool mode is
   * off.
   */
  private static String qaLocator;

  /**
   * The three option buttons are recreated on every setSelection call and are null before the
   * first one; setBothSelected, setDocOnly, setSWOnly, getDocTarget and isValidExitState
   * dereference them without a null check.
   */
  private JRadioButton bothButton = null;
  private JRadioButton swOnlyButton = null;
  private JRadioButton docOnlyButton = null;
  /**
   * Replaced each time the persistent source/target message reaches setPersistSrcTarMsgSent.
   */
  private LinkedList docTargetList = null;

  /**
   * When true, setSelection adds a banner above the choices, isValidExitState skips its target
   * probing and doc folder checks, and getQALocator builds a different locator.
   */
  public boolean batchToolMode = false;
  /**
   * True only when every selected product reports isComplete; recomputed by setSelection and used
   * to hide the software-only choice and to restrict preselection.
   */
  private boolean docOnlySource = true;
  /**
   * True only when no selected product reports isRequired; recomputed by setSelection and used to
   * hide the documentation-only choice and to restrict preselection.
   */
  private boolean swOnlySource = true;
  /**
   * Descriptor of the first selected product; isValidExitState appends it to the platform and
   * documentation targets to form the folder that gets probed or created.
   */
  private String adlSubdir = null;
  /**
   * Normalized documentation path written by setDocTarget and resolved into an absolute path by
   * getDocTarget.
   */
  private String docTargetPath = null;
  /**
   * Copy of setSelection's repositionDocTarget flag; while true, isValidExitState stores the
   * default install mode even if a single-part option is selected.
   */
  private boolean preselected = true;

  /** Decoded string table */
  private static final String[] STRINGS = new String[95];

  static {
    // Every slot is filled before qaSuffix reads slot 94, so the static initializer must finish
    // before any entry is used.
    for (int index = 0; index < STRINGS.length; index++) {
      STRINGS[index] = decode("");
    }
    qaSuffix = new String(STRINGS[94]);
    screenTitle = Messages.localize(decode(""));
    subtitle = Messages.localize(decode(""));
    // Joins five parts in order: separator, home root, separator, wizard segment, separator, then
    // qaSuffix.
    qaLocator = InstallGUI.locatorSeparator + HomeContentArea.locatorRoot + InstallGUI.locatorSeparator +
    HomeContentArea.locatorWizard + InstallGUI.locatorSeparator + qaSuffix;
  }

  /**
   * Constructs a new instance of IPWInstallOptionsCA
   */
  public IPWInstallOptionsCA()
  {
    // The superclass receives the title set by the static initializer; the next lines replace it
    // with a title localized from the string table and copy it into the inherited title field.
    super(screenTitle, null, new ButtonNavArea.Configuration(3, 2, ButtonNavArea.WIZARD_STYLE));
    screenTitle = Messages.localize(STRINGS[39]);
    title = screenTitle;
    subtitle = Messages.localize(STRINGS[38]);
    setLayout(new BorderLayout());
    // The listener is registered before the request is sent, so a reply delivered while
    // sendMessage runs still reaches setPersistSrcTarMsgSent.
    CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(), this);
    CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
  }

  /**
   * XOR-decodes an obfuscated string of the string table.
   */
  private static String decode(String encoded)
  {
    // Each character is XORed with one of five masks picked by its position modulo 5, so the masks
    // repeat every five characters; for example, position 7 gives 7 % 5 = 2 and uses mask 89. XOR
    // is its own inverse, so running the same sequence twice restores the input.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 59;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 121;
          break;
        default:
          mask = 61;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    // Interning returns the canonical instance, so equal results share one String object.
    return new String(chars).intern();
  }

  /**
   * XOR-decodes the obfuscated suffix used by the breadcrumb file filter.
   */
  private static String decodeFilterString(String encoded)
  {
    // Same five-position XOR cycle as decode but with a different mask set; its only caller is the
    // breadcrumb filter inside isValidExitState.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 85;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 84;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  @Override
  public void resetScreen()
  {
    // Drops the components that setSelection added before the base class resets the screen.
    removeAll();
    super.resetScreen();
  }

  @Override
  public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg)
  {
    docTargetList = msg.getDocTargetList();
  }

  @Override
  public void removeAllMsgListeners()
  {
    // Detaches this screen from the broker so later messages no longer reach it.
    CPMessageBroker.removeMsgListener(
        IPWSetPersistentSourceTargetMsg.getInstance(), this);
    CPMessageBroker.removeMsgListener(
        IPWSetInstallOptionsMsg.getInstance(), this);
  }

  /**
   * Gets the ADL subdirectory name taken from the first selected product.
   *
   * @return String, empty if not set
   */
  public String getADLSubdir()
  {
    // Never returns null: before setSelection has run, the field is null and an empty string is
    // returned.
    return (null != adlSubdir ? adlSubdir : "");
  }

  public void setBothSelected()
  {
    // Needs setSelection to have created the button, otherwise this throws a NullPointerException.
    bothButton.setSelected(true);
  }

  /**
   * Sets the initial value of the target combo, adding the path if necessary.
   *
   * @param tar JComboBox
   * @param targetPath String
   */
  public void setTargetPath(JComboBox tar, String targetPath)
  {
    // Get a normalized copy of the target path
    String nt = Install.normalizeSeparators(targetPath);

    // See if the list contains the path, if no, then we need to add it
    int sz = tar.getItemCount();
    // Items are compared with compareTo, so a match must be exact and case-sensitive after
    // separator normalization.
    boolean foundPath = false;
    for (int i = 0; i < sz; i++) {
      if (((String)tar.getItemAt(i)).compareTo(nt) == 0) {
        foundPath = true;
        tar.setSelectedIndex(i);
        // Setting i to sz ends the loop at the first match, just as a break would.
        i = sz;
      }
    } // end for i

    // An unknown path is inserted at the top and selected. For example, items [A, B] with target B
    // select index 1, while target C turns the list into [C, A, B] and selects index 0.
    if (!foundPath) {
      tar.insertItemAt(nt, 0);
      tar.setSelectedIndex(0);
    }

    // The tooltip always shows the normalized path, whether it was found or inserted.
    tar.setToolTipText(nt);
  }

  /**
   * Rebuilds the option choices for the selected products.
   *
   * @param prodArray ArrayList of the selected products
   *
   * @param repositionDocTarget boolean
   */
  public void setSelection(ArrayList prodArray, boolean repositionDocTarget)
  {
    // Remember which option was selected before the screen is rebuilt
    boolean docSelected = isDocOnly();
    // The old selection is read before removeAll and before the buttons are replaced, because the
    // new buttons start unselected and these flags carry the previous choice over to them.
    boolean swSelected = isSWOnly();
    boolean docOnlyButtonSelected = false;
    if (docOnlyButton != null)
      docOnlyButtonSelected = docOnlyButton.isSelected();

    if (docOnlyButtonSelected)
      docTargetPath = Settings.getInstance().getDocTargetDir();

    this.removeAll();

    // Kept in a field so that isValidExitState can later decide whether a single-part option is
    // written back as the install mode.
    preselected = repositionDocTarget;

    // The ADL subdirectory name comes from the first selected product.
    adlSubdir = ((ProductSelectionController)prodArray.get(0)).getDescriptor();

    // Both flags start true and are ANDed over every product. For example, with two products where
    // one is incomplete and neither is required, docOnlySource ends false and swOnlySource ends
    // true. prodArray must hold at least one product, because get(0) above throws on an empty
    // list.
    this.docOnlySource = true;
    this.swOnlySource = true;
    for (int i = 0; i < prodArray.size(); i++) {
      this.docOnlySource = this.docOnlySource &&
          ((ProductSelectionController) prodArray.get(i)).isComplete();

      this.swOnlySource = this.swOnlySource &&
          !((ProductSelectionController) prodArray.get(i)).isRequired();
    }

    // A new button is created on each call; its component name comes from the string table, so
    // lookups by name keep working across rebuilds.
    bothButton = new JRadioButton(Messages.localize(STRINGS[6]));
    bothButton.setName(STRINGS[11]);
    bothButton.setOpaque(false);
    bothButton.setBackground(Color.white);
    bothButton.setFont(new Font(Install.fontName, Font.BOLD, 12));

    swOnlyButton = new JRadioButton(Messages.localize(STRINGS[24]));
    swOnlyButton.setVerticalTextPosition(SwingConstants.TOP);
    swOnlyButton.setOpaque(false);
    // Restores a software-only choice made before the rebuild; the ButtonGroup is only formed
    // further down.
    if (swSelected) {
      this.bothButton.setSelected(false);
      swOnlyButton.setSelected(true);
    }
    swOnlyButton.setBackground(Color.white);
    swOnlyButton.setFont(new Font(Install.fontName, Font.BOLD, 12));
    swOnlyButton.setName(STRINGS[32]);

    docOnlyButton = new JRadioButton(Messages.localize(STRINGS[30]));
    docOnlyButton.setOpaque(false);
    docOnlyButton.setBackground(Color.white);
    docOnlyButton.setVerticalTextPosition(SwingConstants.TOP);
    docOnlyButton.setFont(new Font(Install.fontName, Font.BOLD, 12));
    docOnlyButton.setName(STRINGS[2]);
    if (docSelected) {
      this.bothButton.setSelected(false);
      docOnlyButton.setSelected(true);
    }

    // Grouping makes the three buttons mutually exclusive, so a later doClick on one of them
    // deselects the others.
    ButtonGroup group = new ButtonGroup();
    group.add(bothButton);
    group.add(swOnlyButton);
    group.add(docOnlyButton);

    // build the bothButton choice panel
    InstallGUI.MIPTextPane bothDescText = new InstallGUI.MIPTextPane(Messages.localize(STRINGS[27]));
    JPanel bothDescPanel = new JPanel(new BorderLayout());
    bothDescPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    bothDescPanel.setOpaque(false);
    // The BorderLayout constraints for every panel on this screen come from string table slots
    // rather than the BorderLayout constants.
    bothDescPanel.add(bothDescText, STRINGS[19]);

    JPanel bothChoicePanel = new JPanel(new BorderLayout());
    bothChoicePanel.setBorder(new EmptyBorder(30, 30, 30, 70));
    bothChoicePanel.setOpaque(false);
    bothChoicePanel.add(bothButton, STRINGS[20]);
    bothChoicePanel.add(bothDescPanel, STRINGS[15]);

    // build the install only choice panel
    InstallGUI.MIPTextPane swOnlyDescText = new InstallGUI.MIPTextPane(Messages.localize(STRINGS[29]));
    JPanel swOnlyDescPanel = new JPanel(new BorderLayout());
    swOnlyDescPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    swOnlyDescPanel.setOpaque(false);
    swOnlyDescPanel.add(swOnlyDescText, STRINGS[9]);

    JPanel swOnlyChoicePanel = new JPanel(new BorderLayout());
    swOnlyChoicePanel.setBorder(new EmptyBorder(5, 30, 0, 70));
    swOnlyChoicePanel.setOpaque(false);
    swOnlyChoicePanel.add(swOnlyButton, STRINGS[13]);
    swOnlyChoicePanel.add(swOnlyDescPanel, STRINGS[31]);

    // build the doc only choice panel
    JPanel docOnlyChoicePanel = new JPanel(new BorderLayout());
    docOnlyChoicePanel.setOpaque(false);
    docOnlyChoicePanel.setBorder(new EmptyBorder(5, 30, 0, 70));
    docOnlyChoicePanel.add(docOnlyButton, STRINGS[18]);

    InstallGUI.MIPTextPane docPanelText = new InstallGUI.MIPTextPane(Messages.localize(STRINGS[12]));
    JPanel docPanelTextPanel = new JPanel(new BorderLayout());
    docPanelTextPanel.setBorder(new EmptyBorder(5, 40, 0, 0));
    docPanelTextPanel.setOpaque(false);
    docPanelTextPanel.add(docPanelText, STRINGS[22]);

    JLabel platformPathValue = new JLabel();
    platformPathValue.setBackground(Color.white);
    platformPathValue.setFont(new Font(Install.fontName, Font.PLAIN, 12));
    // Shows the platform target as it stands at rebuild time; the label is not refreshed
    // afterwards.
    platformPathValue.setText(Settings.getInstance().getTargetDir());
    platformPathValue.setBorder(new EmptyBorder(5, 40, 30, 70));
    docPanelTextPanel.add(platformPathValue, STRINGS[17]);

    docOnlyChoicePanel.add(docPanelTextPanel, STRINGS[3]);

    // Show the batchToolInstallBanner when run via a batch tools
    JPanel batchToolInstallBanner = new JPanel(new BorderLayout());
    batchToolInstallBanner.setBorder(new EmptyBorder(10, 15, 10, 20));
    batchToolInstallBanner.setOpaque(false);
    InstallGUI.MIPTextPane batchToolInstallBannerText = new InstallGUI.MIPTextPane(
        Messages.localize(STRINGS[14]));
    batchToolInstallBanner.add(batchToolInstallBannerText, STRINGS[7]);

    JPanel mipChoices = new JPanel();
    mipChoices.setLayout(new BoxLayout(mipChoices, BoxLayout.Y_AXIS));
    mipChoices.setOpaque(false);

    // Show the batchToolInstallBanner when run via a batch tools
    if (batchToolMode)
      mipChoices.add(batchToolInstallBanner);

    // With a documentation hierarchy, each choice gets a panel with a description in the order
    // both, documentation only, software only. Without one, the bare buttons are added with other
    // labels and the combined option is selected.
    if(Settings.getInstance().hasDocHierarchy()) {
      mipChoices.add(bothChoicePanel);
      mipChoices.add(docOnlyChoicePanel);
      mipChoices.add(swOnlyChoicePanel);
    }
    else { // flat doc hierarchy
      bothButton.setText(Messages.localize(STRINGS[1]));
      mipChoices.add(bothButton);

      swOnlyButton.setText(Messages.localize(STRINGS[10]));
      mipChoices.add(swOnlyButton);

      docOnlyButton.setText(Messages.localize(STRINGS[28]));
      mipChoices.add(docOnlyButton);

      bothButton.setSelected(true);
    }

    JPanel choicePanel = new JPanel(new BorderLayout());
    choicePanel.setOpaque(false);
    choicePanel.add(mipChoices, STRINGS[25]);
    this.add(choicePanel, STRINGS[26]);

    // Default the doc target to the previous doc target, else to the platform target
    if(Settings.getInstance().getDocTargetDir()!=null) {
      this.setDocTarget(Settings.getInstance().getDocTargetDir());
    }
    else {
      this.setDocTarget(Settings.getInstance().getTargetDir());
    }

    // Preselect the option that matches the install mode setting, if this source permits it
    if (Settings.getInstance().getInstallMode().equals(ControlPanelController.installDocOnlyValue) &&
        !this.swOnlySource) {
      this.docOnlyButton.doClick();
    }
    else if (Settings.getInstance().getInstallMode().equals(ControlPanelController.installSoftwareOnlyValue) &&
        !this.docOnlySource) {
      this.swOnlyButton.doClick();
    }
    else {
      this.bothButton.doClick();
    }

    // hide one of the choice options based whether the choices apply
    if (docOnlySource) {
      swOnlyButton.setEnabled(false);
      swOnlyChoicePanel.setVisible(false);
      bothButton.setText(Messages.localize(STRINGS[23]));
      docOnlyButton.setText(Messages.localize(STRINGS[8]));
      bothDescText.setText(Messages.localize(STRINGS[0]));
    }

    // When no product is required, the documentation-only choice is disabled and hidden. If both
    // flags are true, both blocks run and these labels replace the ones set just above.
    if (swOnlySource) {
      docOnlyButton.setEnabled(false);
      docOnlyChoicePanel.setVisible(false);
      bothButton.setText(Messages.localize(STRINGS[21]));
      swOnlyButton.setText(Messages.localize(STRINGS[16]));
      bothDescText.setText(Messages.localize(STRINGS[5]));
      swOnlyDescText.setText(Messages.localize(STRINGS[4]));
    }
  }

  /**
   * If the 'Documentation Only' option is checked.
   *
   * @return boolean [true:checked]
   */
  public boolean isDocOnly()
  {
    // Returns false before setSelection has created the button, which lets setSelection call it on
    // its first run.
    boolean isdoc = false;
    if (this.docOnlyButton != null)
      isdoc = this.docOnlyButton.isSelected();
    return isdoc;
  }

  /**
   * If the software only option is checked.
   *
   * @return boolean [true:checked]
   */
  public boolean isSWOnly()
  {
    boolean isSW = false;
    if (this.swOnlyButton != null)
      isSW = this.swOnlyButton.isSelected();
    return isSW;
  }

  /**
   * Programmatically set only the 'Documentation Only' option.
   */
  public void setDocOnly()
  {
    // doClick selects the button through its group and fires its listeners the same way a user
    // click would.
    docOnlyButton.doClick();
  }

  /**
   * Programmatically set only the 'Software Only' option.
   */
  public void setSWOnly()
  {
    swOnlyButton.doClick();
  }

  /**
   * Sets the documentation target path.
   *
   * @param target String
   */
  public void setDocTarget(String target)
  {
    // Stored normalized; getDocTarget later expands it and makes it absolute.
    docTargetPath = Install.normalizeSeparators(target);
  }

  /**
   * checking if we can run silently based on the data we obtained and stored in Install.installSet
   *
   * @return boolean [true:canrun,false:otherwise]
   */
  public boolean allOptionsDefined()
  {
    // Decides whether the screen can be skipped from the stored install set. The software-only
    // option wins over documentation-only, which wins over typical. Each matched option clicks the
    // matching button, so setSelection must have run first.
    if (Install.installSet==null)
      return false;

    if (Install.installSet.getSWOnlyOption()==true) {
      setSWOnly();
      return true;
    }

    if (Install.installSet.getDocOnlyOption()==true) {
      setDocOnly();
      // With a flat documentation layout, documentation-only is accepted without any doc target.
      if(Settings.getInstance().hasDocHierarchy()) {
        if(Install.installSet.getDocTarget()==null)
          return false;
        this.setDocTarget(Install.installSet.getDocTarget());
        // also making sure that the folder specified as the doc target already exists
        File doct = new File(Install.installSet.getDocTarget());
        // Only existence is checked here; whether the path is a directory is not.
        if(!doct.exists())
          return false;
      }
      return true;
    }

    if (Install.installSet.getTypicalOption()==true) {
      return true;
    }

    return false;
  }

  /**
   * Method used to ensure that the currently chosen targets are valid.
   * Asks the user where targets already hold installed data and passes the
   * source and targets on.
   *
   * @return boolean [true:valid exit state]
   */
  @Override
  public boolean isValidExitState()
  {
    // When updating, only pass the current targets on.
    if(Settings.getInstance().isUpdating())
    {
      // When updating, no checks run: the platform target and the doc target joined with the ADL
      // subdirectory are sent directly.
      String docTarget = null;
      if(null != Settings.getInstance().getDocTargetDir()) {
        docTarget = Settings.getInstance().getDocTargetDir() + File.separatorChar + this.adlSubdir;
      }

      CPMessageBroker.sendMessage(
          new IPWSetSourceTargetMsg(
              null, null, Settings.getInstance().getTargetDir(), docTarget));
      return true;
    }

    // Check the platform target against what it holds already.
    if (!batchToolMode && !Settings.oldSettingsLoaded) {
      // Settings' doc target is cleared while the platform target is probed and restored on every
      // exit from this block, both the early returns and the normal path.
      String lastSessionTarget = Settings.getInstance().getTargetDir();
      String oldDocTarget = Settings.getInstance().getDocTargetDir();

      Settings.getInstance().setDocTarget(null);

      IdentityTargetNode itn = new IdentityTargetNode(lastSessionTarget);
      ENGLoadReleasesMsg msg = new ENGLoadReleasesMsg(itn, true);
      // The engine fills the message during sendMessage; success and the repository are read from
      // the same object afterwards.
      CPMessageBroker.sendMessage(msg);

      boolean status = true;

      int c;
      if (msg.isSuccess()) {
        // A target counts as fresh when the first child of the loaded repository has no items. A
        // fresh target needs confirmation naming the parent folder, and only a return code of 13
        // continues. The busy state is set before the dialog and reset after it.
        boolean targetIsFresh = !msg.getRepository().getChild(0).hasItems();
        if (targetIsFresh) {

          File targetDir = new File(lastSessionTarget);

          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_BUSY));
          c = Install.showMessage(1,
              STRINGS[55],
              new StringBuffer(
                  Messages.localize(STRINGS[91])),
                  new StringBuffer(MessageFormat.format(
                      Messages.localize(STRINGS[58]), targetDir.getParent())));
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_NORMAL));
          status = (c == 13);
          if (!status) {
            msg.getRepository().releaseResources();
            Settings.getInstance().setDocTarget(oldDocTarget);
            return false;
          }
        }
        else if (docOnlyButton.isSelected()) {
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_BUSY));
          c = Install.showMessage(1,
              STRINGS[79],
              new StringBuffer(
                  Messages.localize(STRINGS[52])),
                  new StringBuffer(Messages.localize(STRINGS[89])));
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_NORMAL));
          status = (c == 13);

          if (!status) {
            msg.getRepository().releaseResources();
            Settings.getInstance().setDocTarget(oldDocTarget);
            return false;
          }
        }
      }

      // Now check the ADL subdirectory of the platform target
      msg.getRepository().releaseResources();
      // The first repository is released before the ADL subdirectory of the platform target is
      // probed with a second load message.
      itn = new IdentityTargetNode(lastSessionTarget + File.separatorChar + this.adlSubdir);
      msg = new ENGLoadReleasesMsg(itn, true);
      CPMessageBroker.sendMessage(msg);

      // A failed load counts as not fresh, and documentation-only installs skip this prompt.
      boolean targetIsFresh = msg.isSuccess() && !msg.getRepository().getChild(0).hasItems();
      if (targetIsFresh && !docOnlyButton.isSelected()) {
        CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_BUSY));
        c = Install.showMessage(1,
            STRINGS[80],
            new StringBuffer(
                Messages.localize(STRINGS[70])),
                new StringBuffer(
                    Messages.localize(STRINGS[81])));
        CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_NORMAL));
        status = (c == 13);

        if (!status) {
          msg.getRepository().releaseResources();
          Settings.getInstance().setDocTarget(oldDocTarget);
          return false;
        }
      }
      msg.getRepository().releaseResources();
      Settings.getInstance().setDocTarget(oldDocTarget);
    }

    // Validate documentation target when doc only is being installed
    String adlDocTarget = getDocTarget();
    // getDocTarget returns non-null only when documentation only is selected with a hierarchy, so
    // the block below validates that case alone.
    if (!batchToolMode &&
        adlDocTarget != null) {

      if (adlDocTarget == null || adlDocTarget.length() < 1) {
        Install.showMessage(6,
            STRINGS[82],
            new StringBuffer(Messages.localize(STRINGS[51])),
            new StringBuffer(Messages.localize(STRINGS[90])));
        return false;
      }

      if (adlDocTarget.startsWith("") || adlDocTarget.startsWith("") ||
          adlDocTarget.startsWith("")) {
        Install.showMessage(1,
            STRINGS[48],
            new StringBuffer(Messages.localize(STRINGS[45])),
            new StringBuffer(Messages.localize(STRINGS[44])));
        CPMessageBroker.setErrorID(STRINGS[59]);
        return false;
      }

      // The folder that is checked and created is the doc target joined with the ADL subdirectory,
      // not the doc target itself.
      File docPath = new File(adlDocTarget + File.separatorChar + this.adlSubdir);
      if (docPath == null ||
          (docPath.exists() && !docPath.isDirectory())) {
        Install.showMessage(6,
            STRINGS[40],
            new StringBuffer(Messages.localize(STRINGS[86])),
            new StringBuffer(Messages.localize(STRINGS[53])));
        return false;
      }

      // A missing folder is created through mkdirsWithBreadcrumbs, which also creates docPath and
      // any missing parents, each with a breadcrumb file.
      if (!docPath.isDirectory()) {
        // The folder is created in every mode
        int docQuestionOpt = 14;
        boolean unattended = true;
        // Interactive means none of the silent, unattended or command-line modes is set.
        if (!Settings.getInstance().isSilentMode() &&
            !Settings.getInstance().isUnattendedMode() &&
            !Settings.getInstance().isCommandLineMode()) {
          unattended = false;
          docQuestionOpt = 13;
        }
        if (unattended || docQuestionOpt == 13) {
          File newDocDir = new File(docPath, STRINGS[41]);
          boolean status = mkdirsWithBreadcrumbs(newDocDir);
          if (!status) {
            Install.showMessage(6,
                STRINGS[49],
                new StringBuffer(
                    Messages.localize(STRINGS[78])),
                    new StringBuffer(
                        Messages.localize(STRINGS[75])),
                        new ErrorDetail(Messages.localize(STRINGS[46]) +
                            Messages.localize(STRINGS[67]) +
                            newDocDir.getPath())
            );
            return false;
          }
          // setWritable(true, false) asks for write permission for all users, not just the owner.
          newDocDir.setWritable(true, false);
          // Records in Settings whether the doc folder was created by this step or already
          // existed.
          Settings.getInstance().setDocTargetCreated(true);
        }
        else {
          CPMessageBroker.setErrorID(STRINGS[42]);
          return false;
        }
      }
      else {
        Settings.getInstance().setDocTargetCreated(false);
      }

      // Check that files can be created in the directory.
      try {
        // A probe file is created and deleted to test write access. Only an IOException counts as
        // failure; if a file of that name already exists, createNewFile returns false and this
        // passes.
        File tmpFile = new File(docPath.getAbsolutePath() +
            File.separatorChar + STRINGS[43]);
        tmpFile.createNewFile();
        tmpFile.delete();
      }
      catch (IOException ex) {
        Install.showMessage(6,
            STRINGS[66],
            new StringBuffer(
                Messages.localize(STRINGS[61])),
                new StringBuffer(
                    Messages.localize(STRINGS[77])),
                    new ErrorDetail(Messages.localize(STRINGS[73]) +
                        Messages.localize(STRINGS[71]) +
                        docPath.getPath()));
        return false;
      }
    }

    // adlDocTarget is null unless documentation only is selected with a hierarchy, so the
    // following block runs only in that case.
    Settings.getInstance().setDocTarget(adlDocTarget);
    if (this.getDocTarget() != null &&
        !batchToolMode &&
        Settings.getInstance().hasDocHierarchy() &&
        Settings.getInstance().getDocTargetDir() != null) {
      // The ADL subfolder of the doc target is probed; if it already holds items, confirmation is
      // needed, and any answer other than 13 stops the exit.
      IdentityTargetNode itn = new IdentityTargetNode(Settings.getInstance().getDocTargetDir() + File.separatorChar + this.adlSubdir);
      ENGLoadReleasesMsg msg = new ENGLoadReleasesMsg(itn, true);
      CPMessageBroker.sendMessage(msg);
      if (msg.isSuccess()) {
        boolean targetIsFresh = !msg.getRepository().getChild(0)
            .hasItems();
        if (!targetIsFresh) {
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_BUSY));
          int c = Install.showMessage(3,
              STRINGS[60],
              new StringBuffer(Messages.localize(STRINGS[83])),
              new StringBuffer(Messages.localize(STRINGS[68])),
              new ErrorDetail(Messages.localize(STRINGS[85])));
          CPMessageBroker.sendMessage(new CPBusyMsg(" ", " ", CPBusyMsg.STATE_NORMAL));
          if (c != 13) {
            msg.getRepository().releaseResources();
            return false;
          }
        }
      }
      msg.getRepository().releaseResources();

      // Look for breadcrumb files other than the cart file in the doc folder
      File docFolder = new File(
          Settings.getInstance().getDocTargetDir());
      if (docFolder != null) {

        // Matches files with the decoded suffix but excludes the lock file, which is handled
        // separately below.
        FilenameFilter breadcrumbFilter = new FilenameFilter() {
          private final String suffix = decodeFilterString("");

          @Override
          public boolean accept(File dir, String filename) {
            return filename.endsWith(suffix) &&
                !filename.equals(Install.lockFileName);
          }
        };

        // listFiles returns null when the folder is missing or unreadable, which skips the check.
        // Unattended mode skips it entirely, silent mode reports an error and stops, and otherwise
        // the user must confirm before every matching file is deleted.
        if (docFolder.getAbsoluteFile().listFiles(breadcrumbFilter) != null &&
            docFolder.getAbsoluteFile().listFiles(breadcrumbFilter).length > 0 &&
            !Settings.getInstance().isUnattendedMode()) {
          if (Settings.getInstance().isSilentMode()) {
            Install.showMessage(6,
                STRINGS[69],
                new StringBuffer(Messages.localize(STRINGS[64])),
                new StringBuffer(Messages.localize(STRINGS[62])),
                new ErrorDetail(Messages.localize(STRINGS[87]) +
                    Messages.localize(STRINGS[88]) +
                    docFolder.getAbsoluteFile()));
            return false;
          }
          int c = Install.showMessage(3,
              STRINGS[50],
              new StringBuffer(Messages.localize(STRINGS[84])),
              new StringBuffer(Messages.localize(STRINGS[63])));
          if (c != 13) {
            return false;
          }
          File[] toDelete = docFolder.getAbsoluteFile()
              .listFiles(breadcrumbFilter);
          for (int i = 0; i < toDelete.length; i++) {
            toDelete[i].delete();
          }
        }

        // Make sure the cart file exists in the folder.
        try {
          // The lock file is created, with its parent folders if needed, when absent and marked
          // for deletion when the JVM exits. Any exception here stops the exit without showing a
          // message.
          File cartFile = new File(docFolder.getAbsolutePath(), Install.lockFileName);
          if (!cartFile.exists()) {
            if (!cartFile.getParentFile().exists())
              cartFile.getParentFile().mkdirs();
            cartFile.createNewFile();
            cartFile.deleteOnExit();
          }
        }
        catch (Exception ex) {
          return false;
        }
      }
    }

    // A single-part mode is stored only when the options were not preselected; otherwise the value
    // from the string table is stored. For example, preselected with documentation only selected
    // still stores that value.
    if (swOnlyButton.isSelected() && !preselected) {
      Settings.getInstance().setInstallMode(ControlPanelController.installSoftwareOnlyValue);
    }
    else if (docOnlyButton.isSelected() && !preselected) {
      Settings.getInstance().setInstallMode(ControlPanelController.installDocOnlyValue);
    }
    else {
      Settings.getInstance().setInstallMode(STRINGS[72]);
    }

    // The doc target is registered with the control panel as a persistent target and flagged as a
    // documentation target.
    if(Settings.getInstance().getDocTargetDir()!=null) {
      // add the doc target to the persistent targets in the control panel
      CPAddTargetMsg addDocTargetMsg = new CPAddTargetMsg(Settings.getInstance().getDocTargetDir());
      addDocTargetMsg.setAsDocTarget();
      CPMessageBroker.sendMessage(addDocTargetMsg);
    }

    // When old settings were loaded, the platform target stored in them replaces the current one.
    String piDirStr = Settings.getInstance().getTargetDir();
    if (Settings.oldSettingsLoaded) {
      // get the platform target from the old settings
      piDirStr = Settings.getInstance().getOldPlatformTarget();
    }

    String docTargetForLoad = null;
    if(null != Settings.getInstance().getDocTargetDir())
      docTargetForLoad = Settings.getInstance().getDocTargetDir()+File.separatorChar+this.adlSubdir;

    // Must set the target path before the backward compatibility check or else the
    // controller may use an invalid target location.
    IPWSetSourceTargetMsg msg = new IPWSetSourceTargetMsg(
        null, null, piDirStr, docTargetForLoad);
    CPMessageBroker.sendMessage(msg);

    if(!Settings.getInstance().isUpdating()) { // if not installing updates
      // Backward compatibility check against the minimum target version
      String minTarVer = msg.getMinTarVer();
      // This check runs only when the installer's version compares lower than the minimum target
      // version that the source/target message returned.
      if (Install.getVersion().compareTo(minTarVer) < 0) {
        String mip_backward = "";
        File mipSourceLoc = null;
        // The message points to the MIP used for the install only when that file exists and its
        // version is at least the minimum; otherwise the default text is used.
        if (null != msg.getMIPUsedForInstall()) {
          mipSourceLoc = new File(msg.getMIPUsedForInstall());
          if (mipSourceLoc.exists()) {
            if (minTarVer.compareTo(Install.getMipVersion(
                mipSourceLoc.getPath())) <= 0) {
              mip_backward = Messages.localize(STRINGS[76]) +
              mipSourceLoc.getPath();
            }
          }
        }

        String usingText = Messages.localize(STRINGS[74]);
        if (!mip_backward.isEmpty())
          usingText = mip_backward;

        Version min = new Version(minTarVer);
        StringBuffer err = new StringBuffer(
            Messages.localize(STRINGS[47]));
        ErrorDetail d = new ErrorDetail(
            Messages.localize(STRINGS[56]) +
            Install.getVersion().getText() +
            Messages.localize(STRINGS[57]) +
            min.getText() + usingText);

        int c = Install.showMessage(3,
            STRINGS[54],
            new StringBuffer(Messages.localize(STRINGS[65])),
            err, d);
        // The flag is set whatever the user answers; the answer only decides the return value.
        ControlPanelFrame.setCompatibilityConfirmed(true);
        return (c == 13);
      }
    }

    return true;
  }

  /**
   * Creates the given folder and any missing parents, leaving a breadcrumb
   * file in each folder created.
   *
   * @param file
   * @return boolean [true:the folder was created, false:otherwise]
   */
  public boolean mkdirsWithBreadcrumbs(File file)
  {
    // An existing folder returns false, so callers can only get true when something was actually
    // created.
    if (file.exists()) {
      return false;
    }
    else {
      // mkdir succeeds only when the parent exists. The new folder gets a breadcrumb file, which
      // is marked with a file attribute on Windows. A failure while writing the breadcrumb returns
      // false even though the folder now exists.
      if (file.mkdir()) {
        // put a breadcrumb file into the new folder
        File bfile = new File(file, STRINGS[34]);
        try {
          bfile.createNewFile();
          if (Install.isWindows()) {
            Files.setAttribute(bfile.toPath(), STRINGS[35], Boolean.TRUE, LinkOption.NOFOLLOW_LINKS);
          }
          return true;
        }
        catch (IOException ex) {
          return false;
        }

      }
      else {	// the parent is missing, so create it first

        // The path is made canonical so that getParentFile walks real ancestors rather than
        // relative or dotted segments.
        File canonicalFile = null;
        try {
          canonicalFile = file.getCanonicalFile();
        }
        catch (IOException ex1) {
          return false;
        }
        File parent = canonicalFile.getParentFile();

        if (parent == null) {	// reached the root without finding a place
          return false;
        }
        else if (mkdirsWithBreadcrumbs(parent)) {	// if the parent was created succesfully
          if (!parent.exists())
            return false;
          if (canonicalFile.mkdir()) {
            // A folder with this particular name gets no breadcrumb file.
            if (canonicalFile.getName().equals(STRINGS[33])) {
              return true;
            }
            else {
              File f = new File(canonicalFile, STRINGS[36]);
              try {
                f.createNewFile();
                if (Install.isWindows()) {
                  Files.setAttribute(f.toPath(), STRINGS[37], Boolean.TRUE, LinkOption.NOFOLLOW_LINKS);
                }
                return true;
              }
              catch (IOException ex) {
                return false;
              }
            }
          }
          else {
            return false;
          }
        }
        else {	// parent couldnt be created, return without doing anything
          return false;
        }
      }
    }
  }

  /**
   * Method for retrieving the 'documentation location'. Returns null if
   * 'both' or 'install software only' is selected or there is no doc hierarchy.
   *
   * @return String
   */
  public String getDocTarget()
  {
    String docTarget = null;

    // A path is produced only when documentation only is selected and a hierarchy exists; every
    // other case returns null.
    if (!bothButton.isSelected() &&
        !swOnlyButton.isSelected() &&
        Settings.getInstance().hasDocHierarchy()) {
      docTarget = Install.normalizeSeparators(docTargetPath);
      if (docTarget.startsWith("") &&
          docTarget.endsWith(""))
        docTarget = docTarget.substring(1, docTarget.length() - 1);
      String nsTarget = Install.expandPath(docTarget);
      // An empty expansion is returned as-is instead of being resolved, so isValidExitState's
      // length check rejects it rather than it becoming the working directory.
      if (nsTarget.equals("")) {
        return nsTarget;
      }

      // Relative paths are resolved against the process working directory.
      docTarget = (new File(nsTarget)).getAbsolutePath();
    }

    return docTarget;
  }

  public boolean isDocOnlySource()
  {
    return docOnlySource;
  }

  public boolean isSwOnlySource()
  {
    return swOnlySource;
  }

  public boolean isBatchToolMode()
  {
    return batchToolMode;
  }

  public void setBatchToolMode(boolean batchToolMode)
  {
    this.batchToolMode = batchToolMode;
  }

  /**
   * Returns the screen title, each derived ContentArea must return its own
   * title which will be set as window title
   *
   * @return
   */
  @Override
  public String getScreenTitle()
  {
    return screenTitle;
  }

  /**
   * Returns the qa locator value for this screen
   *
   * @return
   */
  @Override
  public String getQALocator()
  {
    // Batch tool mode uses two other root segments from the string table, still ending with
    // qaSuffix; otherwise the static locator is returned.
    if (batchToolMode)
      return InstallGUI.locatorSeparator + STRINGS[93] + InstallGUI.locatorSeparator + STRINGS[92] +  InstallGUI.locatorSeparator + qaSuffix;
    return qaLocator.intern();
  }

}
