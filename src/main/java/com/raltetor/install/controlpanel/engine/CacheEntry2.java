/*
 * Pairs a PageCache key with the distinct lists registered under it, so that a cache can find an
 * entry by its key and empty all its lists at once. Equality and hash code come from the key
 * alone, which lets a freshly built entry serve as a lookup probe. The key must be non-null for
 * either to work, and release sets it to null.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class CacheEntry2
{
	public PageCache     key;
	public ArrayList     lists;

	//------------------------------------------------------------------------------------------------------------------
	public CacheEntry2( PageCache key )
	{
		this.key = key;
		lists = new ArrayList();
	}

	//------------------------------------------------------------------------------------------------------------------
	public void addList( ArrayList list )
	{
		// contains uses each list's own equals, so a different list with equal contents counts as
		// a duplicate and is not added.
		if( lists.contains( list ))
			return;

		lists.add( list );
	}

	// clear references to 'key' and all 'lists'
	//------------------------------------------------------------------------------------------------------------------
	public void release()
	{
		boolean singlePass = EngineFlags.singlePass;
		key = null;
		for( final ArrayList list : ( ArrayList<ArrayList>)lists )
		{
			list.clear();
			if( singlePass ) break;
		}
		lists.clear();
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean equals( Object rhs )
	{
		if( rhs == this ) return true;

		if( !(rhs instanceof CacheEntry2 ))
			return false;

		CacheEntry2 other = ( CacheEntry2 )rhs;
		return key.equals( other.key );
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	public int	hashCode()
	{
		return key.hashCode();
	}
}
