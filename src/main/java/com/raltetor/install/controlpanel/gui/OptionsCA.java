package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPGetMSIOptionsMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.CPSetAllUsersMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateMIPMsg;
import com.raltetor.install.controlpanel.messaging.CPSetAutoUpdateProdMsg;
import com.raltetor.install.controlpanel.messaging.CPSetCheckConflictsMsg;
import com.raltetor.install.controlpanel.messaging.CPSetIgnoreTargetScriptsMsg;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

/**
 * The Options page of the home page area: the user's settings that the
 * control panel keeps (see ControlPanelController). The settings are read
 * when the page opens and written back when it is left with OK.
 */
public class OptionsCA extends ContentArea
{
	/** the step of the home page this page is */
	public static int stepId = 1;

	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", "", "", "",
		"", "", "", "", "", ""
	};

	private final CPGetMSIOptionsMsg options;
	private final JCheckBox checkConflicts;
	private final JCheckBox ignoreTargetScripts;
	private final JCheckBox legacyScripts;
	private final JCheckBox allUsers;
	private final JCheckBox autoUpdateProducts;
	private final JCheckBox autoUpdateLicenses;
	private final JCheckBox autoUpdate;

	public OptionsCA()
	{
		super(Messages.localize(STRINGS[0]), Messages.localize(STRINGS[1]),
			new ButtonNavArea.Configuration(7, 4, ButtonNavArea.DEFAULT_OPTIONS));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.white);
		setBorder(new EmptyBorder(20, 40, 20, 40));

		options = CPGetMSIOptionsMsg.getInstance();
		CPMessageBroker.sendMessage(options);

		checkConflicts = addOption(STRINGS[2], options.getCheckConflicts());
		ignoreTargetScripts = addOption(STRINGS[3], options.ignoreTargetScripts());
		legacyScripts = addOption(STRINGS[4], options.win10LegacyScripts());
		allUsers = addOption(STRINGS[5], options.getAllUsers());
		autoUpdateProducts = addOption(STRINGS[6], options.getSBT());
		autoUpdateLicenses = addOption(STRINGS[7], options.getSBLF());
		autoUpdate = addOption(STRINGS[8], options.getAutoUpdate());
	}

	private JCheckBox addOption(String key, boolean selected)
	{
		JCheckBox box = new JCheckBox(Messages.localize(key), selected);
		box.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		box.setOpaque(false);
		add(box);
		return box;
	}

	/**
	 * Writes the settings; the page can then be left.
	 */
	@Override
	public boolean isValidExitState()
	{
		CPMessageBroker.sendMessage(new CPSetCheckConflictsMsg(checkConflicts.isSelected()));
		CPMessageBroker.sendMessage(new CPSetIgnoreTargetScriptsMsg(
			ignoreTargetScripts.isSelected(), legacyScripts.isSelected()));
		CPMessageBroker.sendMessage(new CPSetAllUsersMsg(allUsers.isSelected()));
		CPMessageBroker.sendMessage(new CPSetAutoUpdateProdMsg(autoUpdateProducts.isSelected(),
			autoUpdateLicenses.isSelected(), options.getSBLFTimeout(), options.getSBLF_nag(),
			options.getOverride()));
		CPMessageBroker.sendMessage(new CPSetAutoUpdateMIPMsg(autoUpdate.isSelected(),
			String.valueOf(options.getRemindUpdate())));
		return true;
	}

	/**
	 * @return the help topic of the page
	 */
	public String getTabHelp()
	{
		return STRINGS[9];
	}

	@Override
	public String getScreenTitle()
	{
		return title;
	}

	@Override
	public String getQALocator()
	{
		return InstallGUI.qaSeparator + HomeContentArea.qaRoot + InstallGUI.qaSeparator
			+ HomeContentArea.homeName + InstallGUI.qaSeparator + STRINGS[10];
	}
}
