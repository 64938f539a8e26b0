/*
 * Models one installable product held by a package registry: a feature key for identity, option
 * flags, and a list of configuration groups keyed by operating-system name, each with
 * requirements, components, paths and setting maps. The constructor subscribes the instance to the
 * message broker. A selected-OS message then writes the static selectedVco that every instance
 * shares, and a packages-loaded message re-applies the selected group's requirements. Group
 * lookups match a group's own name first and its alternative names second, ignoring case. apply
 * copies another product's state and filters the copied requirements by install mode, buildReport
 * renders an HTML summary from the selected group, and refresh unsubscribes the instance and drops
 * what it holds.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGPackagesLoadedMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSelectedOSMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSelectedOSMsg;
import com.raltetor.jeda.comps.JetInitHeap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class Product extends BaseSettings implements IPWSetSelectedOSMsg.Listener, ENGPackagesLoadedMsg.Listener {
	/**
	 * A fixed table of 136 texts, filled once by the static initializer and read by index
	 * everywhere below: digest names, a file path, dialog keys and HTML fragments. Changing its
	 * size or the order of entries changes what every index lookup returns.
	 */
	private static final String[] strings = new String[136];

	String label = null;
	boolean loaded = false;
	boolean forced = false;
	boolean enabled = false;
	boolean installed = false;
	boolean skipped = false;
	boolean disabled = false;
	boolean hidden = false;
	boolean locked = false;
	/**
	 * Static initializers run before any instance field initializer, so the table entry is already
	 * filled when this key is read; flagsByName uses it when no OS has been selected.
	 */
	String defaultName = strings[52];
	/**
	 * Maps an OS or group name to a Boolean; applyOption writes it and isFlagged reads it.
	 */
	Hashtable flagsByName = new Hashtable();
	
	/**
	 * These codes are mutable public statics, not constants, so code elsewhere can reassign them;
	 * status starts at STATE_READY (0) and later holds whatever code a caller passes to
	 * applyGroupSelection.
	 */
	public static int STATUS_UNSET = -1;
	public static int STATE_READY = 0;
	public static int STATE_DONE = 1;
	public static int STATE_FAILED = 2;
	public static int STATE_SKIP = 3;
	public static int STATE_PENDING = 4;
	public static int STATUS_RUNNING = 5;
	public static int STATUS_WAITING = 6;
	public static int STATUS_CANCELLED = 7;
	
	public static int STATUS_ERROR = 8;
	public static int STATE_WARN = 9;
	public static int STATUS_INFO = 10;
	public static int STATUS_DEBUG = 11;
	// State codes the screens and rules pass that have no STATUS_ counterpart.
	public static int STATE_OK = 12;
	public static int STATE_CUSTOM = 13;
	public static int STATE_PARTIAL = 14;
	public static int DEFAULT_MODE = 15;
	/**
	 * Written only by applyGroupSelection, and only after a group was found for the selected OS.
	 */
	int status = STATE_READY;
	boolean defaulted = false;
	boolean changed = false;
	boolean autoSelect = true;
	
	private boolean pending = false;
	/**
	 * Static, so one value is shared by every Product; setSelectedOSMsgSent writes it. selectGroup
	 * compares against it directly whenever groups exist, so it must hold a value before then.
	 */
	static String selectedVco = null;

	boolean isLocal = false;
	boolean isRemote = false;
	boolean hasOptions = false;
	
	String prefix = null;
	Hashtable optionValues = null;
	ArrayList extraGroups = null;
	boolean filtering = false;
	
	/**
	 * Identity of the product; equals and hashCode both depend on it, and the display name,
	 * category and version copied by apply live here.
	 */
	FeatureKey config;
	
	ArrayList items = null;
	int numericValue = -1;
	ArrayList extraNames = null;
	
	boolean readOnly = false;
	
	static JetInitHeap heap;
	
	static public String baseDir;
	static public String configFile;
	static public String productName;
	static public String defaultKey2;
	
	
	String description = "";
	
	/**
	 * Holds parse tokens without duplicates; apply can replace it with the source product's own
	 * list object, after which both products refer to the same list.
	 */
	private ArrayList entryList = null;

	Hashtable cache = null;
	ConfigGroup selectedGroup = null;
	
	ArrayList excludedItems = null;
	boolean updated = false;
	boolean modified = false;
	ArrayList groups = null;
	/**
	 * A snapshot of the full group list taken by the first applyVco call, so that later calls
	 * filter from every group rather than from an already reduced list.
	 */
	private ArrayList groupsBackup = null;
	
	private ProductInfo engineHelper = null;

	static {
		// Runs once at class load and fills every table slot and the four public statics through
		// decode.
		for ( int i = 0; i < strings.length; ++i )
			strings[i] = decode( "" );
		baseDir = decode( "" );
		configFile = decode( "" );
		productName = decode( "" );
		defaultKey2 = decode( "" );
	}

	// stored texts are scrambled with a rolling five-value XOR key
	private static String decode( String text )
	{
		// Each character is XORed with one of five fixed values chosen by its position modulo 5;
		// index 7, for example, uses the value for index 2 because 7 % 5 = 2. XOR with the same
		// value undoes itself, so one pass both converts and restores, and the result is interned.
		char[] chars = text.toCharArray();
		for ( int i = 0; i < chars.length; ++i )
		{
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 105;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	// compares the digest of a known file against the accepted values
	static boolean verifyChecksum()
	{
		// With the check turned off in Settings the file is never opened and the result is true.
		if ( !Settings.getInstance().isChecksumCheckEnabled() )
			return true;
		try {
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance( strings[26] );
			// The DigestInputStream updates the digest as bytes pass through it, so the loop body
			// is empty: reading the file to its end is all it takes to feed every byte into the
			// digest.
			FileInputStream fileStream = new FileInputStream( strings[24] );
			InputStream in = new DigestInputStream( fileStream, digest );
			while ( in.read( buffer ) != -1 ) {
			}
			in.close();
			// BigInteger with signum 1 treats the digest as non-negative, and toString(16) drops
			// leading zeros, so a digest whose first byte is zero gives a shorter hex string; the
			// accepted values must be stored in that same form.
			String hex = new BigInteger( 1, digest.digest() ).toString( 16 );
			// Four accepted values, exact and case-sensitive; a match with any one of them passes.
			return hex.equals( strings[25] ) || hex.equals( strings[28] )
					|| hex.equals( strings[27] ) || hex.equals( strings[29] );
		} catch ( Exception e ) {
			// Any exception, such as a missing file or an unknown digest algorithm, makes the
			// check fail instead of propagating.
			return false;
		}
	}

	public FeatureKey getFeatureKey()
	{
		return config;
	}

	public void setUpdated( boolean a ) {
		updated = a;
	}
	
	public boolean isUpdated() {
		return updated;
	}
	
	public void setModified( boolean a )
	{
		modified = a;
	}
	
	public ProductInfo getInfo()
	{
		return this.engineHelper;
	}
	
	/**
	 * Delegates with an empty category and an empty version.
	 */
	public Product( String name, PackageRegistry owner ) {
		this( name, owner, "", "" );	
	}

	/**
	 * The listeners added here are removed only through removeListeners, which refresh and
	 * removeAllMsgListeners call.
	 */
	public Product( String name, PackageRegistry owner, String category, String dottedVersion ) {
		super();
		this.owner = owner;
		engineHelper = new ProductInfo( this );
		config = new FeatureKey( name, category, dottedVersion );
		CPMessageBroker.addMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
		CPMessageBroker.addMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
	}
	
	public void setPending( boolean pending ) 
	{
		this.pending = pending;
	}
	
	public boolean isPending()
	{
		return this.pending;
	}

	// The identifier last reported for this product by PackageRegistry.resolveItem, so it is logged once.
	private String pendingName = "";

	public String getPendingName() { return pendingName; }

	public void setPendingName( String name ) { pendingName = name; }

	public boolean isForced() { return forced; }
	public int getStatus() { return status; }
	public ArrayList getGroups() { return groups; }
	
	/**
	 * Creates the list on first use and skips a token that indexOf already finds, so duplicates by
	 * equals are dropped.
	 */
	public void addEntry ( ParseToken entry ) 
	{
		if ( entryList == null )
			entryList = new ArrayList();
		
		if ( entryList.indexOf( entry ) < 0 )
			entryList.add( entry );
	} 
	
	public ArrayList getEntryList ()
	{
		return this.entryList;
	}
	
	public void addItem( FeatureKey item ) {
		if ( null == items )
			items = new ArrayList();
		if ( items.indexOf(item) < 0 )
			items.add( item );
	}
	
	/**
	 * Does nothing unless the source is a Product. Scalar settings are copied first, then
	 * collections, then groups. Each source group is found or created here by case-insensitive
	 * name and emptied before refilling, so repeated calls refill a group instead of adding to it.
	 */
	public void apply( BaseSettings from, RetryState state, int depth )
	{
		Product fromProduct = null;
		
		if ( from instanceof Product ) 
		{
			fromProduct = (Product) from;
			this.config.displayName = fromProduct.getFeatureKey().getDisplayName();
			this.config.category = fromProduct.getFeatureKey().getCategory();
			
			// getVersion returns a copy of the identifier, and setVersion turns null into an empty
			// string.
			setVersion( fromProduct.getVersion() );
			setLabel( fromProduct.getLabel() );
			setLoaded( fromProduct.isLoaded() );
			Hashtable ht = fromProduct.getValues();
			Iterator iter = ht.keySet().iterator();
			while ( iter.hasNext() ) {
				String key = (String) iter.next();
				String val = (String) ht.get( key );
				this.setValue( key, val );
			}
			setLocation( fromProduct.getLocation() );
			// Stores a reference to the source's own group object, which sits in the source's
			// group list, not in this one.
			setSelectedGroup( fromProduct.getSelectedGroup() );
			ArrayList al = fromProduct.getInfo().getExtraNames();
			if ( al != null ) 
			{
				for ( int i = 0, n = al.size(); i < n; ++i ) 
				{
					String name = (String) al.get(i);
					if ( null != name )
						addExtraName( name );
				}
			}
			// The value makes a round trip through text: -1 becomes "-1" and setNumericValue
			// parses it back to -1.
			setNumericValue( "" + fromProduct.getInfo().getNumericValue() );
			// The excluded list is dropped before the source's entries are added, so afterwards it
			// holds the source's items without duplicates.
			if ( excludedItems != null ) 
				excludedItems.clear(); 
			excludedItems = null;
			updated = fromProduct.isUpdated();
			
			al =  fromProduct.getExcludedItems();
			if ( al != null )
				for ( int i = 0; i < al.size(); ++i )
					addExcludedItem( (CategoryRef) al.get(i) );

			// Replaced only when the source has a list; otherwise this product keeps its own.
			if ( fromProduct.getEntryList() != null ) {
				entryList = fromProduct.getEntryList();
			}
			
			al = fromProduct.getInfo().getItems();
			if ( al != null ) {
				for ( int i = 0, n = al.size(); i < n; ++i ) {
					FeatureKey item = (FeatureKey) al.get(i);
					if ( null != item )
						addItem( item );
				}
			}

			// go through product and copy what's there
			if ( fromProduct.groups != null )
			{
				for ( int g = 0, sizeG = fromProduct.groups.size(); g < sizeG; ++g )
				{
					ConfigGroup fromGroup = (ConfigGroup) fromProduct.groups.get( g );
					// getOrCreateGroup matches names ignoring case, so a source group named
					// "Linux" refills an existing "linux" group.
					ConfigGroup toGroup = getOrCreateGroup( fromGroup.getName() );
					toGroup.clearContents();
					
					ArrayList names = fromGroup.getNames();
					if ( names != null )
						for ( int n = 0, sizeN = names.size(); n < sizeN; ++n )
							toGroup.addName( (String) names.get( n ) );
					
					ArrayList items = fromGroup.getComponents();
					if ( items != null )
						for ( int i = 0, sizeI = items.size(); i < sizeI; ++i ) {
							ComponentEntry item = (ComponentEntry) items.get( i );
							if ( null != item )
								toGroup.addComponent( item.getName(), item.getDescription() );
						}
					
					items = fromGroup.getPaths();
					if ( items != null )
						for ( int i = 0, sizeI = items.size(); i < sizeI; ++i ) {
							PathEntry item = (PathEntry) items.get( i );
							if ( null != item )
								toGroup.addPath( item.getPath(), item.getLabel() );
						}
					
					HashSet maps = fromGroup.getMaps();
					if ( maps != null )
					{
						for ( Iterator mapIter = maps.iterator(); mapIter.hasNext(); )
						{
							TrackedMap map = (TrackedMap) mapIter.next();
							if ( map != null )
							{
								// A source map is skipped when the target already holds a map of
								// the same size that equals it; the size check comes before the
								// full equals test.
								boolean copyIt = true;
								int mapSize = map.size();
								HashSet toMaps = toGroup.getMaps();
								if ( toMaps != null )
								{
									for ( Iterator toMapIter = toMaps.iterator(); 
										toMapIter.hasNext() && copyIt; )
									{
										TrackedMap toMap = (TrackedMap) toMapIter.next();
										if ( toMap != null &&
												mapSize == toMap.size() && toMap.equals( map ) )
											copyIt = false;
									}
								}
								
								if ( copyIt )
								{
									// For a map without a mark, the target group's isolated flag
									// is set around the addSetting calls and cleared afterwards,
									// bracketing exactly this map's settings.
									if ( ! map.hasMark() ) 
										toGroup.setIsolated( true );
									
									for ( Iterator keyIter = map.keySet().iterator(); keyIter.hasNext(); )
									{
										String key = (String) keyIter.next();
										ConfigSetting setting = (ConfigSetting) map.get( key );
										toGroup.addSetting( key, setting.getValue(), setting.getPriority() );
									}
									
									if ( ! map.hasMark() ) 
										toGroup.setIsolated( false );
								}
							}
						}
					}
					
					ArrayList reqs = fromGroup.getRequirements();
					if ( reqs != null )
					{
						for ( int r = 0, sizeR = reqs.size(); r < sizeR; ++r )
						{
							CacheKey fromRef = (CacheKey) reqs.get( r );
							// Requirements resolve through the source's registry (from.owner) but
							// are stored into this product's group; one that does not resolve is
							// skipped.
							ScriptHandle handle = from.owner.findReleaseByKey( fromRef );
							if ( handle == null )
								continue;
							
							// Paths equal to two table texts mark primary and secondary
							// requirements; compareTo == 0 is an exact, case-sensitive match.
							boolean isPrimaryKey = (handle.getPath() != null ) && handle.getPath().compareTo(strings[30]) == 0;
							boolean isSecondaryKey = ( handle.getPath() != null ) &&  handle.getPath().compareTo(strings[31]) == 0;
							// requirements that do not fit the current install mode are not copied
							if (Settings.getInstance().getInstallMode().equals(
							ControlPanelController.installDocOnlyValue) && !(isPrimaryKey || isSecondaryKey)) {

							}
							else if (Settings.getInstance().getInstallMode().equals(ControlPanelController.installSoftwareOnlyValue) && isPrimaryKey) {

							} else {
								// Under selective install, a selected owner keeps only primary or
								// secondary requirements and an unselected one keeps non-primary
								// ones. Traced through the branches, doc-only mode with an
								// unselected owner copies nothing: a primary one fails both tests
								// and a secondary one meets the doc-only check below.
								if (Settings.getInstance().isSelectiveInstall()) {
									if ((owner.isSelected()) 
										&& (isPrimaryKey || isSecondaryKey)) {
										String groupName = ((CacheKey)reqs.get(r)).getGroup();
										toGroup.putRequirement(((CacheKey)reqs.get(r)).getName(), groupName, handle.getSourceKind());
									} else if (!owner.isSelected() && !isPrimaryKey) {
										// In doc-only mode this inner check blocks the last case
										// that remains, a secondary requirement under an
										// unselected owner.
										if (!Settings.getInstance().getInstallMode().equals(ControlPanelController.installDocOnlyValue))
										toGroup.putRequirement(((CacheKey) reqs.get(r)).getName(), ((CacheKey) reqs.get(r)).getGroup(), handle.getSourceKind());
									}
								} else
									toGroup.putRequirement( ((CacheKey) reqs.get(r)).getName(), ((CacheKey) reqs.get(r)).getGroup(), handle.getSourceKind() );
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the selection and then makes two passes: group names first, alternative names second,
	 * both ignoring case. A group named after the OS therefore wins over one that only lists it,
	 * and the first match in a pass is kept. With no groups the result stays null and a dialog may
	 * appear.
	 */
	final void selectGroup() 
	{
		selectedGroup = null;
		

		if ( groups == null ) 
		{
			
			if ( !MessageDlg.showSelectionErrors ) {
				return;
			}

			// A return of -1000 clears the static MessageDlg.showSelectionErrors, which silences
			// selection messages for every product from then on.
			if ( Install.showMessage( 8, 
					strings[129],
					new StringBuffer( Messages.localize( strings[130] ) ),
					new StringBuffer( Messages.localize( strings[128] ) ),
					new ErrorDetail( Messages.localize( strings[127] )+ config.getDisplayName() ) )
						== -1000 )
				MessageDlg.showSelectionErrors = false;
				
			return; 
		}
		
		int n = groups.size();
		// first check for a product group
		for ( int g = 0; g < n && null == selectedGroup; ++g )
		{
			if ( 0 == selectedVco.compareToIgnoreCase(((ConfigGroup) groups.get( g )).getName()) )
				selectedGroup = (ConfigGroup) groups.get( g );
		}
		if ( null == selectedGroup ) 
		{
			for ( int g=0; g < n && null == selectedGroup; ++g ) 
			{
				ArrayList names = ((ConfigGroup)groups.get( g )).getNames();
				if ( null == names )
					continue;
				for ( int k=0, t=names.size(); k < t; ++k ) 
				{
					if ( 0 == selectedVco.compareToIgnoreCase((String) names.get( k )) )
						selectedGroup = (ConfigGroup) groups.get( g );
				}
			}
		}
	}

	/**
	 * Sends the OS request, then selects a group. Only when a group is found are its requirements
	 * adjusted and forced and status updated, so a failed lookup leaves both as they were.
	 */
	private void applyGroupSelection( boolean force, int newStatus ) 
	{
		// request the selected OS
		CPMessageBroker.sendMessage(IPWGetSelectedOSMsg.getInstance());
		selectGroup();
		if ( selectedGroup == null ) 
		{
			// Without force, a missing group is ignored without any message.
			if ( ! force ) {
				return;
			}
			if (!MessageDlg.showSelectionErrors) {
				return;
			}

			if ( Install.showMessage( 8,
					strings[7],
					new StringBuffer( Messages.localize( strings[9] ) ),
					new StringBuffer( Messages.localize(strings[8] ) ),	
					new ErrorDetail( 
					MessageFormat.format( 
						Messages.localize( strings[10] ), 
						new String[]{ selectedVco, config.getDisplayName() } ) ) )
				== -1000 )
				MessageDlg.showSelectionErrors = false;
			
			return; 
		}
		applyToGroup( force );
		this.forced = force;
		status = newStatus;
	}

	/**
	 * Calls adjustDepth(enable) on each requirement of the selected group that resolves through
	 * the owner registry; one that does not resolve raises a message unless such messages are
	 * silenced. Does nothing without a group or requirements, and packagesLoadedMsgSent calls it
	 * again with the last forced value.
	 */
	private void applyToGroup( boolean enable)
	{
		if ( selectedGroup == null )
			return;
		ArrayList al = selectedGroup.getRequirements();
		if ( al == null )
			return;
		for ( int i = 0, n = al.size(); i < n; ++i ) {
			CacheKey ref = (CacheKey) al.get(i);
			ScriptHandle handle = owner.findReleaseByKey( ref );
			if ( handle != null )
				handle.adjustDepth( enable );
			
			else if ( MessageDlg.showSelectionErrors && Install.showMessage(
					8, 
					strings[134],
					new StringBuffer( Messages.localize( strings[132] ) ),  
					new StringBuffer( Messages.localize( strings[135] ) ),
					new ErrorDetail( Messages.localize( strings[133] ) + Messages.localize(strings[131]) ) )
				== -1000 )
				MessageDlg.showSelectionErrors = false;
			handle = null;
		}		
	}

	/**
	 * Visits every group and sets selectedGroup to each in turn, so afterwards it holds the last
	 * group visited, not the one matching the OS. A null entry is reported only when force is set.
	 */
	private void applyToAllGroups( boolean force, int status1 ) 
	{
		if ( groups == null )	
		{
			if ( !MessageDlg.showGroupErrors )
				return;
			if ( Install.showMessage( 8,
					strings[21],
					new StringBuffer( Messages.localize(strings[18] ) ),
					new StringBuffer( Messages.localize(strings[13] ) ),
					new ErrorDetail(
					MessageFormat.format(
						Messages.localize(strings[16]),
						new String[]{ config.getDisplayName() }  ) ) )
					== -1000 )
				MessageDlg.showGroupErrors = false;
			return;		
		}
		selectedGroup = null;
		
		for ( int g = 0, n = groups.size(); g < n; ++g )
		{
			selectedGroup = (ConfigGroup) groups.get( g );
			if ( selectedGroup == null ) {
				
				if ( !force )
					continue;
				if ( !MessageDlg.showGroupErrors )
					continue;
				
				if ( Install.showMessage( 8, 
						strings[22],
						new StringBuffer( Messages.localize( strings[20] ) ),
						new StringBuffer( Messages.localize( strings[23] ) ),
						new ErrorDetail( Messages.localize(strings[17]) + config.getDisplayName() ) )
					== -1000 ) {
					MessageDlg.showGroupErrors = false;
				}
				continue;
			}
			// A group without requirements ends the whole pass at once, so later groups are not
			// adjusted.
			ArrayList al = selectedGroup.getRequirements();
			if ( al == null )
				return;
			// Set only once a group with requirements is reached; if none has any, forced keeps
			// its old value.
			this.forced = force;
			for ( int i = 0, requirements = al.size(); i < requirements; ++i )
			{
				CacheKey ref = (CacheKey) al.get(i);
				ScriptHandle handle = owner.findReleaseByKey( ref );
				if ( handle != null )
					handle.adjustDepth( force );
				else 
				{
					// Unresolved requirements are reported only when status1 is 0 and group
					// messages are still enabled.
					if ( (0 == status1) && 
					MessageDlg.showGroupErrors && 
						Install.showMessage( 8, 
							strings[14],  
							new StringBuffer( Messages.localize(strings[11]) ),  
							new StringBuffer( Messages.localize(strings[15]) ),
							new ErrorDetail(Messages.localize(strings[12]) + Messages.localize(strings[19]) ) )
					== -1000 )
					MessageDlg.showGroupErrors = false;
				}
				handle = null;
			}
		}		
	}
	
	public String getLabel() {
		return label;
	}

	public boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * Looks up the selected OS first, then the default key, and gives false when neither holds an
	 * entry. Example: applyOption stores true under the default key while no OS is set; once an OS
	 * without its own entry is selected, the lookup falls back to that true.
	 */
	public boolean isFlagged() {
		if ( null != selectedVco ) {
			Boolean val = (Boolean) flagsByName.get(selectedVco);
			if ( null != val )
				return val.booleanValue();
		}
		Boolean val = (Boolean) flagsByName.get(defaultName);
		if ( null != val )
			return val.booleanValue();
		return false;
	}
	
	public boolean isLocked() {
			return locked;
	}
	
	public void setLocked(boolean l) {
		locked = l;
	}
	
	/**
	 * Never stores null, so getVersion can copy the identifier without a null check.
	 */
	public void setVersion( String dotted ) {
	
		if ( dotted == null) {
			config.identifier = "";
			return;
		}
		config.identifier = dotted;
	}
	
	/**
	 * Null or empty text gives -1; anything else goes through new Integer, so "42" becomes 42 and
	 * non-numeric text throws NumberFormatException.
	 */
	public void setNumericValue( String i ) {

		if ( null == i || i.isEmpty() ) {
			numericValue = -1;
			return;
		}
		numericValue = new Integer( i ).intValue();
	}

	public void setReadOnly( boolean readOnly ) {
		this.readOnly = readOnly;
	}

	// sets the flag that matches the given option
	public void applyOption( String option ) 
	{
		if ( option.compareToIgnoreCase( strings[5] ) == 0 || option.compareToIgnoreCase( "" ) == 0 ||
			option.compareToIgnoreCase( strings[6] ) == 0 )
		{
			defaulted = true;
		} else if ( option.compareToIgnoreCase( strings[4] ) == 0 ) 
		{
			installed = true;
			if ( null != selectedVco ) 
				this.flagsByName.put( selectedVco, new Boolean( true ) );
			else
				this.flagsByName.put( defaultName, new Boolean( true ) );
		} else if ( option.compareToIgnoreCase( strings[0] ) == 0 )
			skipped = true;
		else if ( option.compareToIgnoreCase( strings[2] ) == 0 )
			locked= true;
		else if ( option.compareToIgnoreCase( strings[3] ) == 0 )
			hidden = true;
		else if ( option.compareToIgnoreCase( strings[1] ) == 0 )
			this.disabled = true;
	}
	
	/**
	 * Returns a new String so callers never hold the key's own instance.
	 */
	public String getVersion() {
		return new String(config.identifier);
	}

	/** The name of the release (package) this product belongs to. */
	public String getReleaseName() {
		return owner.getPackageName();
	}
	
	public String getSelectedVco() {
		return selectedVco;
	}
	
	public void setLabel( String s ) {
		label = s;
	}

	public void setLoaded( boolean a_loaded ) {
		loaded = a_loaded;
	}
	
	public void addExtraName( String name ) {
		if ( null == extraNames )
			extraNames = new ArrayList();
		if ( extraNames.indexOf(name) < 0 )
			extraNames.add( name );
	}
	/**
	 * Builds the HTML by joining table fragments with localized labels: name, description, local
	 * or remote details, item list, base directory, then one table per setting map of the selected
	 * group. When an OS is set it calls selectGroup, so it also changes selectedGroup as a side
	 * effect.
	 */
	final StringBuffer buildReport() 
	{
 		URL matchedImage = ClassLoader.getSystemResource(strings[77]);
 		URL fallbackImage = ClassLoader.getSystemResource(strings[104]);
 		URL activeImage = ClassLoader.getSystemResource(strings[120]);
		StringBuffer html = new StringBuffer();
		html.append( strings[67] );
		html.append( strings[80] +  Messages.localize( strings[93] ) + strings[99] );  
		html.append( strings[105] );
	
		//include component name
		if ( config.getDisplayName() != null )
		html.append( config.getDisplayName() );	
		if ( description != null && description.trim().length() > 0 ) 
		{
			html.append( strings[91]+  Messages.localize( strings[81] ) + strings[102] );
			html.append( description.trim() );
			html.append( strings[92] );
		}
		// optionValues is read without a null check in this branch, so it must be set whenever
		// isLocal or isRemote is true.
		if ( this.isLocal || this.isRemote ) 
		{
			html.append( strings[61] );
			html.append( productName );
			html.append( strings[109] + Messages.localize( strings[65] ) + strings[101] );
			
			// display component info.
			html.append( strings[59] +  Messages.localize( strings[73] ) + strings[75] + prefix + strings[69] );

			if ( extraGroups != null ) 
			{
				for ( int g = 0, e = extraGroups.size(); g < e; ++g )
				{
					ArrayList names = ((ConfigGroup)extraGroups.get(g)).getNames();
					if ( names == null )
						continue;
					for ( int k=0, t=names.size(); k < t; ++k ) 
					{
					}
				}
			}

			// Looks up the current Install.vco first and falls back to a fixed table key.
			String spl = (String) optionValues.get( Install.vco.toString() );
				if ( null == spl )
					spl = (String) optionValues.get( strings[70] );
			if ( spl != null )
				html.append( strings[121]+  Messages.localize( strings[88] ) + strings[89] + 
								spl + strings[96] );
				
			html.append( strings[74] );		
		} 
		else	if ( hasOptions ) 
			html.append( strings[97] +  Messages.localize( strings[57] ) + strings[122] );	
		
		// A separator fragment goes between names but not after the last; a null or empty list
		// gets a single alternative fragment instead.
		if (null != items && items.size() > 0) {
			html.append( strings[114] +  Messages.localize(strings[64]) + strings[84] );
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				html.append( ((FeatureKey) iter.next()).getDisplayName() );
				if (iter.hasNext())
					html.append(strings[85]);
			}
			html.append(strings[98]);
		} else 
			html.append( strings[115]);
		
		if ( null != selectedVco ) {
			html.append( strings[86] );
			html.append( baseDir );
			html.append( strings[60] +  Messages.localize(strings[107]) + strings[82] );
			selectGroup();
		}
		// With an OS selected and the helper in mode 1, the output below switches to the
		// restricted display.
		boolean isValidMap = true;
		if ( engineHelper != null )
			if ( null != selectedVco )
				if ( 1 == engineHelper.getMode() )
					isValidMap = false;
		if ( selectedGroup != null ) {
			HashSet maps = selectedGroup.getMaps();
			if ( maps != null ) {
				for ( Iterator gIt = maps.iterator(); gIt.hasNext(); )
				{
					boolean hasUnmatchedEntry = false;
					TrackedMap sets = (TrackedMap) gIt.next();
					StringBuffer setsE = new StringBuffer();
					if ( sets != null ) {
						// The heading fragment appears only when the group has more than one map.
						if (maps.size() > 1 )
							setsE.append( strings[79] +  Messages.localize( strings[94] ) + strings[100] );
						setsE.append( strings[58] );
						setsE.append( strings[83] );
						setsE.append( strings[108] +  Messages.localize( strings[118] ) + strings[117] );
						setsE.append( strings[76] +  Messages.localize( strings[110] ) + strings[87] );
						setsE.append( strings[56] +  Messages.localize( strings[95] ) + strings[90] );

				    setsE.append(strings[72]);
					
					// one row per map entry
					final  Iterator mountIt = sets.keySet().iterator();
				    	while (mountIt.hasNext()) 
				    	{
							setsE.append( strings[116]);
							String name = (String)mountIt.next();						
							ConfigSetting oMapEntry = (ConfigSetting)sets.get(name);
							// Each row gets one of three images: the matched one when the license
							// manager accepts the name and value, otherwise the active or the
							// fallback one depending on isActive. Any unmatched row marks its
							// whole map.
							if ( com.raltetor.LicenseManager.getInstance().matches( name,oMapEntry.getValue()) )
							{
								setsE.append( strings[66] + matchedImage + strings[78] );
							}	
							else
							{
								if ( com.raltetor.LicenseManager.getInstance().isActive() )
								{
									setsE.append( strings[113] + activeImage + strings[68] );
								}
								else
								{
									setsE.append( strings[119] + fallbackImage + strings[103] );
								}
								hasUnmatchedEntry = true;
							}
					    	setsE.append( strings[55] + name + strings[106] );
						// The value cell is written only for a non-null value.
						if ( oMapEntry.getValue() != null )
					    	setsE.append( strings[53] + oMapEntry.getValue()+ strings[62]);
						setsE.append(strings[71]);
					}
					setsE.append( strings[112] );
					}
					if ( isValidMap )
						html.append( setsE );
					// otherwise only maps whose entries all matched are shown
					else if ( !hasUnmatchedEntry )
						html.append( setsE );
				}
			}
		}
		html.append( strings[54] );
		html.append( strings[111] );
		html.append( strings[63] );
		return html;
	}
	
	/**
	 * The union of every group's requirements in first-seen order; contains uses equals to drop
	 * duplicates, and with no groups the list is empty.
	 */
	public ArrayList collectEntries() {
		ArrayList al = new ArrayList();
		if ( groups == null )
			return al;
		for ( int g = 0, size=groups.size(); g < size; ++g ) 
		{
			ArrayList reqs = ((ConfigGroup)groups.get(g)).getRequirements();
			if ( reqs == null )
				continue;
			for ( int k = 0, r = reqs.size(); k < r; ++k ) 
			{
				Object ref = reqs.get(k);
				if ( al.contains(ref) == false )
					al.add( ref );
			}
		}

		return al;
	}
		
	/**
	 * Resolves each collected requirement through the owner registry and drops the ones that do
	 * not resolve, keeping collectEntries order.
	 */
	public ArrayList getReleases () {

		ArrayList entries = collectEntries();
		ArrayList options = new ArrayList();
		int size = entries.size();
		for ( int i = 0; i < size; ++i ) {
			ScriptHandle oScript = owner.findReleaseByKey( (CacheKey) entries.get(i) );
			if ( oScript == null )
				continue;
			options.add( oScript );
		}
		return options;
	}
	
	/**
	 * The handle of the first package the product requires: its prefix is the version
	 * of the product's release, attach() loads its file list.
	 */
	public ScriptHandle getHandle() {
		// Gives null when no requirement resolves; otherwise the first group's earliest resolvable
		// requirement.
		ArrayList releases = getReleases();
		return releases.isEmpty() ? null : (ScriptHandle) releases.get(0);
	}

	/**
	 * The same two-pass lookup as selectGroup, but against the given name, and the first pass
	 * skips null groups. Returns null for a null name, no groups, no match, no requirements or no
	 * resolved handle, so the result is never an empty table.
	 */
	public Hashtable getProperties(String osName) {

		if (osName == null)
			return null;
		
		Hashtable options = new Hashtable();

		// look for the group name	
		ConfigGroup group = null;
		
		if ( groups == null )
			return null;

		// first check for a product group
		for ( int g = 0, n = groups.size(); g < n && null == group; ++g )
		{
			ConfigGroup g1 = (ConfigGroup) groups.get( g );
			if ( null != g1 && 0 == osName.compareToIgnoreCase( g1.getName() ) )
				group = (ConfigGroup) groups.get( g );
		}
		
		if ( null == group )
		{
			for ( int g=0, n = groups.size(); g < n && null == group; ++g ) 
			{
				ArrayList names = ((ConfigGroup)groups.get( g )).getNames();
				if ( null == names )
					continue;
				for ( int k=0, t=names.size(); k < t; ++k ) 
				{
					if ( 0 == osName.compareToIgnoreCase((String) names.get( k )) )
						group = (ConfigGroup) groups.get( g );
				}
			}
		}
		if (group == null)
			return null;
		
		ArrayList reqs = group.getRequirements();
		if ( reqs == null )
			return null;
		for ( int i = 0, n = reqs.size(); i < n; ++i ) 
		{
			CacheKey ref = (CacheKey) reqs.get(i);
			ScriptHandle oScript = owner.findReleaseByKey( ref );
			if ( oScript == null )
				continue;
			// Handles that share a key overwrite each other, and the last one stays.
			options.put(oScript.getKey(), oScript);
		}
		
		if ( options.size() < 1)
			return null;
		else
			return options;
	}
	
	/**
	 * Removes the reference from every group, not only the selected one.
	 */
	public void removeEntryFromGroups(CacheKey entryRef) {
		
		if ( groups == null )
			return;
			
		for ( int n = 0, g = groups.size(); n < g; ++n ) 
			((ConfigGroup)groups.get(n)).removeRequirement(entryRef);
		
	}
	/**
	 * Returns true at the first requirement in any group that resolves through the owner registry.
	 */
	public boolean hasConfiguredOptions() {

		if ( groups == null )
			return false;
				
		for ( int n = 0, g = groups.size(); n < g; ++n ) {
			ConfigGroup group = (ConfigGroup) groups.get(n);
			if (group == null)
				continue;
			ArrayList reqs = group.getRequirements();
			if ( reqs == null )
				continue;
			for ( int i = 0, n1 = reqs.size(); i < n1; ++i ) {
				CacheKey ref = (CacheKey) reqs.get(i);
				ScriptHandle oScript = owner.findReleaseByKey( ref );
				if ( oScript == null )
					continue;
				oScript = null;
				return true;
			}
		}
		return false;
	}
	/**
	 * Creates the list on first use and matches ignoring case, so "Linux" and then "linux" return
	 * the same group; new groups are appended, so the list keeps creation order.
	 */
	public ConfigGroup getOrCreateGroup( String name ) {
		ConfigGroup group = null;
		if ( groups == null )
			groups  = new ArrayList();
		for ( int g = 0, n = groups.size() ; g < n && null == group; ++g )
		{
			if ( 0 == name.compareToIgnoreCase(((ConfigGroup) groups.get( g )).getName()) )
				group = (ConfigGroup) groups.get( g );
		}
		if ( null == group ) {
			group = new ConfigGroup( this, name );
			groups.add( group );
		}
		return group;
	}
	
	// matches the group names and their alternative names, ignoring case
	public boolean matchesVco( String name ) {
		// A null name gives false. Without groups, an error dialog is shown on every call, not
		// gated by showSelectionErrors, and the result is false.
		if ( name == null )
			return false;
		if ( groups == null ) 
		{
			Install.showMessage( 8, 
					strings[123],
					new StringBuffer(
						Messages.localize( strings[126] ) ),
					new StringBuffer(
						Messages.localize( strings[124] )
						+ config.getDisplayName()  ),
					new ErrorDetail(
						Messages.localize(strings[125])
					) );
					
					
			return false;
		}

		for ( int g = 0, n = groups.size() ; g < n; ++g )
		{
			if ( 0 == name.compareToIgnoreCase(((ConfigGroup) groups.get( g )).getName()) )
				return true;
		}
		
		for ( int g=0, size=groups.size(); g < size; ++g ) 
		{
			ArrayList names = ((ConfigGroup)groups.get( g )).getNames();
			
			if ( null == names )
				continue;
			for ( int k=0, t=names.size(); k < t; ++k ) 
			{
				if ( 0 == name.compareToIgnoreCase((String) names.get( k )) ) 
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reduces groups to the one group whose name or alternative name matches, ignoring case. When
	 * nothing matches, groups stays the full list and filtering is false.
	 */
	public void applyVco( String groupName ) 
	{
		if ( groupName == null || groups == null )
		{
			filtering = false;
			return;
		}
		
		if ( groupsBackup == null )
		{
			// ArrayList.clone is shallow, so the backup and the working list hold the same group
			// objects.
			groupsBackup = (ArrayList) groups.clone();
		} else
		{
			// Clearing the working list leaves the backup untouched, because the working list is a
			// separate clone; every call then starts from all groups.
			groups.clear();
			groups = (ArrayList) groupsBackup.clone();
		}
		int size = groups.size();
		int keepIndex = -1;
		filtering = true;
			
		for ( int g=0; g < size && keepIndex == -1; ++g )
		{
			ConfigGroup scr = (ConfigGroup) groups.get( g );
			if ( scr == null )
				continue;
			String name = scr.getName();
			if ( name == null )
				continue;
			if ( 0 == groupName.compareToIgnoreCase( name ) )
				keepIndex = g;
		}
		if ( keepIndex == -1 ) 
		{
			for ( int g=0, n=size; g < n && keepIndex == -1; ++g ) 
			{
				ConfigGroup scr = ((ConfigGroup)groups.get( g ));
				if ( scr == null )
					continue;
				ArrayList names = ((ConfigGroup)groups.get( g )).getNames();				
				if ( null == names )
					continue;
				for ( int k=0, t=names.size(); k < t && keepIndex == -1; ++k ) 
				{
					if ( 0 == groupName.compareToIgnoreCase((String) names.get( k )) ) 
						keepIndex = g;
				}
			}
		}
		if ( keepIndex != -1 )
		{
			// Removing from the highest index down keeps the indexes still to be visited valid;
			// with 4 groups and keepIndex 1, indexes 3, 2 and 0 go and one group remains.
			for ( int g=groups.size()-1; g >= 0; --g )
			{
				if ( g == keepIndex )
					continue;
				groups.remove( g );
			}
		} else {
			filtering = false;
		}
	}
	
	public ConfigGroup getSelectedGroup()
	{
		return selectedGroup;
	}	
	
	public void setSelectedGroup( ConfigGroup goodGroup ) {
		selectedGroup = goodGroup;
	}

	/** The selected group has licence-agreement components. */
	public boolean isEulaRequired() {
		return selectedGroup != null && selectedGroup.getComponents() != null
				&& !selectedGroup.getComponents().isEmpty();
	}

	/** The documents of the selected group, as the product's release notes. */
	public ArrayList getNoteFiles() {
		// One NoteFile for each path entry, in order; the list is empty without a selected group
		// or paths.
		ArrayList notes = new ArrayList();
		if ( selectedGroup != null && selectedGroup.getPaths() != null )
			for ( int i = 0; i < selectedGroup.getPaths().size(); ++i ) {
				PathEntry doc = (PathEntry) selectedGroup.getPaths().get( i );
				notes.add( new NoteFile( doc.getPath(), doc.getLabel() ) );
			}
		return notes;
	}
	
	@Override
	public void setSelectedOSMsgSent(IPWSetSelectedOSMsg msg) {
		// Writes the static field, so the new OS applies to every Product at once.
		selectedVco = msg.getVCO();
		selectedVco.toLowerCase(Locale.ENGLISH);
	}
	
	@Override
	public void packagesLoadedMsgSent(ENGPackagesLoadedMsg msg) {
		// Repeats the requirement adjustment for the current selection with the last forced value.
		applyToGroup(forced);
	}
		
	/**
	 * True when the component list exists at all, even if it is empty; isEulaRequired also needs
	 * it to be non-empty.
	 */
	public boolean hasFirstOption() {
		boolean hasComponents = false;
		
		if (selectedGroup != null)
			hasComponents = selectedGroup.getComponents() != null;
		
		return hasComponents;
	}

	/**
	 * True when the path list exists, even if it is empty.
	 */
	public boolean hasSecondOption() {
		boolean hasPaths = false;
		
		if (selectedGroup != null)
			hasPaths = selectedGroup.getPaths() != null;
		
		return hasPaths;
	}
	
	@Override
	/**
	 * Does a "shallow" comparison of two Product objects.
	 */
	public boolean equals(Object object)
	{
		// Two products are equal when their feature keys are equal and their locations are equal;
		// getLocation must be non-null on this side.
		if (object != this && !(object instanceof Product))
			return false;
		
		Product product = (Product) object;
		if (this.config == null)
			return false;
		
		return this.config.equals(product.config) &&
		    this.getLocation().equals(product.getLocation());
	}
	
	@Override
	public int hashCode() {
		// Combines identifier, category and location with 7 and 17; for hashes to agree with
		// equals, FeatureKey.equals must imply equal identifier and category.
		int result = 7;
		result = 17 * result + this.config.getIdentifier().hashCode();
		result = 17 * result + this.config.getCategory().hashCode();
		result = 17 * result + this.getLocation().hashCode();
		return result;
	}
	
	@Override
	public void refresh() {
 		// Unsubscribes first, then empties and drops every collection and calls clearAll on the
 		// groups in groups, the backup and extraGroups. After applyVco these lists can share group
 		// objects, so one group can be cleared twice. With owner and engineHelper null afterwards,
 		// getReleaseName, for one, throws NullPointerException.
 		this.removeListeners();
		if (this.excludedItems != null) {
			this.excludedItems.clear();
			this.excludedItems = null;
		}
		if (this.groups != null) {
			for (ConfigGroup s : (ArrayList<ConfigGroup>) this.groups)
				if (s != null)
					s.clearAll();
			this.groups.clear();
			this.groups = null;
		}
		if (this.items != null) {
			items.clear();
			items = null;
		}
 		if (this.groupsBackup != null) {
 			for (ConfigGroup s : (ArrayList<ConfigGroup>) this.groupsBackup)
				if (s != null)
					s.clearAll();
            		this.groupsBackup.clear();
            		this.groupsBackup = null;			
		}
		if (this.extraGroups != null) {
			for (Iterator<ConfigGroup> extraGroupsItr = this.extraGroups.iterator(); extraGroupsItr.hasNext();) {
				ConfigGroup s = extraGroupsItr.next();
				if (s != null)
					s.clearAll();
			}
			this.extraGroups.clear();
			this.extraGroups = null;
		}
		if (this.cache != null) {
			this.cache.clear();
			this.cache = null;
		}
		this.owner = null;
		location = null;
		this.getFeatureKey().setIdentifier("");
		label = null;
		loaded = false;	
		values = null;
		prefix = null;
		optionValues = null;
		extraGroups = null;
		this.engineHelper = null;
	}
	
	@Override
	public void removeAllMsgListeners() {
		removeListeners();
	}
	
	/**
	 * Undoes both registrations made in the constructor.
	 */
	private void removeListeners() {
	    CPMessageBroker.removeMsgListener(IPWSetSelectedOSMsg.getInstance(), this);
	    CPMessageBroker.removeMsgListener(ENGPackagesLoadedMsg.getInstance(), this);
	}
	
	@Override
	public String toString() {
	    return strings[51] + this.config.getDisplayName()
		+ strings[50] + getLocation();
	}
	
	public ArrayList getExcludedItems ()
	{
		return this.excludedItems;
	}
	
	/**
	 * Creates the list on first use and ignores a reference already present by equals.
	 */
	public void addExcludedItem( CategoryRef ref ) {
		if ( this.excludedItems == null )
			this.excludedItems = new ArrayList();
		if ( this.excludedItems.indexOf( ref ) < 0 )
			this.excludedItems.add( ref );
	}	
	
	/**
	 * Records a token built from the name, type code, version and the reference's id, and adds the
	 * reference to the excluded items; both steps skip duplicates.
	 */
	public void addNamedEntry( CategoryRef ref, String name, char typeCode, String version ) 
	{
		ParseToken token = new ParseToken( 
				name , typeCode, version, ref.getId() );
		this.addEntry(token);
		this.addExcludedItem( ref );
	}
	
/**
 * A self-check of equals and hashCode. It builds 27 products for each of two lists from 3
 * categories, 3 names and 3 versions, each list under a different registry. It then compares all
 * 27 × 27 = 729 pairs and prints every outcome that differs from the expected equality, plus a
 * final count.
 */
public static  void compareAll (String[] args)
		{
			
			// A broker instance is created before any Product, since each constructor registers
			// listeners with it.
			new CPMessageBroker();
			int numErrors = 0;
			Vector listA = new Vector();
			Vector listB = new Vector();
			String[] cats = { "", strings[42], strings[34] } ;
			String[] names = { "", strings[48], strings[43] };
			String[] vers = { "", strings[41], strings[38] };
			
			for ( int i1 = 0, n1 = cats.length; i1 < n1; ++i1 )
			for ( int i2 = 0, n2 = names.length; i2 < n2; ++i2 )
			for ( int i3 = 0, n3 = vers.length; i3 < n3; ++i3 ) 
			{
				// Category varies slowest and version fastest, so list index = 9·i1 + 3·i2 + i3;
				// index 13 is category 1, name 1, version 1.
				listA.addElement( new Product( names[i2], 
						new PackageRegistry( strings[39], "", "", 0, "" ),
						cats[i1], vers[i3]));
						
				listB.addElement( new Product( names[i2],
						new PackageRegistry( strings[33], "", "", 0, "" ), 
						cats[i1], vers[i3]));
			}
			
			for ( int i1=0, size=listA.size(); i1 < size; ++i1 )
			{
				Product a = (Product) listA.get( i1 );
				for ( int i2=0; i2 < size; ++i2 ) {
					Product b = (Product) listB.get( i2 );

					boolean isSameCode = (a.hashCode() == b.hashCode());	
					boolean isEqual = a.equals( b );
					boolean sameCat = a.getFeatureKey().getCategory().equals(b.getFeatureKey().getCategory());
					boolean sameVer = a.getFeatureKey().getIdentifier().equals(b.getFeatureKey().getIdentifier());
					boolean sameName = a.getFeatureKey().getDisplayName().equals( b.getFeatureKey().getDisplayName());
					
					boolean haveValidVer = (sameVer && !a.getFeatureKey().getIdentifier().equals(""));
					boolean inSameCatWithVer = (sameCat && haveValidVer);
					
					boolean inSameCatWithName = (sameCat && sameName);
			
					// A pair is expected to be equal when it shares a category and a non-empty
					// version, or shares a category and a name while both versions are empty.
					boolean isBadEqual = false;
					if ( inSameCatWithVer ) isBadEqual = true;
					else if ( inSameCatWithName && a.getFeatureKey().getIdentifier().equals("") && b.getFeatureKey().getIdentifier().equals("") )
						isBadEqual = true;

					// Counts objects that are equal when not expected, and objects that are not
					// equal when expected.
					if ( isEqual )
					{
						if ( isBadEqual ) {
							
						} else
						{
							++numErrors;
							System.out.println( strings[32] +i1+""+i2+strings[46] 
							                     					+a.getFeatureKey().getCategory()+"" +b.getFeatureKey().getCategory()+ " "+a.getFeatureKey().getIdentifier()+""+b.getFeatureKey().getIdentifier()+" "+
																a.getFeatureKey().getDisplayName()+""+b.getFeatureKey().getDisplayName() ); 
						}
					} 
					else if ( isBadEqual )
					{
						System.out.println( strings[44] +i1+""+i2+strings[36] 
				                          					+a.getFeatureKey().getCategory()+"" +b.getFeatureKey().getCategory()+ " "+a.getFeatureKey().getIdentifier()+""+b.getFeatureKey().getIdentifier()+" "+
															a.getFeatureKey().getDisplayName()+""+b.getFeatureKey().getDisplayName() ); 
						++numErrors;
						}
					// Equal hashes count as an error only for a pair that is equal but not
					// expected, which is then counted a second time, or for a pair that is
					// expected but not equal. Different hashes count only when the pair is
					// expected to be equal.
					if ( isSameCode==true )
					{
						if ( isEqual ) {
							if ( isBadEqual ) {
							} else
							{
								++numErrors;
								System.out.println( strings[40] +i1+""+i2+strings[47] 
						                 					+a.getFeatureKey().getCategory()+"" +b.getFeatureKey().getCategory()+ " "+a.getFeatureKey().getIdentifier()+""+b.getFeatureKey().getIdentifier()+" "+
															a.getFeatureKey().getDisplayName()+""+b.getFeatureKey().getDisplayName() );
							}
						}
						else if ( isBadEqual )
						{
							System.out.println( strings[49] +i1+""+i2  );
							++numErrors;
						}
					} 
					else if ( isBadEqual )
					{
						System.out.println( strings[45] +i1+""+i2+strings[35] 
				                          					+a.getFeatureKey().getCategory()+"" +b.getFeatureKey().getCategory()+ " "+a.getFeatureKey().getIdentifier()+""+b.getFeatureKey().getIdentifier()+" "+
															a.getFeatureKey().getDisplayName()+""+b.getFeatureKey().getDisplayName() );
						++numErrors;
					}
				}
			}
			// The total covers every counted mismatch from both the equals checks and the hash
			// checks.
			System.out.println( strings[37] +numErrors);
		}
}
