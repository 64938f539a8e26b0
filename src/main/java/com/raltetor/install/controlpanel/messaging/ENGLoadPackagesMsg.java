/*
 * Message carrying a load result: a PackageRegistry, an optional ScriptHandle, a scripts-only
 * flag, a result flag and a source-kind string. One constructor reads the source kind from the
 * handle. The other takes it directly and leaves the handle null and scriptsOnly false.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.PackageRegistry;
import com.raltetor.install.controlpanel.engine.ScriptHandle;

import java.util.Locale;

public class ENGLoadPackagesMsg extends CPMessage {
	private PackageRegistry release = null;
	private ScriptHandle packagePtr = null;
	private boolean scriptsOnly = false;
	private boolean failState = true;
	private String vco = null;
	public static final ENGLoadPackagesMsg instance = new ENGLoadPackagesMsg();

	private ENGLoadPackagesMsg() {
		// Nothing
	}

	public static ENGLoadPackagesMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	public ENGLoadPackagesMsg(PackageRegistry thisRelease, ScriptHandle thisPackagePtr, boolean thisScriptsOnly,
			boolean goodResult) {
		release = thisRelease;
		// thisPackagePtr itself must not be null, because getSourceKind is called on it here.
		vco = thisPackagePtr.getSourceKind(); // might be null
		scriptsOnly = thisScriptsOnly;
		// goodResult is stored unchanged as failState.
		failState = goodResult;
		packagePtr = thisPackagePtr;
	}

	public ENGLoadPackagesMsg(PackageRegistry thisRelease, String whichVCO, boolean goodResult) {
		release = thisRelease;
		vco = whichVCO; // might be null
		failState = goodResult;
	}

	public PackageRegistry getRelease() {
		return release;
	}

	public ScriptHandle getPackagePtr() {
		return packagePtr;
	}

	public String getVCO() {
		// A null value becomes an empty string, and other values are upper-cased with English
		// rules, so "abc" gives "ABC" under any default locale.
		return vco == null ? "" : vco.toUpperCase(Locale.ENGLISH);
	}

	public boolean getScriptsOnly() {
		return scriptsOnly;
	}

	public boolean getFailState() {
		return failState;
	}

	// ----------------
	public interface Listener extends CPMessage.CPMessageListener {
		public void loadPackagesMsgSent(ENGLoadPackagesMsg msg);
	}
}
