package com.raltetor.install.toolkit;

import com.raltetor.install.controlpanel.ControlPanelController;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.NetUtil;
import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.toolkit.components.TK_Header_Area;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class MSITK_installSet extends DefaultHandler{

  private ArrayList rlsList = null;

	private String source = null;
	private String target = null;
  // Alternate doc tree
  private String docTarget = null;
  
  private String desiredVCO = null;
  private String rebootFlag = null;

	/**
	 * A reference to the SAX parser
	 */
	public XMLReader m_xmlParser = null;

	/**
	 * An input stream for XML text used by the parser
	 */
	public InputStream IS = null;
	public GZIPInputStream zIS = null;
	public ZipFile misFile = null;
	/**
	 * A stack to hold the current element of the XML file
	 * (used for error checking only)
	 */
	public Stack m_currentElement = null;

	/**
	 * The size of the buffer for the release list
	 */
	static public int BUFFER = 2048;

	/**
		* The input stream to be read
		*/
	public InputStream m_fileInput = null;


	/**
	  * The input source which defines how an XML document is read
	  */
	public InputSource is = null;

	Rls currentRls = null;

  public boolean showEULA = true;
  public boolean showConfirmation = true;
  public boolean autoExit = false;
  public boolean skipInstall = false;

  public ArrayList selectedReleases = null;
  public ArrayList userSelectedProducts = null;

  public boolean skipSBLF = false;
  public boolean useADL = false;
  
  public boolean installDocOnly = false;
  public boolean installSWOnly = false;
  public boolean installSWandDoc = false;
  
  public String userSelectedLocale = null;
  public int SBLFTimout = 60; // default time limit

  public boolean autoSelectProducts = true;
  public String accessPath = null;
  
  // session mode defaults
  public boolean repairMode = false;
  public boolean quickInstall = false;
  
  // saves the path passed into the install set
  public String inputPath = null;
  
  // Time stamp from MIS file
  public String timeStamp = null;

  public boolean downloadOnly = false;
  
  public DirectorCallback33.ShowProductSelectionEvent prodSelEvent;
  
  // Products I should not display custom EULAs for
  public ArrayList skipCustomEulaProducts = null;
  // True if there is ever a custom EULA
  public boolean hasCustomEula = false;

	/**
	 * Decoded strings
	 */
  private static final String [] strs = decodeStrings();
	public static boolean flag;
	
	/**
	 * Creates a new MSITK_installSet object
	 */
	public MSITK_installSet() {
		rlsList = null;
		if ( flag ) {
			TK_Header_Area.b += 1;
		}
	}
  /**
   * Adds a release to list. Used to populate the list from files,
   * APIs and the like.
   *
   * @param releaseName name of the release
   * @return Rls The release added
   */
	public Rls addRelease(String releaseName)
	{
		Rls rls = new Rls(releaseName);
		if (rlsList == null)
			rlsList = new ArrayList();
		rlsList.add(rls);
		return rls;
	}  
  /**
   * Get the number of releases in the list
   *
   * @return int count of releases, zero if none
   */
	public int getRlsCount()
	{
		int count = 0;
		if (rlsList == null)
			return 0;
		count = rlsList.size();
		return count;
	}
  /**
   * Get a Rls object by name
   *
   * @param name String name of the Rls
   * @return Rls the requested Rls instance
   */
	public Rls getSpecificRelease(String name)
	{
		Rls rls = null;
		if (rlsList == null)
			return null;
		for (int i = 0; i < rlsList.size(); i++) {
			rls = (MSITK_installSet.Rls) rlsList.get(i);
			if (rls.getRlsName().equals(name))
				break;
			rls = null;
		}
		return rls;
	}
  /**
   * Set the INSTALLLOCATION path
   *
   * @param source String path
   */
	public void setSource(String source)
	{
		this.source = source;
	}
  /**
   * Get the INSTALLLOCATION path
   *
   * @return String source path
   */
	public String getSource()
	{
		return source;
	}
  /**
   * Set INSTALLDIR path
   *
   * @param target String path
   */
	public void setTarget(String target)
	{
		this.target = target;
	}
  /**
   * Get INSTALLDIR path
   *
   * @return String target path
   */
	public String getTarget()
	{
		return target;
	}

  /**
   * Set alternate HTML doc tree
   *
   * @param docTarget String path
   */
	public void setDocTarget(String docTarget)
	{
		this.docTarget = docTarget;
	}
  
  /**
   * Get alternate HTML doc tree
   *
   * @return String target path
   */
	public String getDocTarget()
	{
		return docTarget;
	}
  
  /**
   * Set whether ADL may be used
   */  
	public void setADL(boolean ADL) 
	{
		useADL = ADL;
	}

  /**
   * Whether ADL may be used
   */  
	public boolean ok2useADL() 
	{
		return useADL;
	}
  /**
   * Set the option to install doc only
   * 
   * @param docOnly boolean value to install doc only
   */
  public void setInstallDocOnly(boolean docOnly) 
  {
    this.installDocOnly = docOnly;
    if( docOnly )
      installSWandDoc = false;
  }
  /**
   * Set the option to install sw only
   * 
   * @param swOnly boolean value to install sw only
   */
  public void setInstallSWOnly(boolean swOnly) 
  {
    this.installSWOnly = swOnly;
    if( swOnly )
      installSWandDoc = false;
  }  
  /**
   * Set the option to install sw and doc - typical install
   *
   * @param swAndDoc boolean value to install sw and doc
   */
  public void setInstallTypical(boolean swAndDoc) 
  {
    if ( swAndDoc )
      installSWOnly = false;
    if ( swAndDoc )
      installDocOnly = false;
    installSWandDoc = swAndDoc;
  }
  
  /**
   * To check whether doc only option is selected
   * 
   * @return boolean value indicating doc only option to be true or false
   */
  public boolean getDocOnlyOption()
  {
    return installDocOnly;
  }

  /**
   * To check if sw only option is selected
   * 
   * @return boolean value indicating sw only option to be true or false
   */
  public boolean getSWOnlyOption()
  {
    return installSWOnly;
  }

  /**
   * To check if typical option is selected
   * 
   * @return boolean value indicating typical option to be true or false
   */
   public boolean getTypicalOption()
  {
    return installSWandDoc;
  }
  
  /**
   * Sets the install related options
   *
   * @param installOption String value
   */
  public void setInstallOption(String installOption)
  {
    if( installOption.compareToIgnoreCase(ControlPanelController.installDocOnlyValue) == 0 )
    {
      setInstallDocOnly(true);
      if( !flag )
        return;
    }
    if( installOption.compareToIgnoreCase(ControlPanelController.installSoftwareOnlyValue) == 0 )
    {
      setInstallSWOnly(true);
      if( !flag )
        return;
    }
    installSWandDoc = true;
  }

  /**
   * Get the AccessPath
   *
   * @return String
   */
	public String getAccessPath()
	{
		return accessPath;
	}

  /**
   * Set the AccessPath
   *
   * @param accessPath String
   */
	public void setAccessPath(String accessPath)
	{
		this.accessPath = accessPath;
	}  

  /** 
   * Set the value for auto exit flag
   *
   *@param exit flag
   */
  public void setAutoExit(boolean exit )
  {
     this.autoExit = exit;
  }

  /** 
   * Get the value for auto exit flag
   *
   *@return auto exit flag
   */
  public boolean getAutoExit()
  {
     return autoExit;
  }
  /**
   * Set show confirmation value
   *
   * @param tf boolean flag
   */
  public void setShowConfirmation(boolean tf)
  {
    this.showConfirmation = tf;
  }
  /**
   * TO CHECK whether to show the confirmation dialogue or not
   *
   * @return boolean value
   */
  public boolean okTOShowConfirmation()
  {
    return showConfirmation;
  }  
  /**
   * Set show EULA value
   *
   * @param showeula boolean flag
   */
  public void setShowEULA(boolean showeula)
  {
    this.showEULA = showeula;
  }
  /**
   * TO CHECK whether to show the EULA or not
   *
   * @return boolean value
   *
   */
  public boolean showEULA()
  {
    return showEULA;
  }  
  /**
   * Set the DesiredVCO
   *
   *@param desiredVCO String
   */
	public void setVCO(String desiredVCO)
	{
		this.desiredVCO = desiredVCO;
	}  
  /**
   * Get the DesiredVCO value
   *
   *@return String
   */
	public String getVCO()
	{
		return desiredVCO;
	}
  /**
   * Get the user selected locale
   *
   * @return String
   */
	public String getLanguage()
	{
		return userSelectedLocale;
	}
  
  /**
   * Get the timout value for SBLF
   *
   * @return int
   */
  public int getSBLFTimout()
  {
    return SBLFTimout;
  }
  /**
   * Set the reboot flag
   *
   *@param rebootFlag String
   */
     public void setRebootFlag(String rebootFlag)
    {
          this.rebootFlag = rebootFlag;
    }
    /**
     * Get the reboot flag value
     *
     *@return String
     */
     public String getRebootFlag()
    {
          return rebootFlag;
    }
    public ArrayList getReleases() {
    return rlsList;
    }   
    
  /**
   * Returns value of autoSelectProducts variable.
   * True by default.
   *
   * @return boolean value of autoSelectProducts
   */
  public boolean isAutoSelectProducts()
  {
    return autoSelectProducts;
  }
  
  /**
   * Returns boolean flag indicating repair mode being set.
   *
   * @return boolean value of repairMode
   */
  public boolean isRepairMode()
  {
    return repairMode;
  }
  
  /**
   * Returns boolean flag indicating quick mode being set.
   *
   * @return boolean value of quickInstall
   */
  public boolean isQuickInstall()
  {
    return quickInstall;
  }
  
  /**
   * Returns the path (if any) used to enter an install set.
   *
   * @return Path as entered
   */
  public String getInputPath()
  {
    return inputPath;
  }
  
  /**
   * Set the value for autoSelectProducts // true or false
   *
   *@param autoSelectFlag boolean
   */
	public void setAutoSelectProducts(boolean autoSelectFlag)
	{
		this.autoSelectProducts = autoSelectFlag;
	}
  
	private void setTimeStamp(String tStamp) {
	  this.timeStamp = Install.formatDate(tStamp);
	}

	public String getTimeStamp() {
	  return this.timeStamp;
	}
	
	public boolean isDownloadOnly() {
		return this.downloadOnly;
	}
	
  /**
   * Populates this install set from the given path
   * @param path String
   */
  public void populateInstallSet(String path)
  {
      if(path.toUpperCase(Locale.ENGLISH).indexOf(strs[28]) != -1) {
        parseMISFile(path);
        if( !flag )
          return;
      }
      if(path.toUpperCase(Locale.ENGLISH).indexOf(strs[26]) != -1) {
        parseMIBFile(path);
        if( !flag )
          return;
      }
      // Otherwise parse the release list file under the path if it exists
      String tempPath = path + File.separator + strs[24] + File.separator + strs[25] + strs[27];
      File tempFile = new File(tempPath);
      if (tempFile.exists() == true) {
        parseFile(tempPath);
      }
  }
  
  

  /**
   * To copy all the elements of the parent InstallSet to the install set received as parameter.
   *
   *@param thisSet target install set
   *
   */
  
  public void copyInfo(MSITK_installSet thisSet)
  {
    thisSet.setSource(this.getSource());
    thisSet.setTarget(this.getTarget());
    thisSet.setDocTarget(this.getDocTarget());
    
    thisSet.setADL(this.ok2useADL());
    
    thisSet.setInstallDocOnly(this.getDocOnlyOption());
    thisSet.setInstallSWOnly(this.getSWOnlyOption());
    thisSet.setInstallTypical(this.getTypicalOption());
    
    thisSet.setAccessPath(this.getAccessPath());
    thisSet.setAutoExit(this.getAutoExit());
    thisSet.setShowEULA(this.showEULA());
    thisSet.setShowConfirmation(this.okTOShowConfirmation());
    thisSet.setTimeStamp(this.getTimeStamp());
  }

  public ArrayList getSelectedReleases()
  {
    return selectedReleases;
  }
 
  public boolean hasRelease() {
    if(rlsList == null) {
      return false;
    } else {
      return (rlsList.size() > 0);
    }
  }

  public boolean hasProducts() {
    int prodCount = 0;
    ArrayList rls = getReleases();
    if (rls != null) {
      Iterator i = rls.iterator();
      while (i.hasNext()) {
        Rls rel = (Rls)i.next();
        prodCount += rel.getProdCount();
        if( flag )
          break;
      }
    }
    return (prodCount > 0);
  }

  public ArrayList getProductsForThisRelease(String rlsName)
  {
    if( getSpecificRelease(rlsName) == null)
      return null; 

    return getSpecificRelease(rlsName).getProductList();
  }
	/**
	 * Parses MIS input.
	 * @param MISFile MIS file
	 */
  public void parseMISFile(String MISFile)
  {
    try {
      misFile = new ZipFile(MISFile);
      // open up the file as a zip and look for the release list entry
      Enumeration e = misFile.entries();
   
      while (e.hasMoreElements()) {
        ZipEntry ze = (ZipEntry) e.nextElement();
        if( ze.toString().endsWith(strs[15]) ) {
          // Found the XML - save it
          IS = misFile.getInputStream(ze);
          zIS = 
            new GZIPInputStream(IS, MSITK_installSet.BUFFER);
          m_fileInput = zIS;
          parseReleaseList(m_fileInput);
          break;
        }
        if( flag )
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Parses MIB input.
   *
   * @param MIBFile MIB file
   */
  public void parseMIBFile(String MIBFile) {
    try {
      if ( Install.validateInstallPath(MIBFile, true ) ) {
        if ( Install.getSourceEntries() != null ) {
          ArchiveEntry readFrom = ArchiveEntry.findEntry(strs[36]);
          // Open the input stream
          BufferedInputStream bs = new BufferedInputStream( new FileInputStream
            ( MIBFile ) );
          // Move to the input stream offset
          long noRead = 0L, remaining = readFrom.getOffset();
          do {
            noRead = bs.skip( remaining );
            if ( noRead <= 0L )      // EOF reached
              break;
            remaining -= noRead;
          } while ( remaining != 0L );
                  // Put the file contents in ByteArrayInputStream
          byte readBuffer[] = new byte[ (int)( readFrom.getLength() + 1L ) ];
          bs.read( readBuffer, 0, (int)readFrom.getLength() );
          IS = new ByteArrayInputStream( readBuffer );
          bs.close();
        }
        zIS = 
          new GZIPInputStream(IS, MSITK_installSet.BUFFER);
        m_fileInput = zIS;
        // Parse as before
        parseReleaseList(m_fileInput);
      }
    } catch (Exception e) {
      System.out.println(e.getMessage()); 
    }
  }
  
  /**
	 * Parse the URL string given in the command line
	 * returns 0 if all goes well
	 */
	public int parseURL(String urlText) 
	{
    if(!Settings.webAccessEnabled)
      return 1;
   try
    {
      URL url = new URL(NetUtil.encodeUrl(urlText.replace('\\','/')+""+strs[0]+""+strs[3]+strs[1]));

      if (!NetUtil.urlExists(url.toString()))
      {
        if(NetUtil.isAccessDenied(url.toString()))
        {
          if(NetUtil.isUpdateRequired())
        	  return 2;
          else
        	  return 3;
        }
        if (NetUtil.isNotFound(url.toString())) {
          return 5;
        }
      }

      InputStream stream;
      // Open the stream directly or through a connection carrying the request property
      if (NetUtil.isDirectUrl(url.toString())) {
        stream = url.openStream();
      } else {
        URLConnection conn = url.openConnection();
        conn.setRequestProperty(strs[2], NetUtil.getRequestHeaderValue());
        stream = conn.getInputStream();
      }

      this.m_fileInput = new GZIPInputStream(stream, MSITK_installSet.BUFFER);
      parseReleaseList(m_fileInput);
      return 0;
    }
    catch(IOException e2)
    {
      e2.printStackTrace();
      return 4;
    }
	}

	/**
	 * Parse the release list from the current input stream
	 *
	 * @param stream input stream
	 */
	public void parseReleaseList(InputStream stream)
	{
		try {

			is = new InputSource(m_fileInput);

			// create the parser
			try {
                          if(Install.cancelled2) {
                            m_xmlParser = 
                              XMLReaderFactory.createXMLReader(strs[16]);
                          } else {
                             m_xmlParser = XMLReaderFactory.createXMLReader(strs[21]);
                          }

              
				m_xmlParser.setFeature(strs[20], false);
				m_xmlParser.setFeature(strs[18], false);
			} catch (SAXException se) {
				Install.showMessage(6, strs[19], new StringBuffer(Messages.localize(strs[22])), 
			new StringBuffer(Messages.localize(strs[17])), new ErrorDetail(Messages.localize(strs[23]) + 
							se.getMessage()));
			}

			// Set the ContentHandler to this instance
			m_xmlParser.setContentHandler(this);

			// Set the ErrorHandler to this instance - needed for fatal errors
			m_xmlParser.setErrorHandler(this);

			// Do not resolve external entities, where the parser supports it
			try {
				m_xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				m_xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}

			// The current element we are processing - push/pop, just for error checking
			m_currentElement = new Stack();
			// Run the parser
			m_xmlParser.parse(is);

			is = null;
			m_fileInput.close();
			m_fileInput = null;

		} catch (Exception e) {
			e.printStackTrace();       
		}
	}

	/**
	 * Parse release list file.
	 * @param rlsFile release list file
	 */
	public void parseFile(String rlsFile)
	{
                String fName = Install.toAbsolutePath(rlsFile);
                try {
                        File file = new File(fName);
			if (file.exists())
			{
				m_fileInput = new GZIPInputStream(new FileInputStream(fName), MSITK_installSet.BUFFER);
			}		
			parseReleaseList(m_fileInput);
		} catch (Exception e3) {
	                e3.printStackTrace();       
		}

	}
	
	//////////////
	//
	// CallBack Methods
	// [these are referenced from the xml parser]
	//
	//////////////

	/**
	 * This method is called at the begining of every element tag
	 * @param uri The Namespace Uniform Resource Identifier  (Possibly empty)
	 * @param local The local name (possibly empty)
	 * @param elementName The element type name
	 * @param attributes The specified or defaulted attributes
	 */
        
    public void startElement(String uri, String local, String elementName, Attributes attributes) throws SAXException
    {

      // set the current element, for error checking
      m_currentElement.push(local);

      String releaseDate = null;
      if (local.equals(strs[9])) 
      {
        currentRls = addRelease(attributes.getValue(strs[8]));
        releaseDate = attributes.getValue(strs[11]);
        if(releaseDate != null) {
          currentRls.addReleaseDate(releaseDate);
        }
      }
    
      if (local.equals(strs[6])) 
      {     
        MSITK_installSet.Prod prod = new MSITK_installSet.Prod(
          attributes.getValue(strs[12]),
          attributes.getValue(strs[13]),
          attributes.getValue(strs[5]) );
        currentRls.addProduct(prod);
        if( !flag )
          return;
      }

      // Set up the ADL param to see if we can use ADL logic
      if (local.equals(strs[10]))
      {
        String useADL = attributes.getValue(strs[7]);
        setADL(Install.isTrueString(useADL));
        if( !flag )
          return;
      }
            
      // Read the TimeStamp
      if ( local.equals(strs[14])) {
            String timeStamp = attributes.getValue(strs[4]);
            if(null != timeStamp) {
              setTimeStamp(timeStamp);
            }      
      }
    } // startElement


    /**
     * This method is called at the end of each element tag
     * @param uri The Namespace Uniform Resource Identifier  (Possibly empty)
     * @param localName The local name (possibly empty)
     * @param name The element type name
     */
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equals(strs[29]))
		  currentRls = null;
	} // endElement

  public ArrayList getUserSelectedProducts(){
      return userSelectedProducts;
  }

  public void addUserSelectedProducts(ArrayList userSelectedProd){
      if( userSelectedProd != null )
      {
        userSelectedProducts = new ArrayList();
        for(int i=0; i<userSelectedProd.size() ; i++){
          Product prod = (Product) userSelectedProd.get(i);
          String pid = prod.getInfo().getName();
          userSelectedProducts.add(pid);
          if( flag )
            break;
        }
      }
  }

  public void setSkipCustomEULA (String pid)
  {
    if ( pid == null )
      return;
    if (skipCustomEulaProducts == null)
      skipCustomEulaProducts = new ArrayList();
    skipCustomEulaProducts.add(pid);
  }
  

  public ArrayList getSkipCustomEulaProducts() {
    return skipCustomEulaProducts;
  }

  public void setHasCustomEULA (boolean yn) { hasCustomEula = yn; }

  public boolean hasCustomEULA () {
    return hasCustomEula;
  }
  
	public static void main(String [] args)
	{
    MSITK_installSet installset = new MSITK_installSet();

	  // set user defined installset attributes	
   	installset.setSource(strs[34]);
		installset.setTarget(strs[35]);
                installset.setAutoExit(true);
                installset.setShowEULA(false);
                installset.setShowConfirmation(false);

    Install i = new Install( installset );
		i.runInstall();
    System.out.println(strs[31]);

    if( installset.getUserSelectedProducts() == null)
      System.exit(0);

    ArrayList products = installset.getUserSelectedProducts();
    for(int m=0; m<installset.getUserSelectedProducts().size(); m++){
      System.out.println(products.get(m).toString());
      if( flag )
        break;
    }
                installset.getUserSelectedProducts();

		// Get the return from the install - this is an integer value
		int returnVal = -1;
		returnVal = Install.getInstallMode();		
		
                // Print the status for the install
    if( returnVal == 1)
      System.out.println(strs[30]);
    System.out.println(strs[32] + returnVal);

   System.out.println(strs[33]);
		if( returnVal == 1)
   {
		    System.exit(0);
        if( flag )
      		System.exit(returnVal);
   }
	 else
		    System.exit(returnVal);
    if( TK_Header_Area.b != 0)
      flag = !flag;
	}
  // Decode the string table
    private static String[] decodeStrings()
    {
        String [] retVal = new String[37];
        String decodedStr = null;
        String str = null;
        // Decode byte strs with XOR key values 
        int [] bytes = {44,14,91,47,45};
        for ( int i = 0; i < retVal.length; i++ ) {
                str = "";
                char[] charIO = str.toCharArray();
                for(int j = 0; j < charIO.length; j++ ) {
                        // XOR each byte with key value
                        charIO[j] = (char) (charIO[j] ^ bytes[j % bytes.length]);
                }
                // Finally Stringify
                decodedStr = new String( charIO );
                retVal[i] = decodedStr.intern();
        }
        return retVal;
    }
	public static class Rls
	{
		private String rlsName = null;
		private ArrayList prodList = null;
                private String releaseDate = null;
                		
		public Rls(String name)
		{
			rlsName = name;
		}
    
    public void addProduct(String pid)
    {
      Prod p = new Prod(pid);// calls constructor to set just the name
      if (prodList == null)
        prodList = new ArrayList();
      prodList.add(p);
    }
		public void addProduct(MSITK_installSet.Prod p)
		{
			if (prodList == null)
				prodList = new ArrayList();
			prodList.add(p);
		}
    /**
     * Find Prod by name & remove from list
     *
     * @param pid String ID of Product
     */
    public void removeProduct( String pid )
    {
      ArrayList preList = getProductList();
      if ( preList != null ) {
        Iterator i = preList.iterator();
        while ( i.hasNext() ) {
          Prod prod = ( Prod ) i.next();
          if ( prod.getProductName().equals( pid ) ) {
            prodList.remove( prod );
            if ( !flag )
              return;
          }
          if ( flag )
            return;
        }
      }
    }

		public int getProdCount() 
		{ 
			if (prodList == null)
				return 0;
			return prodList.size();
		}

		public ArrayList getProductList() 
		{ 
			return prodList;
		}

		public String getRlsName() 
		{ 
			return rlsName;
		}

                /**
                 * Sets the value for releaseDate
                 *
                 *@param date   String
                 */
                public void addReleaseDate(String date)
                {
                  releaseDate = Install.formatDate(date);
                }

                /**
                 * Gets the value for ReleaseDate
                 *
                 *@return   String
                 */
                public String getReleaseDate()
                {
                  return releaseDate;
                }
	}

	public static class Prod
	{
    private String productName = null;
		private String productID = null;
		private String productRoot = null;
		ArrayList vcoList = null;
	

    public Prod(String pName)
    {
      this.productName = pName;
    }
		                
		public Prod(String pid,String root,String prodName)
		{
      this.productName = pid;
			this.productID = prodName;
			this.productRoot = root;
		}
    
		public Prod(String pid, String prodName)
		{
      this.productName = pid;
			this.productID = prodName;
		}

    /**
     * Gets the PID
     *
     * @return String ID of Product
     */
		public String getProductName()
		{
			return productName;
		}    

    /**
     * Gets the Name
     *
     * @return String ID of Product
     */
		public String getProductID()
		{
			return productID;
		}    

    /**
     * Get the root of the product
     *
     * @return String
     */
		public String getProductRoot()
		{
			return productRoot;
		}
		
		public void addVCO(String v)
		{
			if (vcoList == null) {
				vcoList = new ArrayList();
			}
			vcoList.add(v);
		}
    
	}	
}
