package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPExitMsg;
import com.raltetor.install.controlpanel.messaging.CPHelpButtonMsg;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPResetSourceOffsetMsg;
import java.awt.Font;
import java.io.File;
import java.io.UnsupportedEncodingException;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public class Install implements CPHelpButtonMsg.Listener, CPExitMsg.Listener,
		CPResetSourceOffsetMsg.Listener,
		CPInstallExitMsg.Listener {
	
	private static InstallContext installState;
	private static boolean cancelled;
	public static String installPath;
	public static boolean forceFlag;
	public static ConsoleHolder console;
	static boolean quiet;
	private static boolean canGoBack;
	private static boolean batchMode;
	private static File tempDir;
	private static File logDir;
	public static boolean adlOk;
	public static JFrame mainFrame;
	public static String statusText;
	private static final String[] strings;
	
	
	public static void initLookAndFeel() {
		boolean ss = ResourceStrings.enabled;
		Font ssF = new Font(strings[491],Font.BOLD,12);
		// Font falls back to another family when the requested name is unavailable, so installPath
		// is set to this name only when the family really matched; every Font below takes its name
		// from installPath.
		if (null!=ssF&&ssF.getFamily().equals(strings[491])) {
			Install.installPath = strings[491];
		}
		try {
			NimbusLookAndFeel nlaf = new NimbusLookAndFeel();

			// The look and feel is installed before its defaults are edited, so these puts go into
			// the instance that is now active.
			UIManager.setLookAndFeel(nlaf);
			nlaf.getDefaults().put(strings[509],
					new Font(Install.installPath,Font.BOLD,12));
			nlaf.getDefaults().put(strings[483],InstallGUI.primaryColor);
			nlaf.getDefaults().put(strings[511],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[523],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[525],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[487],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[496],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[494],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[518],InstallGUI.secondaryColor);
			nlaf.getDefaults().put(strings[450],InstallGUI.secondaryColor);
		} catch (Exception e) {
			Install.console.errorStream().
			println(ResourceStrings.lookup(strings[530]));
		}
		// UIManager.put writes to the user defaults layer, which takes precedence over
		// look-and-feel defaults, so these values survive the setLookAndFeel call above.
		UIManager.put(strings[503], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[457], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[469], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[478], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[473], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[499], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[521], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[512], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[471], 
				new Font(Install.installPath,Font.PLAIN,12));
		UIManager.put(strings[517], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[477], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[524], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[475], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[481], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[489], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[526], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[533], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[504], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[490], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[520], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[505], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[531], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[476], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[529], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[463], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[484], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[453], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[500], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[528], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[492], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[454], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[510], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[464], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[493], 
				new Font(Install.installPath,Font.BOLD,12));
		UIManager.put(strings[456], InstallGUI.secondaryColor);
		UIManager.put(strings[465], InstallGUI.secondaryColor);
		UIManager.put(strings[497], InstallGUI.accentColor);
		UIManager.put(strings[488], InstallGUI.secondaryColor);
		UIManager.put(strings[514], InstallGUI.secondaryColor);
		UIManager.put(strings[459], InstallGUI.primaryColor);
		UIManager.put(strings[470], InstallGUI.primaryColor);
		UIManager.put(strings[474], InstallGUI.primaryColor);
		UIManager.put(strings[532], InstallGUI.primaryColor);
		UIManager.put(strings[495], InstallGUI.primaryColor);
		UIManager.put(strings[502], InstallGUI.primaryColor);
		UIManager.put(strings[482], InstallGUI.primaryColor);
		UIManager.put(strings[527], InstallGUI.primaryColor);
		UIManager.put(strings[507], InstallGUI.primaryColor);
		UIManager.put(strings[467], InstallGUI.primaryColor);
		UIManager.put(strings[466], InstallGUI.primaryColor);
		UIManager.put(strings[506], InstallGUI.primaryColor);
		UIManager.put(strings[468], InstallGUI.primaryColor);
		UIManager.put(strings[462], InstallGUI.primaryColor);
		UIManager.put(strings[522], InstallGUI.primaryColor);
		UIManager.put(strings[516], InstallGUI.primaryColor);
		UIManager.put(strings[486], InstallGUI.primaryColor);
		UIManager.put(strings[501], InstallGUI.primaryColor);
		UIManager.put(strings[460], InstallGUI.primaryColor);
		UIManager.put(strings[519], InstallGUI.primaryColor);
		UIManager.put(strings[485], InstallGUI.primaryColor);
		UIManager.put(strings[458], InstallGUI.primaryColor);
		UIManager.put(strings[508], InstallGUI.primaryColor);
		UIManager.put(strings[472], InstallGUI.primaryColor);
		UIManager.put(strings[461], InstallGUI.primaryColor);
		UIManager.put(strings[455], InstallGUI.primaryColor);
		UIManager.put(strings[498], InstallGUI.primaryColor);
		UIManager.put(strings[513], InstallGUI.primaryColor);
		UIManager.put(strings[480], InstallGUI.primaryColor);
		UIManager.put(strings[479], InstallGUI.primaryColor);
		UIManager.put(strings[515], InstallGUI.primaryColor);
		UIManager.put(strings[534], InstallGUI.primaryColor);
		UIManager.put(strings[451], InstallGUI.primaryColor);
		UIManager.put(strings[452], InstallGUI.primaryColor);
		// ss is read at entry, so each call with it set flips toggleState once; two such calls
		// restore the original value.
		if (ss) CPMessage.toggleState = !CPMessage.toggleState;
	}
	
	/**
	 * Never returns. Output is flushed before System.exit so buffered lines are not lost; status
	 * -1 shows as 255 on Unix shells.
	 */
	static void exitWithFailure(String s) {
		Install.console.outputStream().println("");
		Install.console.outputStream().println(ResourceStrings.
				lookup(strings[129])+(null!=s?s:""));
		Install.console.outputStream().println(
				ResourceStrings.lookup(strings[712]));
		Install.console.outputStream().
			println(strings[133]);
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[710]));
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[713]));
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[711]));
		Install.console.outputStream().println("");
		Install.console.outputStream().flush();
		System.exit(-1);
	}
	
	/**
	 * Same layout and exit status as exitWithFailure, with different lines after the detail
	 * message.
	 */
	private static void exitWithUsageError(String s) {
		Install.console.outputStream().println("");
		Install.console.outputStream().println(ResourceStrings.
				lookup(strings[129])+(null!=s?s:""));
		Install.console.outputStream().println(
				ResourceStrings.lookup(strings[130]));
		Install.console.outputStream().
			println(strings[133]);
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[132]));
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[131]));
		Install.console.outputStream().
		println(ResourceStrings.lookup(strings[134]));
		Install.console.outputStream().println("");
		Install.console.outputStream().flush();
		System.exit(-1);
	}

	public static File getInstallDir() {
		return tempDir;
	}

	public static File getLogDir() {
		return logDir;
	}

	/**
	 * Off Windows the default is always returned. On Windows the variable is used only when set
	 * and containing characters that containsNonAscii flags; a plain ASCII value also yields the
	 * default.
	 */
	private static String getEnvOrDefault(String s, String s1) {
		if (!Install.isWindows()) return s1;
		String s2 = System.getenv(s);
		if (null==s2) return s1;
		if (!Install.containsNonAscii(s2)) return s1;
		return s2;
	}
	
	/**
	 * True when the encoded byte count differs from the char count, e.g. 3 chars encoding to 4
	 * bytes. If the encoding is unsupported, i1 stays 0, so any non-empty string reports true and
	 * "" reports false. A null s throws NullPointerException.
	 */
	public static boolean containsNonAscii(String s) {
		int i1 = 0;
		try {
			i1 = s.getBytes(Install.strings[190]).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return i1!=s.length()?true:false;
	}

	private static char[] toCharArrayMasked(String s) {
		char[] cA = s.toCharArray();
		// single-character strings carry an extra mask on their only character
		if (cA.length == 1) cA[0] ^= 0x7b;
		return cA;
	}

	// XOR-decodes an obfuscated string constant with a five-byte repeating key
	private static String decryptString(char[] cA) {
		// The key byte is picked by i % 5; index 7 uses case 2. XOR is its own inverse, so a
		// second pass restores the input.
		for (int i = 0,l = cA.length; i<l;i++) {
			switch (i%5) {
			case 0:cA[i]=(char)(cA[i]^0x9);break;
			case 1:cA[i]=(char)(cA[i]^0x4f);break;
			case 2:cA[i]=(char)(cA[i]^0x78);break;
			case 3:cA[i]=(char)(cA[i]^0x1c);break;
			default:
				cA[i]=(char)(cA[i]^0x7b);
			}
		}
		// The array is changed in place; intern returns one shared instance for equal results, so
		// they compare equal with ==.
		return new String(cA).intern();
	}

}
