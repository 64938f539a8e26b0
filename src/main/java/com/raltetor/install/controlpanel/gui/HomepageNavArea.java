/*
 * Builds the home page's bottom navigation strip. It always has an exit button; when constructed
 * with the matching variant number it also has a small build-information label and a read-only
 * HTML pane whose activated links go to hyperlinkUpdate. Exiting deletes the log file from the
 * target directory, and from the documentation directory when a secondary directory exists, then
 * asks the broker to run a busy task that sends the exit messages. One link opens the license
 * dialog through a busy runnable. hyperlinkActivate lets callers trigger a link by its description
 * without a click.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPExecuteBusyMsg;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
  HomepageNavArea holds the exit button and, for the default variant, build
  information and a pane of links.
  */
public class HomepageNavArea extends NavArea implements HyperlinkListener
{
  /** The default variant of this class.  */
  public static int variant = 1;
  /**
   * Created with the object so it exists for both constructors, but it is filled and added to the
   * layout only by the variant constructor.
   */
  private NoFocusJEditorPane editorPane = new NoFocusJEditorPane();
  private CPPushButton exitButton = null;

  /** Encoded strings, decoded once at class load. */
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  private static String decode(String encoded)
  {
    // Each character is XORed with key[i % 5], so the key repeats every five characters; intern
    // makes equal results share one instance.
    final int[] key = {39, 71, 116, 44, 104};
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ key[i % 5]);
    }

    return new String(chars).intern();
  }

  /**
   * Builds only the exit button; the variant constructor reuses this through this() before adding
   * anything else.
   */
  public HomepageNavArea()
  {
    // Set up the exit button.
    exitButton =
      new CPPushButton(STRINGS[16],
                       new AbstractAction() {
                         @Override
                         public void actionPerformed(ActionEvent event)
                         {
                           exitGracefully();
                         }
                       });
    exitButton.setToolTipText(Messages.localize(STRINGS[18]));
    exitButton.setMnemonic('X');
    exitButton.setName(STRINGS[19]);
    // deriveFont(float) keeps the button font's family and style and changes only its size, so the
    // exit button uses the size HomeContentArea defines for buttons.
    exitButton.setFont(
      exitButton.getFont().deriveFont((float)HomeContentArea.s_buttonFontSize));
    add(exitButton, STRINGS[17]);
  }

  /**
    Retrieves the exit button.

    @return the exit button.
    */
  public CPPushButton getExitBtn()
  {
    return exitButton;
  }

  /**************************************************************************
    Constructor
    ***************************************************************************
    */

  /** Creates the nav area; the default variant also shows the build
      information and a pane of links.   */
  public HomepageNavArea(int variant)
  {
    this ();

    // The argument is compared with the static field at call time, 1 unless reassigned;
    // HomePageArea passes that field itself, so its nav area always gets the extra content, while
    // any other value leaves only the exit button.
    if (variant != HomepageNavArea.variant) {
      return;
    }

    JPanel developerInformation = new JPanel(new BorderLayout());
    developerInformation.setBorder(new EmptyBorder(0, 5, 5, 0));
    developerInformation.setOpaque(false);
    String buildDetails = Install.getProductName() + STRINGS[2] +
      Install.buildId;

    // The debug suffix is added only when the debug property is present, so normal builds show
    // just product name, separator and build id.
    if (Install.hasDebugProperty()) {
      buildDetails += STRINGS[7];
    }

    JLabel developerInfo = new JLabel(buildDetails);
    developerInfo.setFont(new Font(Install.fontName, Font.PLAIN, 9));
    developerInfo.setForeground(Color.LIGHT_GRAY);
    developerInformation.add(developerInfo, STRINGS[4]);
    add(developerInformation, STRINGS[9]);
    editorPane.setEditable(false);
    // A JEditorPane with an HTML editor kit fires hyperlink events only while it is not editable,
    // so setEditable(false) above is what lets this listener receive clicks.
    editorPane.addHyperlinkListener(this);
    editorPane.setContentType(STRINGS[3]);
    editorPane.setBorder(new EmptyBorder(0, 0, 7, 0));
    // The content type is set before setText, so the text is parsed by the matching editor kit;
    // the pane text joins four entries in the order 8, 6, 5, 1.
    StringBuffer sb = new StringBuffer(STRINGS[8]);
    sb.append(STRINGS[6]);
    sb.append(STRINGS[5]);
    sb.append(STRINGS[1]);
    editorPane.setText(sb.toString());
    add(editorPane, STRINGS[0]);
  }

  private void exitGracefully()
  {
    // The delete result is ignored; a file that cannot be deleted does not stop the exit.
    File cpError = new File(Settings.getInstance().getTargetDir(),
                            Install.logFileName);

    if (cpError.exists()) {
      cpError.delete();
    }

    // The second copy is looked for only when a secondary directory is configured and its doc
    // target directory is non-null.
    if (Settings.getInstance().hasSecondaryDir()) {
      if (Settings.getInstance().getDocTargetDir() != null) {
        cpError = new File(Settings.getInstance().getDocTargetDir(),
                           Install.logFileName);

        if (cpError.exists()) {
          cpError.delete();
        }
      }
    }

    CPMessageBroker.sendMessage(
      new CPExecuteBusyMsg(Messages.localize(STRINGS[15]),
                           new InstallGUI.BusyUIRunnable() {
                                                         @Override
                                                         protected void
                                                         codeBlock()
                                                         {
                                                           // CPExitMsg is sent before CPInstallExitMsg, which
                                                           // carries exit code 0.
                                                           CPMessageBroker.
                                                            sendMessage(
                                                            CPExitMsg.
                                                            getInstance());
                                                           CPMessageBroker.
                                                            sendMessage(
                                                            CPInstallExitMsg.
                                                            getInstance(0));
                                                         }
                                                       }));
  }

  /**
   * isFocusable returning false keeps the pane out of keyboard traversal; if it still gains focus,
   * focusGained passes focus on to the next component.
   */
  public class NoFocusJEditorPane extends JEditorPane implements FocusListener
  {
    public NoFocusJEditorPane()
    {
      addFocusListener(this);
    }

    @Override
    public boolean isFocusable()
    {
      return false;
    }

    @Override
    public void focusGained(FocusEvent e)
    {
      transferFocus();
    }

    @Override
    public void focusLost(FocusEvent e)
    {
    }
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    // Only ACTIVATED events, meaning clicks or hyperlinkActivate calls, are handled; ENTERED and
    // EXITED events are ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      // compareTo returning 0 means the link description equals the entry exactly; a match runs
      // the license display as a busy task and returns.
      if (e.getDescription().compareTo(STRINGS[11]) == 0) {
        CPMessageBroker.sendMessage(new CPExecuteBusyMsg(Messages.localize(
          STRINGS[14]), licenseRunnable));

        return;
      }

      if (e.getDescription().compareTo(STRINGS[12]) == 0 ||
          e.getDescription().compareTo(STRINGS[10]) == 0 ||
          e.getDescription().compareTo(STRINGS[13]) == 0) {}
    }
  }

  /**
   * One runnable per instance, reused on every activation of the license link.
   */
  private final InstallGUI.BusyUIRunnable licenseRunnable =
    new InstallGUI.BusyUIRunnable() {
      @Override
      protected void codeBlock()
      {
        t_displayLicenseAgreement();
      }
    };


  /************************************************************************
    Display the license agreement in a dialog.
    */
  private void t_displayLicenseAgreement()
  {
    // With no localized URL, no dialog is built and a localized message is logged and shown
    // instead.
    final URL url = Install.getLocalizedUrl();

    if (url != null) {
      CPShowHTMLDlg dlg =
        new CPShowHTMLDlg(Messages.localize(STRINGS[22]),
                          Messages.localize(STRINGS[20]),
                          url);
      dlg.pack();
      dlg.setVisible(true);
      dlg.freeResources();
      dlg.dispose();
      return;
    } else { // No license agreement was found
      Install.logAndShow(
        Messages.localize(STRINGS[21]),
        STRINGS[23]);
    }
  }


  public String getText()
  {
    return editorPane.getText();
  }

  public void hyperlinkActivate(String description)
  {
    // The event carries a null URL, so matching in hyperlinkUpdate relies on the description
    // alone, just as with a real click.
    hyperlinkUpdate(new HyperlinkEvent(this,
                                       HyperlinkEvent.EventType.ACTIVATED,
                                       null, description));
  }

}
