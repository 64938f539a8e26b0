package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPEnableHeaderMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
  HomePageArea switches between the Home, Options and SystemInfo pages of the
  control panel. Each page has its own content area and instruction area;
  Home uses the HomepageNavArea, while Options and SystemInfo share the
  ButtonNavArea. Options and SystemInfo return to Home on exit.
*/
public class HomePageArea extends PageArea
{

  /**
    The content, instruction and nav areas of the pages.
    */
  private ButtonNavArea buttonNavArea = null;
  private HomeContentArea homeContentArea = null;
  private InstructArea homeInstructArea = null;
  /*
   * The homepage nav area has an exit button and build information.
   */
  private HomepageNavArea homepageNavArea = null;
  private OptionsCA optionsArea = null;
  private InstructArea optionsInstructArea = null;
  private SystemInfoCA systemInfoArea = null;
  private InstructArea systemInfoInstructArea = null;
  /**
    Index of the initial tabbed display area (see SystemInfoCA).
    */
  private int initialDisplayTab = -1;
  protected ContentArea currentContent = null;

  /** Encoded strings, decoded once at class load. */
  private static final String[] STRINGS = {
    decode(""), decode("")
  };

  private static String decode(String encoded)
  {
    final int[] key = {115, 127, 3, 81, 98};
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ key[i % 5]);
    }

    return new String(chars).intern();
  }

  /**
    Constructor.
    */
  public HomePageArea(AppArea ai)
  {
    super(ai);
  }

  /**************************************************************************
    Start Home, Options or SystemInfo.
    ***************************************************************************
    */

  /*************************************************************************
    Sets up the HomeContentArea, the instructions and the nav area.
    */
  public void showHomeHomepage()
  {
    // Enable the header while the home page is shown.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(true));

    /*
     * Create the HomeContentArea just once.
     */
    if (homeContentArea == null) {
      homeContentArea = new HomeContentArea();

      if (!Install.isLanguagePreset()) {
        homeContentArea.setLanguage();
      }
    }

    currentContent = homeContentArea;
    setContentArea(homeContentArea);

    if (homeInstructArea == null) {
      homeInstructArea =
        new InstructArea(homeContentArea.getMajorInst(),
                         homeContentArea.getMinorInst());
    }

    setInstructArea(homeInstructArea);
    removeStepPanel();

    if (homepageNavArea == null) {
      homepageNavArea = new HomepageNavArea(HomepageNavArea.variant);
      homeContentArea.setExitBtn(homepageNavArea.getExitBtn());
    }

    setNavArea(homepageNavArea);
    // Set the GUI locator for QA automation.
    gui.setQALocator(homeContentArea.getQALocator());
    InstallGUI.repaintGUI();
  }

  public void startOptions()
  {
    // Disable the header while Options is shown.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    Settings.homepageShown = false;
    optionsArea = new OptionsCA();
    currentContent = optionsArea;
    setContentArea(optionsArea);
    optionsInstructArea =
      new InstructArea(optionsArea.getMajorInst(), optionsArea.getMinorInst());
    setInstructArea(optionsInstructArea);
    // Set the help button behavior
    appArea.setHelpButtonListener(new AbstractAction() {
                                  @Override
                                  public void actionPerformed(ActionEvent evt)
                                  {
                                    HomePageArea.this.doHelpSelected();
                                  }
                                });
    setStepPanel(OptionsCA.stepId,
                 InstallGUI.getOptionsStepsPanel(OptionsCA.stepId));

    if (buttonNavArea == null) {
      buttonNavArea = new ButtonNavArea();
    }

    buttonNavArea.setButtons(optionsArea.getNavButtons());
    setNavArea(buttonNavArea);
    // Set the GUI locator for QA automation.
    gui.setQALocator(optionsArea.getQALocator());
    InstallGUI.repaintGUI();
  }

  public void startSystemInfo()
  {
    // Disable the header while SystemInfo is shown.
    CPMessageBroker.sendMessage(CPEnableHeaderMsg.getInstance(false));
    Settings.homepageShown = false;
    systemInfoArea = new SystemInfoCA();
    setContentArea(systemInfoArea);
    systemInfoArea.addMipWindowListener();
    // Set initial tabbed display area to be shown if requested.
    systemInfoArea.setSelection(initialDisplayTab);
    systemInfoInstructArea =
      new InstructArea(systemInfoArea.getMajorInst(),
                       systemInfoArea.getMinorInst());
    setInstructArea(systemInfoInstructArea);
    // Set the help button behavior
    appArea.setHelpButtonListener(new AbstractAction() {
                                  @Override
                                  public void actionPerformed(ActionEvent event)
                                  {
                                    HomePageArea.this.doHelpSelected();
                                  }
                                });
    setStepPanel(SystemInfoCA.stepId,
                 InstallGUI.getSystemInfoStepsPanel(SystemInfoCA.stepId));

    if (buttonNavArea == null) {
      buttonNavArea = new ButtonNavArea();
    }

    buttonNavArea.setButtons(systemInfoArea.getNavButtons());
    setNavArea(buttonNavArea);
    // Set the GUI locator for QA automation.
    gui.setQALocator(systemInfoArea.getQALocator());
    InstallGUI.repaintGUI();
  }

  @Override
  public void navButtonSelected(int button)
  {
    // Nav button ids: 4 and 10 confirm, 6 cancels, 7 asks for help.
    switch (button) {
      case 4:
      case 10:
        doOkSelected();
        break;

      case 6:
        doCancelSelected();
        break;

      case 7:
        doHelpSelected();
        break;

      default:
        Install.logAndShow(MessageFormat.format(Messages.localize(STRINGS[1]),
                                             button), STRINGS[0]);
    }
  }

  /**
    Perform the OK tasks from the panel.  This ensures that the data read
    is complete and valid.
    */
  public void doOkSelected()
  {
    if (contentArea instanceof OptionsCA) {
      // Leave only if the data is valid.
      if (!optionsArea.isValidExitState()) {
        return;
      }

      gui.showCurrentHomepage(true, null);
    }

    if (contentArea instanceof SystemInfoCA) {
      if (systemInfoArea.isValidExitState()) {
        systemInfoArea.freeResources();
        gui.showCurrentHomepage(true, null);
      }
    }
  }

  /**
    Perform the Cancel tasks from the panel.
    */
  public void doCancelSelected()
  {
    if (contentArea instanceof SystemInfoCA) {
      // Return to the home page.
      gui.showCurrentHomepage(true, null);
    }
  }

  /**
    Show help text on current panel.
    */
  public void doHelpSelected()
  {
    if (contentArea instanceof OptionsCA) {
      CPMessageBroker.sendMessage(
        new CPHelpButtonMsg(optionsArea.getTabHelp(), true));
    }

    if (contentArea instanceof SystemInfoCA) {
      CPMessageBroker.sendMessage(
        new CPHelpButtonMsg(systemInfoArea.getTabHelp(), true));
    }
  }

  /**************************************************************************
    Common methods.
    ***************************************************************************
    */

  /**
    Set the initial display area to be shown in the tabbed panel.  This should
    be called before startSystemInfo(), if appropriate.
    @param index index of the tabbed display area.
    */
  public void setInitialDisplayTab(int index)
  {
    initialDisplayTab = index;
  }

  /**************************************************************************
    Interface responses.
    ***************************************************************************
    */

  /**
    Returns whether the current page may be exited directly; Options and
    SystemInfo are closed through their OK or Cancel handling instead.
    */
  @Override
  public boolean okToExit()
  {
    if (contentArea instanceof HomeContentArea) {
      return true;
    }

    if (contentArea instanceof OptionsCA) {
      doOkSelected();

      return false;
    }

    if (contentArea instanceof SystemInfoCA) {
      doCancelSelected();
    }

    return false;
  }

  /**
   * Puts focus initially on home content area.
   */
  public void setInitialFocus()
  {
    if (SwingUtilities.isEventDispatchThread()) {
      homeContentArea.setInitialFocus();
    } else {
      SwingUtilities.invokeLater(new Runnable() {
                                   @Override
                                   public void run()
                                   {
                                     homeContentArea.setInitialFocus();
                                   }
                                 } );
    }
  }

}
