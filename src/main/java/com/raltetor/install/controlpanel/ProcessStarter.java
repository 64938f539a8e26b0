package com.raltetor.install.controlpanel;

/**
 * Enters this installer in the list of running installer processes once the
 * engine is set up; the exit handler updates the list a last time.
 */
class ProcessStarter
{
	static void start()
	{
		new Install().updateProcessList();
	}
}
