package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class EngineRegistry
{
	public static final int        KIND_PRIMARY = 0;
	public static final int        KIND_SECONDARY = 1;
	public static final int        KIND_TERTIARY  = 2;

	public static  ControlGroup     session = null;
	public static  ArrayList<TargetNode> profiles = new ArrayList<TargetNode>();

	public static  long            bytesDone = 0;
	public static  long            bytesTotal= 0;
	public static  boolean         cancelled = false;
	public static  ArrayList       pendingList  = null;
	public static  HashSet         pendingSet   = null; // declare set of scriptHandles
	public static  ArrayList       names      = null; // declare array of strings
	public static  ArrayList       sortedNames= null; // declare array for sorted list of strings
	public         EntryCache        registry   = new EntryCache();
	private static final String[]  kStrings = { decode( "" ), decode( "" ) };

	public EngineRegistry()
	{
		profiles.add( KIND_PRIMARY, null );
		profiles.add( KIND_SECONDARY, null );
	}

	// undo the character scrambling of the string table
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for( int idx = 0; idx < chars.length; idx++ )
		{
			int mask;
			switch( idx % 5 )
			{
				case 0:  mask = 113; break;
				case 1:  mask = 82;  break;
				case 2:  mask = 79;  break;
				case 3:  mask = 77;  break;
				default: mask = 28;  break;
			}
			chars[idx] = ( char )( chars[idx] ^ mask );
		}
		return new String( chars ).intern();
	}

	public void addPendingItem( ScriptHandle item )
	{
		if( pendingSet == null )
			pendingSet = new HashSet();
		if( !pendingSet.contains( item ))
			pendingSet.add( item );
	}

	public HashSet  getPending()
	{
		return pendingSet;
	}

	public  void clearPending()
	{
		if( pendingSet != null )
			pendingSet.clear();
	}

	public void addName( String item )
	{
		if( null == names )
			names = new ArrayList();
		if( names.indexOf( item ) < 0 )
			names.add( item );
	}

	public ArrayList  getNames()
	{
		return names;
	}

	public void clearNames()
	{
		if( names != null )
			names.clear();
	}

	public void addSortedName( String item )
	{
		if( null == sortedNames )
			sortedNames = new ArrayList();
		if( sortedNames.indexOf( item ) < 0 )
			sortedNames.add( item );
	}

	public ArrayList  getSortedNames()
	{
		if( null != sortedNames ) {
			Collections.sort(sortedNames, new LengthThenAlphaComparator(this));
		}
		return sortedNames;
	}

	public void clearSortedNames()
	{
		if( sortedNames != null )
			sortedNames.clear();
	}

	public  void releaseRegistry()
	{
		registry.clearAll();
	}

	public void reset()
	{
		releaseRegistry();
		clearPending();
	}

	//Getter
	public static String getPathFor( String index )
	{
		if(( index.compareTo( kStrings[1] ) == 0 )
				&&( profiles.get( KIND_SECONDARY ) != null ))
		{
			return profiles.get( KIND_SECONDARY ).getRootPath();
		}
		else
		{
			return profiles.get( KIND_PRIMARY ).getRootPath();
		}
	}

	public static int getPriorityFor( String index )
	{
		if(( index.compareTo( kStrings[0] ) == 0 )
				&&( profiles.get( KIND_SECONDARY ) != null ))
		{
			return profiles.get( KIND_SECONDARY ).getBlockSize2();
		}
		else
		{
			return profiles.get( KIND_PRIMARY ).getBlockSize2();
		}
	}

}
