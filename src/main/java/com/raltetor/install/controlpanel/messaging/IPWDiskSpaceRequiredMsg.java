/*
 * Message carrying two disk-space figures, a total and a documentation size; both are zero on the
 * shared instance.
 */
package com.raltetor.install.controlpanel.messaging;

public class IPWDiskSpaceRequiredMsg extends CPMessage {
	private long size = 0l;
	private long docSize = 0l;

	public long getSize() {
		return size;
	}

	public long getDocSize() {
		return docSize;
	}

	public static final IPWDiskSpaceRequiredMsg instance = new IPWDiskSpaceRequiredMsg();

	private IPWDiskSpaceRequiredMsg() {
		// Nothing
	}

	/**
	 * Returned without clearing error state.
	 */
	public static IPWDiskSpaceRequiredMsg getInstance() {
		return instance;
	}

	/**
	 * The parameters are named as megabytes; both values are stored unchanged, with no range
	 * check.
	 */
	public IPWDiskSpaceRequiredMsg(long megBytes, long docMegBytes) {
		size = megBytes;
		docSize = docMegBytes;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void diskSpaceRequiredMsgSent(IPWDiskSpaceRequiredMsg msg);
	}
}
