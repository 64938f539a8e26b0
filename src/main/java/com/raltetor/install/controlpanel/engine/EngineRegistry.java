package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.DeinstallListener;
import com.raltetor.install.controlpanel.InstallException;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWCheckProductSelectionMsg;
import com.raltetor.install.controlpanel.messaging.IPWDiskSpaceRequiredMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyProductsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyResultsMsg;
import com.raltetor.install.controlpanel.messaging.VTVerifyingProductMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

public class EngineRegistry
	implements IPWCheckProductSelectionMsg.Listener, VTVerifyProductsMsg.Listener,
		RPWSetProductsMsg.Listener, RPWRemoveProductMsg.Listener, DeinstallListener,
		IPWSetSourceTargetMsg.Listener, IPWProductSelectMsg.Listener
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
	/** the products the remove job removes (ProductTargetTreeModel.ProductTargetDataNode: target, product) */
	private ArrayList              removeList = null;
	private static final String[]  kStrings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

	public EngineRegistry()
	{
		profiles.add( KIND_PRIMARY, null );
		profiles.add( KIND_SECONDARY, null );
		CPMessageBroker.addMsgListener( IPWCheckProductSelectionMsg.getInstance(), this );
		CPMessageBroker.addMsgListener( VTVerifyProductsMsg.getInstance(), this );
		CPMessageBroker.addMsgListener( RPWSetProductsMsg.getInstance(), this );
		CPMessageBroker.addMsgListener( RPWRemoveProductMsg.getInstance(), this );
		CPMessageBroker.addMsgListener( IPWSetSourceTargetMsg.getInstance(), this );
		CPMessageBroker.addMsgListener( IPWProductSelectMsg.getInstance(), this );
	}

	/**
	 * The source and targets chosen for the run: the session's source repository and
	 * the target repositories (platform, documentation) are created and their releases
	 * loaded; the message carries back the engine versions their releases require.
	 * A target that holds no release gets the default one (ControlNode.applyPolicy).
	 */
	@Override
	public void setSelectedSrcTarMsgSent( IPWSetSourceTargetMsg m )
	{
		if( m.getSource() != null )
		{
			if( session != null )
				session.releaseResources();
			session = new SourceRepoNode( m.getSource() );
			CPMessageBroker.sendMessage( new ENGLoadReleasesMsg( session, true ));
			m.setMinSrcVer( session.getMaxVersion() );
		}
		String[] paths = { m.getTarget(), m.getDocTarget() };
		for( int kind = KIND_PRIMARY; kind <= KIND_SECONDARY; kind++ )
		{
			if( profiles.get( kind ) != null )
				profiles.get( kind ).releaseResources();
			profiles.set( kind, paths[kind] == null ? null : new TargetNode( paths[kind] ));
			if( paths[kind] == null )
				continue;
			CPMessageBroker.sendMessage( new ENGLoadReleasesMsg( profiles.get( kind ), true ));
			m.setMinTarVer( profiles.get( kind ).getMaxVersion() );
			if( profiles.get( kind ).getChildCount() == 0 )
				profiles.get( kind ).applyPolicy( Product.DEFAULT_MODE );
		}
		m.resetErrorStatus();
	}

	/**
	 * The selection changed: the space that the selected products of the session's
	 * releases need goes out as IPWDiskSpaceRequiredMsg, for the software target and
	 * for the documentation target (the packages whose target path names it, see
	 * getPathFor).
	 */
	@Override
	public void productSelectMsgSent( IPWProductSelectMsg m )
	{
		long size = 0, docSize = 0;
		for( int i = 0; session != null && i < session.getChildCount(); i++ )
		{
			size += session.getChild( i ).estimateSize( kStrings[1], false );
			docSize += session.getChild( i ).estimateSize( kStrings[1], true );
		}
		CPMessageBroker.sendMessage( new IPWDiskSpaceRequiredMsg( size, docSize ));
	}

	@Override
	public void setRemoveProductsMsgReceived( RPWSetProductsMsg m )
	{
		removeList = m.getList();
	}

	/**
	 * The remove job: for each product set by RPWSetProductsMsg, a DeinstallManager of
	 * a root that holds only the product's release (a target may hold several) reads
	 * the deinstall list of the release, each package of the product is removed with
	 * it (PackageRegistry.removeRelease) and the product leaves its release and the
	 * record of its install (ComponentLoader.recordRemove); progress and failures go
	 * out as RPWRemovingProductMsg.
	 */
	@Override
	public void removeProductMsgSent()
	{
		for( int i = 0; removeList != null && i < removeList.size(); i++ )
		{
			ProductTargetTreeModel.ProductTargetDataNode node = (ProductTargetTreeModel.ProductTargetDataNode)removeList.get( i );
			Product product = node.getProduct();
			PackageRegistry registry = product.getOwner();
			String name = product.getFeatureKey().getDisplayName();
			try
			{
				TargetNode root = new TargetNode( node.getRepository().getRootPath() );
				root.children = new Vector( Collections.singleton( registry ));
				DeinstallManager manager = new DeinstallManager( root, registry );
				root.children = null;
				root.releaseResources();
				if( !manager.loadDeinstallList() )
				{
					CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( RPWRemovingProductMsg.TYPE_NINE, name ));
					continue;
				}
				ArrayList handles = product.getReleases();
				for( int h = 0; h < handles.size(); h++ )
				{
					ScriptHandle handle = (ScriptHandle)handles.get( h );
					CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( registry.getPackageName(), name,
							handle.getSourceName(), 100 * ( h + 1 ) / handles.size() ));
					registry.removeRelease( handle.getKey(), manager );
				}
				registry.removeItem( name, product.getFeatureKey().getCategory() );
				if( !ComponentLoader.recordRemove( node.getRepository().getFilePath(), registry, product ))
					CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( RPWRemovingProductMsg.TYPE_NINE, name ));
				manager.finish( this );
			}
			catch( InstallException e )
			{
				CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( RPWRemovingProductMsg.TYPE_NINE, e.getMessage() ));
			}
		}
		removeList = null;
	}

	@Override
	public void deinstallFinished( DeinstallManager manager )
	{
		CPMessageBroker.sendMessage( RPWRemovingProductMsg.getInstance( RPWRemovingProductMsg.TYPE_EIGHT, manager.getName() ));
	}

	/**
	 * Checks the selection of the session's source against the products of the
	 * targets: a component with two selected variants, or a selected variant that
	 * conflicts with another one, fails the check (the error names the components).
	 */
	@Override
	public void checkProductSelectionMsgSent( IPWCheckProductSelectionMsg msg )
	{
		if( session == null )
			return;
		try
		{
			DependencyGraph graph = new DependencyGraph( profiles, session );
			Result result = new Result();
			if( graph.findConflict( result ))
			{
				StringBuffer names = new StringBuffer();
				for( Object owner : result.owners )
					names.append( ((FeatureKey)owner).getDisplayName() ).append( ' ' );
				msg.setSuccess( false );
				msg.setError( names.append( result.first.getOwner().getDisplayName() ).toString() );
			}
			graph.reset();
		}
		catch( Exception e )
		{
			msg.setSuccess( false );
			msg.setError( e.getMessage() );
		}
	}

	/**
	 * Verifies the installed files of each product against their size and checksum,
	 * reporting each file with VTVerifyingProductMsg and each product's failures with
	 * VTVerifyResultsMsg. The files of a package lie under its target path in the
	 * directory of the product's release.
	 */
	@Override
	public void verifyProductsMsgSent( VTVerifyProductsMsg msg )
	{
		ArrayList infos = msg.getProductInfoList();
		StringBuffer failedProducts = new StringBuffer();
		CPMessageBroker.sendMessage( new VTVerifyResultsMsg( kStrings[2], true ));
		for( int i = 0; i < infos.size(); i++ )
		{
			Product product = ((VTVerifyProductsMsg.VerifyProductInfo)infos.get( i )).getProduct();
			String name = product.getFeatureKey().getDisplayName();
			StringBuffer failed = new StringBuffer();
			ArrayList handles = product.getReleases();
			for( int h = 0; h < handles.size(); h++ )
			{
				ScriptHandle handle = (ScriptHandle)handles.get( h );
				handle.attach();
				StorageEntry session = handle.getSession();
				String dir = new File( product.getOwner().getLocalPath(), session.getPath() ).getPath();
				for( int f = 0; f < session.getItemCount(); f++ )
				{
					FileEntry entry = session.getItem( f );
					CPMessageBroker.sendMessage( new VTVerifyingProductMsg( name, entry.file.toString(),
							100 * ( f + 1 ) / session.getItemCount() ));
					StringBuffer errors = new StringBuffer();
					if( !entry.verify( dir, errors ))
						failed.append( kStrings[3] ).append( entry.file ).append( ' ' ).append( errors ).append( kStrings[4] );
				}
				if( session.getFolders() != null )
					for( Object folder : session.getFolders().values() )
					{
						StringBuffer errors = new StringBuffer();
						if( !((FileRecord)folder).verify( dir, errors ))
							failed.append( kStrings[3] ).append( errors ).append( kStrings[4] );
					}
			}
			CPMessageBroker.sendMessage( new VTVerifyingProductMsg( name, null, -1 ));
			if( failed.length() > 0 )
			{
				failedProducts.append( name ).append( ' ' );
				CPMessageBroker.sendMessage( new VTVerifyResultsMsg( kStrings[3] + name + kStrings[4] + failed, false ));
			}
		}
		msg.resetErrorStatus();
		if( failedProducts.length() > 0 )
			msg.setError( failedProducts.toString().trim() );
	}

	@Override
	public void removeAllMsgListeners()
	{
		CPMessageBroker.removeMsgListener( IPWCheckProductSelectionMsg.getInstance(), this );
		CPMessageBroker.removeMsgListener( VTVerifyProductsMsg.getInstance(), this );
		CPMessageBroker.removeMsgListener( RPWSetProductsMsg.getInstance(), this );
		CPMessageBroker.removeMsgListener( RPWRemoveProductMsg.getInstance(), this );
		CPMessageBroker.removeMsgListener( IPWSetSourceTargetMsg.getInstance(), this );
		CPMessageBroker.removeMsgListener( IPWProductSelectMsg.getInstance(), this );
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
	public static String getPathFor( String targetPath )
	{
		if(( targetPath.compareTo( kStrings[1] ) == 0 )
				&&( profiles.get( KIND_SECONDARY ) != null ))
		{
			return profiles.get( KIND_SECONDARY ).getRootPath();
		}
		else
		{
			return profiles.get( KIND_PRIMARY ).getRootPath();
		}
	}

	public static int getPriorityFor( String targetPath )
	{
		if(( targetPath.compareTo( kStrings[0] ) == 0 )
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
