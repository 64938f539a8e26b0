package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.Platform;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductSelectionController;
import com.raltetor.install.controlpanel.engine.SettingsView;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetPlatformListMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetSourceRepoInfoMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetVCOMsg;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 *  Release selection screen.
 */

public class IPWReleaseCA 			
        extends ContentArea
		implements IPWSetSourceRepoInfoMsg.Listener, IPWSetVCOMsg.Listener 	 
	{

    public static String locatorBase;
    public static String screenTitle;	
	public static String pageHelp;	
    private static String qaLocatorDefault = null;
	
	private ArrayList selectedReleases = null;
	private String selectedVco = null;
	private SettingsView sourceRepoInfo = null;
	private String lastSourceName = null;
	private JPanel tablePanel = null;
	public boolean qaEnabled = false;

	private FocusJTable releaseTable = null;
	private JPanel detailPanel = null;
	private JScrollBar verticalScrollBar = null;		// vertical scrollbar for detail text panel
	private JScrollPane detailScrollPane = null;		// detail text panel scroll pane
	private ReleaseTableModel releaseModel = null;
	private FocusJEditorPane detailEditor = null;		// detail text of the selected release
	private IPWProductSelectCA.DetailsDialog detailsDialog = null;	// javax.swing dialog box for release details
	private IPWProductSelectCA.CPToggleButton detailToggle = null; // shows or hides the release details dialog
	private ImageIcon buttonIcon = null;				// icon used for details
	
/** PUBLIC AND PROTECTED INTERFACE
 */
	
	/*  Constructor
	 */ 
	
	   public IPWReleaseCA()
	    {

	        super( screenTitle, null,

	                new ButtonNavArea.Configuration( 3,
	                        2,
	                        ButtonNavArea.DEFAULT_FLAGS ) );

	        /* add localization to screen title variable
	         */
	        screenTitle = Messages.localize( strings[4] );
	        title = screenTitle;
	        
	        /* add localization for page help text
	         */
            pageHelp = Messages.localize( strings[3] );

	        this.setLayout( new BorderLayout() );

	       /* The release select screen needs to listen for VCO user option
	        * selection (IPWSetVCOMsg) and to find the state of the source
	        */

	        CPMessageBroker.addMsgListener( IPWSetSourceRepoInfoMsg.getInstance(), this );
	        CPMessageBroker.addMsgListener( IPWSetVCOMsg.getInstance(), this );
	    }
	   
	   /**
	     * Clears all state and components of this screen
	     */ 
	    public void resetScreen()
	    {	
	    	if(selectedReleases != null){
	    		selectedReleases.clear();
	    		selectedReleases = null;
	    	}
	    	selectedVco = null;	    	
	    	sourceRepoInfo = null;
	    	lastSourceName = null;
	    	
	    	if(tablePanel != null){
	    		tablePanel.removeAll();
	    		tablePanel = null;
	    	}

	    	if(releaseTable != null){
	    		releaseTable.removeAll();
	    		releaseTable = null;
	    	}
	    	if(detailPanel != null){
	    		detailPanel.removeAll();
	    		detailPanel = null;
	    	}
	    	
	    	verticalScrollBar = null;
	    	
	    	if(detailEditor != null){
	    		detailEditor.removeAll();
	    		detailEditor = null;
	    	}
	    	
	    	releaseModel = null;
	    	
	    	removeAll();
	    	
			super.resetScreen();
	    }
	   
	    /* Retrieve source name and contents so that the initial the
	     * release select screen can be drawn.
	     * 
	     * @return	true if a release list was retrieved from the source
	     */

	public boolean setSource()
		{
		int    i;
		
			/* retrieve the source name and contents of the source
			 * and use an error message to report failures
			 */
		CPMessageBroker.sendMessage( IPWGetSourceRepoInfoMsg.getInstance() );

		if ( sourceRepoInfo == null )
			{
			StringBuffer msg = new StringBuffer( Messages.localize( strings[18] ) );
			Install.showMessage( 6, strings[23],
					new StringBuffer( Messages.localize( strings[12] ) ), msg );
			return false;
			}
			
		/* If the source is repeated do not reload the screen unless
		 * a release has no label.
		 */
		
		 if ( (lastSourceName != null)
				 &&
			 (lastSourceName.compareTo( sourceRepoInfo.getName() ) == 0)
				&&
			 (releaseModel != null)
			)
		     {
			 Boolean loadScreenFlag = true;
			 for ( i = 0 ; i < releaseModel.getRowCount() ; i++ )
				 {
					ProductSelectionController info = releaseModel.getInfoObject( i );
					if ( ( info != null ) && ( info.getLabel() == null ) )
						{
						loadScreenFlag = false;	
						}
					if (ContentArea.exitFlag != 0) break;
				 }

			 if (loadScreenFlag)
				 {
				 return true;
				 }
			 }

		  /* Remove current contents in case the file changed
		   */
		  this.removeAll();
		  SettingsView switchedSourceRepoInfo = this.sourceRepoInfo;
		  this.resetScreen();
		  this.sourceRepoInfo = switchedSourceRepoInfo;
		  lastSourceName = this.sourceRepoInfo.getName();
		  
		  /* Load the image icon used for release details
		   */
		  buttonIcon = InstallGUI.getImageIcon(strings[15]);
		  
		  ProductSelectionController[] releaseItems = sourceRepoInfo.getItems();
		  if ( ( releaseItems == null ) || ( releaseItems.length < 1 ) )
			{
			StringBuffer msg = new StringBuffer(
					Messages.localize( strings[13] ) );
			Install.showMessage( 6, strings[14],
					new StringBuffer( Messages.localize( strings[21] ) ), msg );
			return false;
			}

		  
		  /* release table
		   */
			
			
		  releaseModel = new ReleaseTableModel( releaseItems );   
		  if ( releaseModel == null )
		    {
		    StringBuffer msg = new StringBuffer(
		    		Messages.localize( strings[16] ) );
		    Install.showMessage( 6, strings[22],
		    		new StringBuffer( Messages.localize( strings[7] ) ), msg );
		    return false;
		    }

        releaseTable = new FocusJTable( releaseModel );
		
        releaseTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        
        /* Add support for custom drawing of the label, check box and button columns
         */
        releaseTable.setDefaultRenderer( String.class, new TableLabel() );
        releaseTable.setDefaultRenderer(Boolean.class, new TableCheck());
	    releaseTable.setDefaultRenderer(TableButton.class, new TableButton());
	    releaseTable.setDefaultEditor(TableButton.class, new ButtonEditor(new JCheckBox()));
        
        /* set column widths and have last column stretch horizontally
         */
        TableColumnModel releaseColumnModel = releaseTable.getColumnModel();
        releaseColumnModel.getColumn( 0 ).setMaxWidth( 20 );
        releaseColumnModel.getColumn( 0 ).setMinWidth( 20 );
        releaseColumnModel.getColumn( 1 ).setMaxWidth( 15 );
        releaseColumnModel.getColumn( 1 ).setMinWidth( 15 );
        releaseColumnModel.getColumn( 3 ).setMaxWidth( 20 );
        releaseColumnModel.getColumn( 3 ).setMinWidth( 20 );
        releaseColumnModel.setColumnSelectionAllowed( false );
        releaseColumnModel.setColumnMargin( 0 );
        releaseTable.setShowGrid( false );
        releaseTable.setName( strings[24] );
        if (UIManager.getLookAndFeel().getName().equals(strings[28])) {
        	releaseTable.setBackground(Color.WHITE);	
        }

		ListSelectionModel rowSM = releaseTable.getSelectionModel();
		rowSM.addListSelectionListener( new ListSelectionListener()
			{
			public void valueChanged( ListSelectionEvent event )
				{
				/*
				   Ignore extra messages
				  */
				if ( event.getValueIsAdjusting() )
					{
					return;
					}
				ListSelectionModel lsm = ( ListSelectionModel ) event.getSource();
				if ( !lsm.isSelectionEmpty() )
					{
					int selectedRow = lsm.getMinSelectionIndex();
					doCheckBox( selectedRow );
					}
				}
			});

		JScrollPane releaseScrollPane = new JScrollPane( releaseTable );
		releaseScrollPane.setBorder( null );
		releaseScrollPane.setFocusable( false );	
		releaseScrollPane.getHorizontalScrollBar().setFocusable( false );
		releaseScrollPane.getVerticalScrollBar().setFocusable( false );
		releaseScrollPane.getHorizontalScrollBar().setName( new String( strings[29] ) );
		releaseScrollPane.getVerticalScrollBar().setName( new String( strings[30] ) );
		releaseScrollPane.getViewport().setBackground(releaseTable.getBackground());
		
		/*  allow focus back to release table when clicking on list viewport (anywhere
		 *  outside of release rows
		 */
		releaseScrollPane.getViewport().addMouseListener( new MouseAdapter()
			{
			public void mouseClicked( MouseEvent event )
				{
				releaseTable.requestFocus();
				}
			} );
		
		JPanel regionPanel = new JPanel( new BorderLayout( 20, 10 ) );
		regionPanel.setBorder( new EmptyBorder( 5, 15, 0, 70 ) );
		regionPanel.setOpaque( false );
		regionPanel.add( new JLabel( Messages.localize( strings[25]) ), strings[31] );
		regionPanel.setBackground( Color.white );
		
		tablePanel = new JPanel( new BorderLayout() );
		tablePanel.add( releaseScrollPane, strings[10] );
		tablePanel.setName( strings[26] );
		tablePanel.setBorder( new LineBorder( releaseTable.getBackground() ) );

		/* create detail text pane
		 */
		detailEditor = new FocusJEditorPane();
		detailEditor.setContentType( strings[5] );
		detailEditor.setOpaque( true );
		detailEditor.setEditable( false );
		
		detailScrollPane = new JScrollPane( detailEditor );
		detailScrollPane.setBorder( null );
		detailScrollPane.setFocusable( false );
		detailScrollPane.getHorizontalScrollBar().setFocusable( false );
		detailScrollPane.getVerticalScrollBar().setFocusable( false );
		detailScrollPane.getHorizontalScrollBar().setName( new String( strings[33] ) );
		detailScrollPane.getVerticalScrollBar().setName( new String( strings[19] ) );

		/* get detail scroll bar for later scroll
		 */
		verticalScrollBar = detailScrollPane.getVerticalScrollBar(); 
		
		detailScrollPane.setName( strings[8] );
		detailScrollPane.getViewport().setOpaque( false );
		detailScrollPane.setOpaque( false );
		detailPanel = new JPanel( new BorderLayout() );
		detailPanel.setOpaque( false );
		detailPanel.setBorder( new LineBorder( Color.WHITE ) );
		detailPanel.add( detailScrollPane, strings[20] );

		/* JPanel around the release table and
		 * the button toggle and label for details 
		 */
		JPanel process = new JPanel( new BorderLayout() );
		process.setBackground( Color.WHITE );
		process.setOpaque( false );
		process.setBorder( new EmptyBorder( 0, 5, 10, 5 ) );
		
		if (!Settings.getInstance().isGuided() && !Settings.getInstance().isSilent() && !Settings.getInstance().isUpgrade()
			&& !GraphicsEnvironment.isHeadless()) 
		{		
			detailsDialog = new IPWProductSelectCA.DetailsDialog( detailPanel );	
			detailsDialog.addWindowListener( new WindowAdapter()
				{
				public void windowClosing( WindowEvent event )
					{
					closeDetailWindow();
					}
				} );
		}
		
		JPanel labelAndToggle = new JPanel( new BorderLayout() );
		labelAndToggle.setBackground( Color.WHITE );
		labelAndToggle.setOpaque( false );
		labelAndToggle.setBorder( new EmptyBorder( 0, 0, 20, 0 ) );

		AbstractAction buttonAction = new AbstractAction()
			{
			public void actionPerformed( ActionEvent event )
				{
				detailButtonClicked();
				}
			};

		detailToggle = new IPWProductSelectCA.CPToggleButton( buttonAction );
		JLabel blank = new JLabel( " ");
		blank.setBorder( new EmptyBorder( 11,0,10,0 ) );
		labelAndToggle.add( blank, strings[6] );
		labelAndToggle.add( detailToggle, strings[11] );
		
		process.add( labelAndToggle, strings[9] );
		process.add( tablePanel, strings[17] );
		this.add( process, strings[27] );
		this.add( regionPanel, strings[32] );	
		/* this call must come after the add content calls
		 */
		releaseTable.setRowSelectionInterval( 0, 0 );
		
		/* Preselect the releases of the install set, else those of the settings.
		 */
		if ( Install.getInstallSet() != null && Install.getInstallSet().getReleases() != null )
			{
			preselectReleases( Install.getInstallSet().getReleases() );
			}
		else
			{
			preselectReleases();
			}
		
		/* If there is only one release select it.
		 */
		if ( releaseItems.length == 1 )
			 {
		     releaseItems[0].applyState(true, Product.STATE_CUSTOM);
		     }
		
		/* If upgrade, modify or repair mode has been
		 * selected, automatically select all releases.
		 **/
		if ( Settings.getInstance().isUpgrade() || Settings.getInstance().isModify() || Settings.getInstance().isRepair() )
		 				{	
		 				for (i = 0; i < releaseItems.length; i++) {
		 					releaseItems[i].applyState( true, Product.STATE_CUSTOM );
		 				    if (ContentArea.exitFlag != 0) break;
		 				}
		 				}
		 		    
			return true;
		}
  /*  Make the detail window disappear
   */
  private void closeDetailWindow()
  	{
  		detailToggle.setSelected( false );
  		detailButtonClicked();
  		return;
  	}
	
	/* Show or remove the release details panel.
	 */
	private void detailButtonClicked()
		{
		if ( detailsDialog == null )
			{
			return;
			}
		if ( detailToggle.isSelected() )
			{
			detailsDialog.setVisible( true );
			detailToggle.setToolTipText( Messages.localize( strings[0] ) );
			if (ContentArea.exitFlag == 0) return;
			}
		detailsDialog.setVisible( false );
		detailToggle.setToolTipText( Messages.localize( strings[1] ) );
		}
	
	/*  Return the number of releases available in the source repository,
	 *  or 0 if the source is not known.
	 */
	public int getReleaseCount()
		{
		 if ( sourceRepoInfo == null )
		 	{
		  	return 0;
		  	}
		 ProductSelectionController[] releaseItems = sourceRepoInfo.getItems();
		 if ( releaseItems == null )
		 	{
		  	return 0;
		  	}
		return releaseItems.length;
		}
	
	/**  Verify that the user has indicated a valid release exit state
	 *  and determine the VCO for the selected releases.
	 * @return true if a valid release selection is found
	 */
	public boolean isValidExitState()
		{
		int i;
		
		boolean vcoUnknownFlag = false;		/* set true if vco has not been specified */
		
		 if ( selectedVco == null )
		 	{
			vcoUnknownFlag = true;
		  	}
		 
		 if (Settings.getInstance().legacyModeCheck())
			{
			 return true;
			}
		 
		 /* Collect the selected releases.
         * If a selected release is not complete, stay on this page
         */
		 
		 int rowCount = releaseModel.getRowCount();
		 
		 if (selectedReleases != null) {
			 selectedReleases.clear();
		 }
		 selectedReleases = new ArrayList();
			
		 for ( i = 0 ; i < rowCount ; i++ )
			{
			Boolean selection = ((Boolean)releaseModel.getValueAt(i, ReleaseTableModel.selectColumn));
							
			if( selection )
				{
				ProductSelectionController info = releaseModel.getInfoObject( i );

				/* If the selection has not been completed
				 * do not leave the screen
				 */
				if ( !info.hasItems() )
					{
					return false;	
					}
				selectedReleases.add( info );
				if (ContentArea.exitFlag != 0) return false;
				}
			if (ContentArea.exitFlag != 0) break;
			}
			
			/* If nothing was selected, stay on the page and display a message
			  * to direct the user
			  */ 
			 if ( selectedReleases.size() <= 0 )
				 {
				 StringBuffer explanation = new StringBuffer(
						 Messages.localize(  strings[37]  ) );
				 StringBuffer msg = new StringBuffer( Messages.localize(  strings[36]  ) );
				 Install.showMessage( 6, strings[38], explanation, msg );
				 return false;
				 }
			 else
			 	{
				 /* If only a single VCO is allowed, more than one
				 *  selected release keeps the user on the page. 
				 */
				 if ( selectedReleases.size() > 1 )
				 	{
				 	 if ( Settings.getInstance().isSingleVco() )
				 	 	{
						 StringBuffer explanation = 
                         		new StringBuffer( Messages.localize( strings[39]) );
						 StringBuffer detailedMessage = 
                         	    new StringBuffer( Messages.localize( strings[40] ) );
						 Install.showMessage( 6, strings[43], explanation, detailedMessage );
						 return false;
				 	 	}
				 	}
				}
				     
			  Iterator it = selectedReleases.iterator();
			  
			  /* Build the set of VCOs from the selected releases
			   */
			  HashSet vcoSet = new HashSet();
			   
			  while ( it.hasNext() )
				{
				ProductSelectionController info = (ProductSelectionController)it.next();
				
				if (info != null)
					{
					vcoSet = info.filterItems( vcoSet ); 
					}
				   if (ContentArea.exitFlag != 0) break;
				  }
			  
				
			 if ( vcoUnknownFlag == false )
				 {
				 /* If the existing VCO is not in the current selection,
				  * invalidate and reset the variable.
				  */
		  		if ((selectedVco != null) && !vcoSet.contains( selectedVco ) )
		  			{
		  			selectedVco = null;
		  			vcoUnknownFlag = true;
		  			}
				 }
			  
			  if (
				  ( ( Settings.getInstance().isGuided() && 
						 	( !Settings.getInstance().isModify() && 
							  !Settings.getInstance().isRepair()
							 )
						)
					||
				    Settings.getInstance().isMaintenance()
					||
					( Settings.getInstance().isAutomated() && ( Install.getLogDir() != null ) )	
				 )
				 )
				{
				IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
			       CPMessageBroker.sendMessage( msg );
	
			       String platformName = Settings.getInstance().getPlatformName();
			       Iterator its = msg.getPlatformList().iterator();
			       while ( its.hasNext() && ( selectedVco == null ) )
			    	{
			    	Platform platform = ( Platform ) its.next();
			        if ( ( platformName != null )
				         &&
			             ( platformName.compareToIgnoreCase( platform.getName() ) == 0 ) )         
		         		{
		        	 	selectedVco = platform.getVco(); 	
		         		}
			       if (ContentArea.exitFlag != 0) break;
			    	}	
				}
			  else
				{
			
				 /* Retrieve the platform list
				  */
				
				IPWGetPlatformListMsg msg = IPWGetPlatformListMsg.getInstance();
				CPMessageBroker.sendMessage( msg );
				
	             it = selectedReleases.iterator();
	             while ( it.hasNext() && selectedVco == null )
		  		{
		  			ProductSelectionController info = (ProductSelectionController)it.next();
		  			if (info != null)
		  				{
		  				selectedVco = info.getLabelText();
		  				}
		  			if (ContentArea.exitFlag != 0) break;
		  		}
				 
		  		/* If the vco is not known, look it up in the source
		  		 * and accept it if the selected releases contain it
		  		 */
				 if ( 
					(sourceRepoInfo != null) 
					 &&
					 (vcoUnknownFlag == true) 
				 	)
				 	{
					 String match = null;
					 
					 if (selectedVco != null){
					   match = sourceRepoInfo.getAttribute(selectedVco);
					 } else {
					   match = sourceRepoInfo.getAttribute(msg.getDefaultPlatform().getVco());	
					 }
					 
					 if (match != null && vcoSet.contains(match)) {
						 selectedVco = match;
					 } 
				 	}

			  		Iterator iti = selectedReleases.iterator();
			  		while (iti.hasNext() && selectedVco == null)
			  			{
			  			ProductSelectionController info = (ProductSelectionController)iti.next();
			  			if(info != null) 
			  				{
			  				selectedVco = info.getSummary();
			  				}
			  			if (ContentArea.exitFlag != 0) break;
			  			}
				}
			  
			  
			  if (selectedVco == null)
			  	 {
				 /* No VCO could be determined, show an error message
				  */
				 
				 StringBuffer msg = new StringBuffer(
					 	   Messages.localize( strings[44] ) );
				 StringBuffer explanation = new StringBuffer(
						 Messages.localize(  strings[45] ) );
				 
				 ErrorDetail errorDetail = new ErrorDetail(Messages.localize( strings[42] ) );
				 
				 Install.showMessage( 6, strings[41], msg, explanation, errorDetail );
				 return false;
			  	 }
			  
			 /* Publish the vco selection.
			  */
			  CPMessageBroker.sendMessage( new IPWSetVCOMsg( selectedVco, vcoSet ) );
		
			  /* Every selected release must be visible
			   */	
			  it = selectedReleases.iterator();
			  while ( it.hasNext() )
				{
				ProductSelectionController info = (ProductSelectionController)it.next();
				if( info != null )
					{
					if( !info.isVisible() )
						{
						return false;
						}
					}
				if (ContentArea.exitFlag != 0) break;
				}       
				                  
			  /* Every selected release must be valid
			   */
			  it = selectedReleases.iterator();
			  while ( it.hasNext() )
			    {
				  ProductSelectionController info = (ProductSelectionController)it.next();
				  
				  if( info != null )
					  {
					  if( !info.isValid() )
					  	{
						return false;     		
					  	}
					  }
				if (ContentArea.exitFlag != 0) break;
			    }            
			              
			  if (
					!Settings.getInstance().isGuided() &&
			    	!Settings.getInstance().isSilent() && 
			    	!Settings.getInstance().isUpgrade()
				  )
			  	{
				closeDetailWindow();
			  	}
              
		/*  All selections are available and complete.  Move to the next content area
		 */
		return true;
		}
	
	  /** Receive the name of the selected VCO
       * @param msg
       */
  public void setVCOMsgSent( IPWSetVCOMsg msg )
        {
        selectedVco = msg.getVCO();
        }
  
	/** Return a list of the currently selected releases
	 * 
	 * @return
	 *  A list of the release items selected on this screen.
	 *  */
	public ArrayList getSelectedReleases()
	{
		return selectedReleases;
	}
	
    /*  Retrieve the title for this screen
     * @return screenTitle
     */
    public String getScreenTitle()
        {
        return screenTitle;
        }

    /*  Retrieve the help topic of this screen: the key of its page help
     * @return the topic key
     */
    public String getHelpId()
        {
        return strings[3];
        }

    /* Retrieve the QA locator component for this screen
     * @return qaLocator
     */
    public String getQALocator()
        {
        if ( qaEnabled )
            return InstallGUI.SEPARATOR + strings[34] + 
                   InstallGUI.SEPARATOR + strings[35] 
                   + InstallGUI.SEPARATOR + locatorBase;
        else
            return qaLocatorDefault.intern();
        }


/*** MESSAGE SENT PROCESSING interface implementations
 */

public void setSourceRepoInfoMsgSent( IPWSetSourceRepoInfoMsg msg )
	{
	sourceRepoInfo = msg.getGUIInfo();
	}


   /**
    *  Show the description of the selected row
    * @param selectedRow
    */ 
   public void doCheckBox(int selectedRow)
   {      
	  detailEditor.setText((releaseModel.getValueAt(selectedRow, ReleaseTableModel.descriptionColumn)).toString()); 
      // Display top of new text
      detailEditor.setCaretPosition(0); 

   }
   
   
   /** Pre select the releases based on the Settings object
    *  @return
    *   True if at least one item was preselected on this screen.
    */
   public boolean preselectReleases()     
   	{
	boolean preselectionFlag = false;   
    // Get the release table model
    if ( releaseModel == null )
        {
        return preselectionFlag;
        }
   
       int rowCount = releaseModel.getRowCount();
       for ( int i = 0 ; i < rowCount ; i++ )
           {
          ProductSelectionController info = releaseModel.getInfoObject( i );
           
          if ( ( Settings.getInstance().isModify() ) || ( Settings.getInstance().isRepair() ) )
               {
         	  info.applyState( true, Product.STATE_CUSTOM );
         	  preselectionFlag = true;
         	  if ( !Settings.getInstance().isSelected( info.getLabel() ) )
         	  	{
         		Settings.getInstance().markSelected( info.getLabel() );
         	  	}
             }
          else
         	 {
		      if ( Settings.getInstance().isSelected( info.getLabel() ) )
		          {
		          info.applyState( true, Product.STATE_CUSTOM );
		          preselectionFlag = true;
		          if (ContentArea.exitFlag != 0)
		          	{
		        	info.applyState( false, Product.STATE_CUSTOM );
		          	}
		          }
		      else
		          {
		          info.applyState( false, Product.STATE_CUSTOM );
		          }
         	
         	 }
           if (ContentArea.exitFlag != 0) break;
           }
       
       return preselectionFlag;  
   	}
   
   /** Pre select the releases named in the passed
    *  ArrayList argument.
    *  
    *  @param releases
    *  The releases that are to be preselected
    *  @return
    *   True if at least one item was preselected on this screen.
    */
   public boolean preselectReleases(ArrayList releases)     
   	{
	boolean preselectionFlag = false;   
    // Get the release table model
    if ( releaseModel == null )
        {
        return preselectionFlag;
        }
    
    if ( (releases == null) || (releases.size() == 0) ){
    	return preselectionFlag;
    }

    int rowCount = releaseModel.getRowCount();

    for ( int i = 0 ; i < rowCount ; i++ )
        {
    	ProductSelectionController info = releaseModel.getInfoObject( i );
        	Iterator it = releases.iterator();
        	
        	while ( it.hasNext() ) 
	        	{    

        		String rlsName = (((MSITK_installSet.Rls)it.next()).getRlsName());

        	    if ( rlsName.compareTo( info.getLabel() ) == 0 )
			          {			 
			          info.applyState( true, Product.STATE_CUSTOM );
			          preselectionFlag = true;
			          if (ContentArea.exitFlag != 0)
			          	{
		        	    info.applyState( false, Product.STATE_CUSTOM );
			          	}
			          break;
			          }
			      else
			          {
			          info.applyState( false, Product.STATE_CUSTOM );
			          }
	        	  if (ContentArea.exitFlag != 0) break;
	        	}
        
          
          if (ContentArea.exitFlag != 0) break;
        }    
       return preselectionFlag;  
   	}
   
	/*  Remove all message listeners for this class.
	 */
	    public void removeAllMsgListeners()
	        {
	        removeMsgListenersHelper();
	        }

	    /** Helper method removes the local listeners.
	     */
	    private void removeMsgListenersHelper()
			{
            CPMessageBroker.removeMsgListener( IPWSetSourceRepoInfoMsg.getInstance(), this );
            CPMessageBroker.removeMsgListener( IPWSetVCOMsg.getInstance(), this );               
			}
	    
	    /** Return the text of the detail pane
	     * for testing
	     * @return
	     */
	    public String getText()
	    {
	    	if (detailEditor == null)
	    		{
	    		return null;
	    		}
	    	return detailEditor.getText();
	    }
	    
	    /**  Strip HTML from the release detail panel
	     * @return
	     */
	    public String getTextFromHTML()
	    	{
	    	String text = null;
	    	
	    	Document doc = detailEditor.getDocument();
	        int docLength = doc.getLength();         
	        try
	        {
	       	 text = doc.getText( 0, docLength );
	        }
	        catch (BadLocationException e)
	        {
	         e.printStackTrace();
	         text = new String( strings[2] + e.getMessage() );
	        }

	    	return text;
	    	}

	/** Internal table model that holds the release selections.
	 */
	class ReleaseTableModel extends AbstractTableModel
		{
		
		public static final int selectColumn = 0;
		public static final int iconColumn = 1;
		public static final int nameColumn = 2;
		public static final int buttonColumn = 3;
		public static final int descriptionColumn = 4;

		private final String[] columnNames =
			{    "",
				 "",
				 "",
				 ""
			};

		private ProductSelectionController[] infoObjects = null;
		private String emptyValue = new String( "" );

		/**	Constructor.
		 * @param items
		 */
		public ReleaseTableModel( ProductSelectionController[] items )
			{
			int i;
			
			this.infoObjects = items;
			for ( i = 0 ; i < infoObjects.length ; i++ )
				{
				/* initialize release state to OK and unselected
				 */
				infoObjects[i].applyState( false, Product.STATE_OK );
				if (ContentArea.exitFlag != 0) break;
				}
			}

	    /**  Return number of columns in the table 
	     * @return number of columns
	     */ 
	    public int getColumnCount()
	    	{
	        return columnNames.length;
	    	}

	    /**  Return the number of rows in the table
	     * @return int
	     */
	    public int getRowCount()
	    	{
	        if ( infoObjects == null )
	            return 0;
	       
	        
	        return infoObjects.length;
	    	}

	    /**  Return the name of the column
	     * @param col
	     * @return column name
	     */
	    public String getColumnName( int col )
	    	{
	        return columnNames[col];
	    	}

	    /**  Return the data value for a given row and column.
	     * @param row
	     * @param col
	     * @return column value
	     */
	    public Object getValueAt( int row, int col )
	    	{
	        /* no info yet before retrieval
	         */
	        if ( infoObjects == null )
	        	{
	            return null;
	        	}
	       
			if( col == selectColumn)
				{
				return new Boolean( ( infoObjects[row].isApplied()));
				}
			if( col == nameColumn)
				{
				return infoObjects[row].getLabel();
				}	
			if(col == buttonColumn)
				{
				return new TableButton();
				}
			if( col == descriptionColumn)
				{
				String desc;
				boolean includeVCO;
				try
					{
					includeVCO = ! ( Settings.legacyMode );
					desc = infoObjects[row].buildDescription( false, includeVCO ).toString();
					}
				catch ( Exception e )
					{
					desc = "";
					}
	
				return desc;
				}
	        return emptyValue;    
	    	}

	    /**  Return the proper table object class instance for the column.
	     * Return null for a null object
	     * @param col
	     * @return Class type for a column
	     */
	    public Class getColumnClass( int col )
	    	{
	        Object valueAt = getValueAt( 0, col );
	        if ( valueAt != null )
	            return valueAt.getClass();
	        return null;
	    	}
	    
	    /**  Only the select and button columns are editable
	     * @param row
	     * @param col
	     * @return true for an editable cell
	     */
	    public boolean isCellEditable( int row, int col )
	        {
	        if(( col != selectColumn ) && ( col != buttonColumn ))
	        	{
	        	return false;
	        	}
	        return true;
	        }

	    public void setValueAt( Object value, int row, int col )
	    	{
	        
	    	/* Apply the selection state of the release
	         */
	        if( col == selectColumn )
	            infoObjects[row].applyState( (( Boolean )value).booleanValue(), Product.STATE_CUSTOM );
	        fireTableCellUpdated( row, col );
	    	}

	    /** Return a specific release object
	     * @param row
	     * @return entry
	     */
	    public ProductSelectionController getInfoObject( int row )
	    	{
	        if ( infoObjects == null )
	            return null;
	        if ( row > infoObjects.length )
	            return null;
	        return infoObjects[ row ];
	    	}
	}

	class ButtonEditor extends DefaultCellEditor
		{
    	protected JButton button;
    	private boolean pressed;
	
    	public ButtonEditor( JCheckBox checkBox )
    		{
            super( checkBox );
            button = new JButton();
            button.setOpaque( true );
            button.setMargin( new Insets( -1,-1,-1,-1 ) );
            button.setBorderPainted( false );
            button.setFocusPainted( false );
            button.setContentAreaFilled( false );
			button.setIcon( buttonIcon );
			button.addActionListener(
				new ActionListener()
					{
					public void actionPerformed( ActionEvent e )
						{
						fireEditingStopped(); //Make the renderer reappear.
						}
					});
    		}
	
    	public Component getTableCellEditorComponent( JTable table, Object value, 
    			 boolean isSelected, int row, int column )
    		{
            pressed = true;
            return button;
    		}
	
    	public Object getCellEditorValue()
    		{
    		if ( pressed )
    			{
				detailToggle.doClick();
    			}
    		pressed = false;
            return new String( "" );
    		}
	
    	public boolean stopCellEditing()
    		{
            pressed = false;
            return super.stopCellEditing();
    		}

    	protected void fireEditingStopped()
    		{
            super.fireEditingStopped();
    		}
		}

	public class TableButton extends JButton
	implements TableCellRenderer
		{
		public TableButton()
			{
            super();
            setMargin( new Insets( -1,-1,-1,-1 ) );
            setOpaque( true );
            setBorderPainted( false );
            setFocusPainted( false );
            setContentAreaFilled( false );
			setIcon( buttonIcon );
			}
		
	    public Component getTableCellRendererComponent( JTable table, Object value,
	    	boolean isSelected, boolean hasFocus, int row, int column )
	    	{ 
			if ( value == null )
				{
				return this;
				}
			
			if ( isSelected )
				{
				setEnabled( true );
				setIcon( buttonIcon );
				if (ContentArea.exitFlag == 0) return this;
				}
				
			setIcon( null );
			setEnabled( false );			
			
	    	return this;
	    	}
		}

	public class TableCheck extends JCheckBox
	implements TableCellRenderer
		{
		public TableCheck()
			{
			super();
			setOpaque( true );
			}
		
	    public Component getTableCellRendererComponent( JTable table, Object value,
	    	boolean isSelected, boolean hasFocus, int row, int column )
	    	{ 
			setSelected( (Boolean)value );
			
			if ( isSelected )
				{
				setBackground( InstallGUI.highlightColor );
				if (ContentArea.exitFlag == 0) return this;
				}
				
			setBackground( Color.WHITE );
	    	return this;
	    	}
		}
	
	public class TableLabel extends JLabel
	implements TableCellRenderer
		{
	        public TableLabel()
	        	{
	            super();
	            setOpaque( true );
	            setFont( new Font( Install.fontName, Font.PLAIN, 12 ) );
	        	}
	        
            /* Show the full text as tool tip if it does not fit in the name column
             * @return ToolTipText
         */
            public String getToolTipText(MouseEvent event) {
            FontMetrics fm = getFontMetrics(this.getFont());  
            String strText = this.getText();
            if (fm.stringWidth(strText) > releaseTable.getColumnModel().getColumn(ReleaseTableModel.nameColumn).getWidth()) {  
                return strText; 
             } else {
                return null;
             }

	        }	   
            
           public Component getTableCellRendererComponent( JTable table, Object value,
	    	boolean isSelected, boolean hasFocus, int row, int column )
               { 
                setText( (String)value );
                
                if ( isSelected )
                {
                	setBackground(InstallGUI.highlightColor);
                	if (ContentArea.exitFlag == 0) return this;
                }
                setBackground(Color.WHITE);
                return this;
                }
		}
	
	/** Extend JTable to add enter and tab key handling
	 */
	public class FocusJTable
	extends JTable
	implements FocusListener
		{
			
	        /*  Internal variables
	        */
	        private Border savedBorder = null;
	        private Border focusBorder = null;

	        /** Constructor
	         */
	        public FocusJTable( ReleaseTableModel model )
	        	{
	            super( model );
	            addFocusListener( this );
	            setFont( new Font( Install.fontName, Font.PLAIN, 12 ) );
				setTableHeader( null );
	        	}
	        
	        /*  Extend method to add enter and tab key handling
	        */
	        protected void processKeyEvent( KeyEvent e )
	        	{
	        	/* If an enter event was received select the next row
	        	 */
				if ( ( e.getKeyCode() == KeyEvent.VK_ENTER )
						&&
					 ( e.getID() == KeyEvent.KEY_PRESSED )
						)
					{
					int selectedRow = getSelectedRow();
					int nextRow = selectedRow + 1;
					 if ( nextRow >= getRowCount() )
						{
						 nextRow = 0;
						}
					 changeSelection( nextRow, 0, false, false );
					}
		
	            /* Let the table handle all keys except tab
	             */
	            if ( e.getKeyCode() != KeyEvent.VK_TAB )
	            	{
	                super.processKeyEvent( e );
					if (ContentArea.exitFlag == 0) return;
	            	}
	            /* this allows a tab to process forward correctly
	             */
	            if ( ( e.getID() == KeyEvent.KEY_PRESSED ) )
	                {
	                /* shift tab moves the focus backward
	                 */
	                if ( e.getModifiers() == InputEvent.SHIFT_MASK )
	                	{
	                	transferFocusBackward();
						if (ContentArea.exitFlag == 0) return;
	                	}
	                transferFocus();
	                }
	        	}
	        
	        public void focusGained( FocusEvent evt )
	        	{
	        	}

	        public void focusLost( FocusEvent evt )
	        	{
	        	}
	        
	        public boolean qaRelSel( boolean selectFlag, String releaseName )
	          {
	          boolean	qaFoundFlag = false;
	          int		i;
	          
	          for ( i = 0 ; i < releaseModel.getRowCount() ; i++ )
	              {
	              ProductSelectionController info = releaseModel.getInfoObject( i );
	              if( releaseName.compareToIgnoreCase( info.getLabel() ) == 0 )
	                  {
	        		  info.applyState( selectFlag, Product.STATE_READY );
	                  qaFoundFlag = true;
	                  
	            	  releaseTable.setRowSelectionInterval( i, i ); 
	                  }
					if (ContentArea.exitFlag != 0) break;
	            }
	          return qaFoundFlag;
	        }
	    }

	public class FocusJEditorPane
	extends JEditorPane
	implements FocusListener, HyperlinkListener
	{

        /*  Internal variables
        */
        private Border savedBorder = null;
        private Border focusBorder = null;

        public FocusJEditorPane()
        	{
            /* Add focus listener for the border highlight
             * and hyperlink listener for URLs in text
             */
            addFocusListener( this );
            setFont( new Font( Install.fontName, Font.PLAIN, 12 ) );
            addHyperlinkListener( this );
        	}
        
        /*  Extend method to scroll the detail text by keys
        */
        protected void processKeyEvent( KeyEvent e )
        	{
            switch ( e.getKeyCode() )
                {
                case KeyEvent.VK_DOWN:
                    {
                    verticalScrollBar.setValue( verticalScrollBar.getValue() + verticalScrollBar.getBlockIncrement() );
					if (ContentArea.exitFlag == 0) return;
                    }
                    
                case KeyEvent.VK_UP:
                    {
                    verticalScrollBar.setValue( verticalScrollBar.getValue() - verticalScrollBar.getBlockIncrement() );
					if (ContentArea.exitFlag == 0) return;
                    }
                    
                case KeyEvent.VK_HOME:
                    {
                    Point pos = detailScrollPane.getViewport().getViewPosition();
                    pos.y = 0;
                    detailScrollPane.getViewport().setViewPosition( pos );
                    detailScrollPane.revalidate();
                    if (ContentArea.exitFlag == 0) return;
                    }
                    
                case KeyEvent.VK_END:
                    {
                    Point pos = detailScrollPane.getViewport().getViewPosition();
                    pos.y = getHeight() - 1;
                    detailScrollPane.getViewport().setViewPosition( pos );
                    detailScrollPane.revalidate();
                    if (ContentArea.exitFlag == 0) return;
                    }
                    
                case KeyEvent.VK_PAGE_DOWN:
                    {
                    if ( e.getID() != KeyEvent.KEY_RELEASED )
                        return;
                    Rectangle rect = detailScrollPane.getViewport().getViewRect();
                    Point pos = detailScrollPane.getViewport().getViewPosition();
                    pos.y = pos.y + rect.height - 20;
                    int max = getHeight() - 1;
                    if ( pos.y + rect.height - 20 >= max )
                        pos.y = max;
                    detailScrollPane.getViewport().setViewPosition( pos );
                    detailScrollPane.revalidate();
                    if (ContentArea.exitFlag == 0) return;
                    }
                    
                case KeyEvent.VK_PAGE_UP:
                    {
                    if ( e.getID() != KeyEvent.KEY_RELEASED )
                        return;
                    Rectangle rect = detailScrollPane.getViewport().getViewRect();
                    Point pos = detailScrollPane.getViewport().getViewPosition();
                    pos.y = pos.y - rect.height + 20;
                    if ( pos.y < 0 )
                        pos.y = 0;
                    detailScrollPane.getViewport().setViewPosition( pos );
                    detailScrollPane.revalidate();
                    if (ContentArea.exitFlag == 0) return;
                    }
                    
                default:
                    if ( e.getKeyCode() != KeyEvent.VK_TAB )
                    	{
                        super.processKeyEvent( e );
                    	}
                }
        	}

        public void focusGained( FocusEvent evt )
        	{
            if ( savedBorder == null )
            	{
                savedBorder = detailPanel.getBorder();
                focusBorder = new LineBorder( InstallGUI.focusColor );
            	}
            detailPanel.setBorder( focusBorder );
        	}

        public void focusLost( FocusEvent evt )
        	{
            detailPanel.setBorder( savedBorder );
        	}
        /*  Process URL hyperlinks in JEditorPane
        * @param hle
        */ 
        public void hyperlinkUpdate( HyperlinkEvent hle )
        	{
            if ( hle.getEventType().equals( HyperlinkEvent.EventType.ACTIVATED ) )
            	{
                try
                	{
                	Install.launchFile( hle.getDescription() );
                	}
                catch ( Exception ex )
                	{
                	ex.printStackTrace();
                	}
            	}
        	}
        }

	/** Decodes an obfuscated string literal.
	 */
	private static String decode( String s )
		{
		char[] chars = s.toCharArray();
		for ( int n = 0 ; n < chars.length ; n++ )
			{
			int key;
			switch ( n % 5 )
				{
				case 0:
					key = 26;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 1;
					break;
				}
			chars[n] = (char) ( chars[n] ^ key );
			}
		return new String( chars ).intern();
		}
   	
 		private static final String[]	strings;
		
		static
		{
		strings = new String[]
		{
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
				decode( "" ),
		};
		locatorBase = new String( strings[46] );
		screenTitle = Messages.localize( decode( "" ) );
		pageHelp = Messages.localize( decode( "" ) );
		qaLocatorDefault = InstallGUI.SEPARATOR + HomeContentArea.qaLocatorRoot + InstallGUI.SEPARATOR
				+ HomeContentArea.qaLocatorSection + InstallGUI.SEPARATOR + locatorBase;
		}		
}
