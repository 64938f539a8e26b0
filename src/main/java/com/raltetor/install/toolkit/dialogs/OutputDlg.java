package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.controlpanel.gui.ButtonNavArea;
import com.raltetor.install.toolkit.components.TK_Header_Area;
import com.raltetor.install.toolkit.components.TK_ScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that shows a text and buttons; in commander mode only the button is
 * returned, the text is no output.
 */
public class OutputDlg extends AbstractTKDlg {

	private final String text;

	public OutputDlg(String text, int numberOfButtons, int masi_Code, Dimension dlgSize, String sTitle,
			String headerText, boolean isCommander) {
		super(numberOfButtons, masi_Code, sTitle, headerText, isCommander);
		setDlg(this);
		this.text = text;
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setBorder(new EmptyBorder(10, 20, 10, 20));
		buildDialog(this, new TK_ScrollPane(area), numberOfButtons, masi_Code, dlgSize, headerText);
	}

	/** Lays out header, content and buttons, and sizes and centres the dialog. */
	static void buildDialog(AbstractTKDlg dlg, java.awt.Component content, int numberOfButtons, int masi_Code,
			Dimension dlgSize, String headerText) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		dlg.buttonsPanel = dlg.intializeNavButtonsPanel(numberOfButtons,
				ButtonNavArea.getCorspondingMSI_buttonCode(masi_Code), false);
		dlg.headerAreaPanel = new TK_Header_Area(headerText);
		panel.add(dlg.headerAreaPanel, BorderLayout.NORTH);
		panel.add(content, BorderLayout.CENTER);
		panel.add(dlg.buttonsPanel, BorderLayout.SOUTH);
		dlg.getContentPane().add(panel);
		dlg.pack();
		dlg.maxDlgHeight = dlg.getToolkit().getScreenSize().height - 75;
		dlg.maxDlgWidth = dlg.getToolkit().getScreenSize().width - 75;
		dlg.minDlgHeight = 210;
		dlg.minDlgWidth = Math.max(dlg.oneNavButtonWidth * dlg.buttonsCount, dlg.headerAreaPanel.getHeaderMinWidth());
		if (dlgSize != null)
			dlg.setSize(dlgSize);
		dlg.adjustDialogSize();
		dlg.centerOnScreen(dlg.getSize());
		dlg.addComponentListener(new PanelResizingListener(dlg));
	}

	String getLastOutput() {
		return text;
	}
}
