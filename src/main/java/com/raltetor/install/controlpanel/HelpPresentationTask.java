package com.raltetor.install.controlpanel;

/**
 * Task object that is run on the Swing event thread to initialize
 * the help presentation of a loaded help set.
 */
class HelpPresentationTask implements Runnable
{
	/** Help set we are trying to launch */
	final HelpSetLoader loader;
    final Install install;

	HelpPresentationTask( HelpSetLoader loader, Install install) 
    {
		this.loader = loader;
        this.install = install;
	}
	
	@Override
	public void run()
    {
		try
        {
			loader.helpBroker.initPresentation();
		}
        catch (java.lang.InternalError e) 
        {
            Install.exitWithFailure( e.getMessage() );
		}
	}
}
