package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The System Info page of the home page area: tabs with the properties of the
 * running system and its environment. The tables are read again whenever the
 * application window is activated.
 */
public class SystemInfoCA extends ContentArea
{
	/** the step of the home page this page is */
	public static int stepId = 2;

	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", "", "", "",
		"", "", ""
	};

	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final DefaultTableModel systemModel;
	private final DefaultTableModel environmentModel;
	private WindowAdapter windowListener = null;

	public SystemInfoCA()
	{
		super(Messages.localize(STRINGS[0]), Messages.localize(STRINGS[1]),
			new ButtonNavArea.Configuration(7, 6, 4, ButtonNavArea.DEFAULT));
		setLayout(new BorderLayout());
		setBackground(Color.white);

		Object[] columns = {Messages.localize(STRINGS[2]), Messages.localize(STRINGS[3])};
		systemModel = new DefaultTableModel(columns, 0);
		environmentModel = new DefaultTableModel(columns, 0);
		tabbedPane.addTab(Messages.localize(STRINGS[4]), new JScrollPane(makeTable(systemModel)));
		tabbedPane.addTab(Messages.localize(STRINGS[5]), new JScrollPane(makeTable(environmentModel)));
		add(tabbedPane, BorderLayout.CENTER);
		refresh();
	}

	private static JTable makeTable(DefaultTableModel model)
	{
		JTable table = new JTable(model);
		table.setFont(new Font(Install.fontName, Font.PLAIN, 12));
		table.setDefaultEditor(Object.class, null);
		return table;
	}

	/**
	 * Reads the system properties and the environment into the tables.
	 */
	void refresh()
	{
		systemModel.setRowCount(0);
		Properties properties = System.getProperties();
		for (Map.Entry entry : new TreeMap<Object, Object>(properties).entrySet())
		{
			systemModel.addRow(new Object[] {entry.getKey(), entry.getValue()});
		}
		environmentModel.setRowCount(0);
		for (Map.Entry entry : new TreeMap<String, String>(System.getenv()).entrySet())
		{
			environmentModel.addRow(new Object[] {entry.getKey(), entry.getValue()});
		}
	}

	/**
	 * Writes what the page shows, for a run that shows no window: the title of
	 * each tab, then a line for each row, its name and value apart by the
	 * field separator of the command line.
	 */
	public static void printReport(PrintStream out)
	{
		printTable(out, STRINGS[4], System.getProperties());
		printTable(out, STRINGS[5], System.getenv());
		out.flush();
	}

	private static void printTable(PrintStream out, String tab, Map values)
	{
		out.println(Messages.localize(tab));
		for (Map.Entry entry : new TreeMap<Object, Object>(values).entrySet())
		{
			out.println(entry.getKey() + Install.fieldSeparator + entry.getValue());
		}
	}

	/**
	 * Reads the tables again whenever the application window is activated.
	 */
	public void addMipWindowListener()
	{
		if (null != windowListener)
			return;
		windowListener = new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				refresh();
			}
		};
		InstallGUI.getApp().addWindowListener(windowListener);
	}

	/**
	 * Shows a tab; an index out of range leaves the tab shown.
	 */
	public void setSelection(int tab)
	{
		if (tab >= 0 && tab < tabbedPane.getTabCount())
			tabbedPane.setSelectedIndex(tab);
	}

	@Override
	public void freeResources()
	{
		if (null != windowListener)
			InstallGUI.getApp().removeWindowListener(windowListener);
		windowListener = null;
		super.freeResources();
	}

	@Override
	public boolean isValidExitState()
	{
		return true;
	}

	/**
	 * @return the help topic of the tab shown
	 */
	public String getTabHelp()
	{
		return STRINGS[6 + Math.max(0, Math.min(tabbedPane.getSelectedIndex(), 1))];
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
			+ HomeContentArea.homeName + InstallGUI.qaSeparator + STRINGS[8];
	}
}
