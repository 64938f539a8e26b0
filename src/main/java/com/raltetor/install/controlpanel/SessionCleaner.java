package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.EngineManager;

/**
 * Starts the install with a clean session: the engine forgets the
 * selections of an earlier session.
 */
class SessionCleaner
{
	SessionCleaner()
	{
		EngineManager.getInstance().clearSession();
	}
}
