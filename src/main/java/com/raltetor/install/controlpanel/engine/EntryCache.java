/*
 * Holds CacheEntry2 objects, at most one per distinct key, hands back the existing entry for a
 * key, and releases every entry on clearAll.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class EntryCache
{
	public ArrayList    entries = new ArrayList();

	//------------------------------------------------------------------------------------------------------------------
	public CacheEntry2 getOrAdd( PageCache key )
	{
		// This throwaway entry is only a search probe: CacheEntry2 equality compares keys only,
		// and the lookup is a linear scan of the list.
		CacheEntry2 entry = new CacheEntry2( key );
		int idx = entries.indexOf( entry );
		if( idx < 0 )
		{	entries.add( entry );
			return entry;
		}
		entry = ( CacheEntry2 )entries.get( idx );
		return entry;
	}

	// use this command to reset/clear the cache
	//------------------------------------------------------------------------------------------------------------------
	public void clearAll()
	{
		for( final CacheEntry2 entry : ( ArrayList< CacheEntry2 >)entries )
		{
			if( entry != null )
				entry.release();
		}
		entries.clear();
	}
}
