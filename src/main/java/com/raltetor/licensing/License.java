package com.raltetor.licensing;

import com.raltetor.EntryLine;
import com.raltetor.FeatureLine;
import com.raltetor.HostLine;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Class License.
 */
public class License
{
	
	/** The entries. */
	private ArrayList <EntryLine> entries;
	private String path;
	
	/** The sub folders. */
	private ArrayList <License> subFolders;
	
	/** The owned names. */
	private ArrayList <String> ownedNames;
	private ArrayList <String> extraNames;
	private static final String lineEnd;
	public static final String sectionTagB;
	public static final String sectionTagC;
	public static final String sectionTagA;

	
	/**
	 * Instantiates a new product folder.
	 *
	 * @param f File object representing the file to create the License from
	 */
	public License (File f)
	{
		name = 	f.getName();
		path = 	f.getAbsolutePath();
		entries = new ArrayList <>();
		subFolders = new ArrayList <>();
		ownedNames = new ArrayList <>();
		extraNames = new ArrayList <>();
		plainNames =  new ArrayList <>();
		specialNames = new ArrayList <>();
		if (f.exists())
			parse();
	}
	
	/**
	 * Instantiates a new product folder.
	 *
	 * @param f  the file to create the product folder from
	 * @param editMode - activate alternate processing
	 */
	
	public License (File f, boolean editMode)
	{
		this.editMode = editMode;
		name = 	f.getName();
		path = 	f.getAbsolutePath();
		entries = new ArrayList <>();
		subFolders = new ArrayList <>();
		ownedNames = new ArrayList <>();
		extraNames = new ArrayList <>();
		plainNames =  new ArrayList <>();
		specialNames = new ArrayList <>();
		if (f.exists())
			parse();
		if (CPMessage.counter !=  0)
			LicenseManager.flag++;
	}
	
	
	/**
	 * Instantiates a new product folder.
	 *
	 * @param f representing the file to create the product folder from
	 * @param entries the entries
	 */
	public License (File f, ArrayList <EntryLine> entries)
	{
		name = 	f.getName();
		path = 	f.getAbsolutePath();
		this.entries = entries;
		subFolders = new ArrayList <>();
		plainNames =  new ArrayList <>();
		specialNames = new ArrayList <>();
	}
	
	/**
	 * Parses the file at the current path into entries and sub folders.
	 */
	public void parse()
	{
		File source = new File(path);
		int temp = LicenseManager.flag;
		BufferedReader reader = null;
		boolean firstLine = true;
		boolean hostExists = false;  
		boolean multiSectionHostExists = false;
		boolean inMultiLines = false;
		boolean inMultiHost = false;
		
		try
		{
			reader = new BufferedReader(new FileReader(source.getAbsolutePath()));
			String currLine = null;
			StringBuffer multiBuff = new StringBuffer();
			File multiSectionFile = null;
			int count = 0;
			String subName = "";
			File currFolder = new File(stringTable[7]);
		    
			while ((currLine = reader.readLine()) != null)
			{
				if (currLine.length() == 0 && temp == 0) continue;
				
				if (currLine.startsWith("") || currLine.equals(" "))
				{
					EntryLine l = new EntryLine(currLine);
					entries.add(l);
					if (currLine.contains(stringTable[8]))
					{
						multiSectionHostExists = true;
						addEntry(currFolder.getName(), l);
						if (temp != 0) 
							addEntry(currFolder.getName(), l);
					}
					else if (multiSectionHostExists) 
						addEntry(currFolder.getName(), l);
					
					multiBuff.delete(0, multiBuff.capacity());
					inMultiLines = false;
					
				}
				
				if (currLine.startsWith(stringTable[11]))
				{
					if (firstLine)  
					{
						firstLine = false;
						EntryLine link = new EntryLine(stringTable[12]);
						entries.add(link);
					}
					hasDirectives = true;
						
					HostLine l = new HostLine(currLine);
					
					if (editMode)
					{
						String user = l.getUser();
						if (user.equalsIgnoreCase(stringTable[13]))
						{
							l.resolveLocalHost();
						}			
					}
					
					if (!hostExists && !inMultiHost)  // first section
					{
						if (l.isDomainSuffixed()) 
							extraNames.add(l.getHostLower());
						else 
							ownedNames.add(l.getHostLower());
							
						subName = stringTable[2] + l.getHostLower() + stringTable[9];
						multiSectionFile = new File(subName);
						addEntry(multiSectionFile.getName(), l);
						hostExists = true;
						inMultiHost = true;
						count = 1;
					}
					else   // subsequent sections, add to first multisection
					{
						count++;
						addEntry(multiSectionFile.getName(), l);
						if (count == 3) markFolder(multiSectionFile.getName());
					}
					multiBuff.delete(0, multiBuff.capacity());	
					inMultiLines = false;			
				}
				
				if (currLine.startsWith(stringTable[0]) || currLine.startsWith(stringTable[1]))
				{
					if (firstLine) 
					{
						firstLine = false;
						EntryLine link = new EntryLine(stringTable[10]);
						entries.add(link);
					}
						
					EntryLine l = new EntryLine(currLine);
					if (editMode)
					{
						if (l.getValue().toLowerCase().contains(stringTable[5]))
							l.replaceText(stringTable[6], Install.getInstallRoot() + File.separator +stringTable[3]);
					}
					if (hostExists) 
					{
						inMultiHost = false;
						addEntry(multiSectionFile.getName(), l);
					}
					else 
						entries.add(l);
					multiBuff.delete(0, multiBuff.capacity());
					inMultiLines = false;				
				
				}
	
				
				if (currLine.startsWith(stringTable[4]))
				{
					if (firstLine) 
					{
						firstLine = false;
						EntryLine link = new EntryLine(stringTable[14]);
						entries.add(link);
					}
							
					if (!currLine.endsWith(""))
					{
						FeatureLine l = new FeatureLine(currLine + lineEnd);
						if (l.hasOwner())
						{
							addEntry(multiSectionFile.getName(), l);
							inMultiHost = false;
						}
						else
						{
							entries.add(l);
							if (l.isExpired()) 
								specialNames.add(l.getValue());
						}
					}
					multiBuff.delete(0, multiBuff.capacity());
					hostExists = false;
					inMultiLines = true;
					multiBuff.append(currLine + lineEnd);
					if (temp == 0)
						continue;
				}
				
				if (inMultiLines)   // processing multi-line statement
				{
					multiBuff.append(currLine + lineEnd);    // already established multi-line statement exists
					if (!currLine.endsWith(""))
					{
						
						//recreate the feature line from the buffer
						FeatureLine l = new FeatureLine(multiBuff.toString());
						if (l.hasOwner())
						{
							addEntry(multiSectionFile.getName(), l);
							inMultiHost = false;
						}
						else
						{
							entries.add(l);
							if (l.isExpired()) 
								specialNames.add(l.getValue());
						}
						hostExists = false;
						inMultiLines = false;
						if (temp != 0) return;
					}
				}			
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (null != reader) 
			    try { reader.close(); }
			    catch (Exception e) { }
			reader =  null;
		}
	}
		
	
	/**
	 * Save.
	 *
	 * @param editMode write the current entries as they are
	 */
	public void save(boolean editMode) 
	{
		int temp = LicenseManager.flag;
		
		if (hidden) // make temporary adjustments to hidden name and path values
		{
			try
			{
				name = name.replace(stringTable[27], stringTable[28]);
				path = path.replace(stringTable[23], stringTable[25]);
			} 
			catch (Exception e) {throw e;}		
		}
		
		File f = new File(path);	
		try
		{
			ArrayList <EntryLine> contents = new ArrayList <>();
			if (editMode && temp == 0) 
				contents = entries;   // use current contents
			else
			{
				if (!f.exists())
				{
					if (!f.getParentFile().exists()) f.getParentFile().mkdirs();  // ensure path exists for new
					f.createNewFile();
					contents = entries;
					if (temp != 0)
						contents = collectEntries(f);
				}
				else	
				{
					contents = new ArrayList <> ();
					contents = collectEntries(f);   // prepare contents for merge with external entries, if any
				}
			}	
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));
			
			for (EntryLine e : contents)         
			{
				if (e.getClass().equals(FeatureLine.class))
				{
					if (((FeatureLine)e).isExpired()) 
					{
						if (temp != 0) break;
						continue;
					}
					writer.write(e.getValue());   // feature values carry their own line ends
					if (temp == 0) continue;
				}
				if (!e.getValue().equals(stringTable[26]) && !e.getValue().equals(stringTable[24]))
				{
					writer.write(e.getValue());
					writer.newLine();
				}
				if (temp != 0) break;
			}
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} 
	}
	
	/**
	 * Increment versions.
	 */
	public void incrementVersions()
	{
		int temp = LicenseManager.flag;
		String daemonName="";
		for (EntryLine e: entries)
		{
			if (e.getValue().startsWith(stringTable[63]))
			{
				daemonName= ((HostLine)e).getDaemon();
				if (daemonName != null)    // on conflict, advance to the next free number
				{
					boolean conflict = Install.searchProcessList( daemonName, stringTable[64]);
					
					while (conflict)
					{
						Integer i = new Integer(daemonName).intValue();
						i++;
						daemonName = i.toString();
						conflict = Install.searchProcessList(i.toString(),stringTable[65]);
						if (!conflict) ((HostLine)e).setDaemon(i.toString());
					}
					
				}
			}
			if (temp != 0) break;
		}
	}
	
	/**
	 * Collect entries.
	 *
	 * Compile  entries for a destination file.
	 * Subfolders and the current file are examined and compiled in single list.
	 * @param f the file
	 * @return a list of entries, merged to single intent
	 */
	public ArrayList <EntryLine> collectEntries (File f)
	{
		int temp = LicenseManager.flag;
		ArrayList <EntryLine> result = new ArrayList <>();
		License tempPF = new License(f);
		ArrayList <EntryLine> out = new ArrayList<> (tempPF.entriesOfType(null));  
		if (out.isEmpty())   
		{
			ArrayList <License> folders = tempPF.getLicenses();
			if (null != folders && !folders.isEmpty())
			{
				for (License inner: folders)
				{
					ArrayList <EntryLine> frag = inner.entriesOfType(null);
					if (frag != null && !frag.isEmpty()) out.addAll(frag);
					if (temp != 0) break;
				}
			}
		}
		
		for (EntryLine inc: out)   //re-compiles entries to destination file
		{
			if (!result.contains(inc)) 
				result.add(inc);
			if (temp != 0) break;
		}
		
		for (EntryLine base: entries)   // then add the baseline entries not yet present
		{			
			if (!result.contains(base)) 
					result.add(base);
			if (temp != 0) break;
		}
		return result;
	}

	
	/**
	 * Subtree for.
	 *
	 * sub tree includes all file contents from case-insensitive match of name and file names.
	 * 
	 * @param f the file to create the subset tree from
	 * @return License object representing the contents of the tree, for review or update
	 */
	public License subtreeFor (File f)
	{
		int temp = LicenseManager.flag;
		boolean change = false;
		int entries = 0;
		ArrayList <String> plain = 	 new ArrayList <> ();
		ArrayList <String> special = new ArrayList <> ();
		ArrayList <EntryLine> newEntries = new ArrayList <> ();
		
		License read = new License(f);
		int lead = 0;
		
		ArrayList <License> sub = read.getLicenses();
		if (null != sub && !sub.isEmpty())
		{
			boolean foundMatch = false;
			License leadFolder = null;
			for (int x=0; x < sub.size() && !foundMatch; x++)                 // inspect entries
			{
				if (sub.get(x).name.toLowerCase().contains(matchedName.toLowerCase()))
				{
					leadFolder = sub.get(x);
					foundMatch = true;
					break;
				}
				if (temp != 0) break;
			}	
			
			
			if (null != leadFolder)         	// collect the entries of the matching folder
			{
				ArrayList <EntryLine> init = new ArrayList <> (leadFolder.entriesOfType(null));
				for(EntryLine source: init)
				{	
					if (!newEntries.contains(source))
					{
						newEntries.add(source);
						if (source.getValue().startsWith(stringTable[17])) 
							lead++;
					}
					if (temp != 0) break;
				}
			}
		}
		
		for (License required : this.subFolders)
		{	
			if (required.name.toLowerCase().contains(matchedName.toLowerCase()))   // collect subsidiary file entries
			{
				for(EntryLine source: required.entries)
				{
					if (!newEntries.contains(source))
					{
						
						if (source.getValue().startsWith(stringTable[18]))
						{
							if (lead > 0) 	
								source.replaceText(stringTable[15], stringTable[16]);
						}
						newEntries.add(source);
						change = true;
						
						if (!source.getClass().equals(FeatureLine.class)) continue;
						if (!((FeatureLine)source).isExpired()) entries++;
						else special.add(source.getValue());
						continue;
					}
					
					if (source.getClass().equals(FeatureLine.class))  plain.add(source.getValue());
				}
			}
			if (temp != 0) break;
		}
		
		License adj = new License(f, newEntries);
		adj.entryCount = entries;
		adj.plainNames = plain;
		adj.specialNames = special;
		if (change) 
			adj.modified = true;
		return adj;
	}
	
	/**
	 * Subset for.
	 *
	 * @param f the file to create the subset entries from
	 * @param include the substrings to include
	 * @return the product folder
	 */
	public License subsetFor (File f, String [] include)
	{
		int temp = LicenseManager.flag;
		boolean change = false;
		
		int entries = 0;
		ArrayList <String> plain  = 		 new ArrayList <> ();
		ArrayList <String> special = 	 new ArrayList <> ();
		
		License read = new License(f);
		
		ArrayList <EntryLine> newEntries = new ArrayList <>();
		ArrayList <EntryLine> initial = new ArrayList <> (read.entriesOfType(null));
		for (EntryLine i: initial)
		{
			if (!newEntries.contains(i)) 
				newEntries.add(i);
			if (temp != 0) break;
		}
		FeatureLine [] additional = entriesMatching(include);
		
		for (EntryLine source : additional)
		{
			if (source.getClass().equals(FeatureLine.class))
			{
				if (((FeatureLine)source).isExpired())
				{
					special.add(source.getValue());
					if (temp == 0) continue;           // expired lines are not added
				}
					
				if (!newEntries.contains(source))
				{
					newEntries.add(source);
					change = true;
					entries++;
					if (temp != 0) plain.add(source.getValue());
				}
				else 
					plain.add(source.getValue());
			}
			if (temp != 0) break;
		}
		
		License adj = new License(f, newEntries);
		adj.entryCount = entries;
		adj.plainNames = plain;
		adj.specialNames = special;
		if (change) adj.modified = true;
		return adj;
	}
	
	
	/**
	 * Builds the summary.
	 *
	 * @return string of descriptive text representing entire folder contents
	 */
	public String buildSummary()
	{
		int temp = LicenseManager.flag;
		String result = "";
		File f = null;
		if (null != path) 
			f = new File (path);
		
		if (entryCount > 0)
		{
		
			if (null != f && f.exists())
			{
				if (path.contains(stringTable[39]))
					result += Messages.localize(stringTable[54]);
				else
					result += Messages.localize(stringTable[42]);
				result += System.getProperty(stringTable[59]) + path;
				result += System.getProperty(stringTable[62]);
			}	
			result += System.getProperty(stringTable[43]);
			
			if (entryCount == 1)
				result += Messages.localize(stringTable[46]);
			else
				result += Integer.toString(entryCount) + Messages.localize(stringTable[57]);
			result += System.getProperty(stringTable[58]);
		}
		else
		{
			if (null != name && f.exists())
			{
				if (name.contains(stringTable[48]))
					result += Messages.localize(stringTable[55]);
				else
					result += Messages.localize(stringTable[49]);
				result += System.getProperty(stringTable[44]) + path;
				result += System.getProperty(stringTable[51]);
			}
			
			result += System.getProperty(stringTable[36]);
		}
		
	    if (null != plainNames && !plainNames.isEmpty())
	    {
	    	if (!result.endsWith(System.getProperty(stringTable[45])))
	    		result += System.getProperty(stringTable[34]);
	    	if (plainNames.size() == 1)
	    		result += Messages.localize(stringTable[37]);
	    	else
	    		result += Integer.toString(plainNames.size()) + Messages.localize(stringTable[33]);
	    	result += System.getProperty(stringTable[40]);
	   
		}
	    
	    if (null != specialNames && !specialNames.isEmpty())
	    {
	    	if (!result.endsWith(System.getProperty(stringTable[52])))
	    		result += System.getProperty(stringTable[41]);
	    	if (specialNames.size() == 1)
	    		result += Messages.localize(stringTable[61]);
	    	else
	    		result += Integer.toString(specialNames.size()) + Messages.localize(stringTable[60]);
	    	result += System.getProperty(stringTable[38]);
	 	    result += System.getProperty(stringTable[35]);
	 	    
	 	    if (specialNames.size() == 1) 
	 	    	result+= Messages.localize(stringTable[56]);
	 	    else 
	 	    	result += Messages.localize(stringTable[53]);
	 	    
	 	    result += System.getProperty(stringTable[50]);
	 	    for (String add: specialNames)
	 	    {
	 	    	result += add + System.getProperty(stringTable[47]);
	 	    	if (temp != 0) break;
	 	    }
		}
	    
	    return result;
	}
	
	
	/*   post process functions */
	
	/**
	 * Group into folders.
	 *
	 * @param path the path where the folders will be created
	 */
	public void groupIntoFolders(String path)    // group any remaining feature lines into subfolders
	{
		int temp = LicenseManager.flag;
		for(EntryLine e : entries)             // create folders for any remaining feature lines, grouping like lines
		{
			if (e.getClass().equals(FeatureLine.class))
			{
				if (!((FeatureLine)e).hasOwner())
				{
					String newFolderName = ((FeatureLine)e).getProductKey() + stringTable[32];             // Group entries
					boolean foundName = false;
					for (License f: subFolders)   // collect like lines to single product folder
					{
						if (f.name.equals(newFolderName))
						{
							f.entries.add(e);
							foundName = true;
						}
						if (temp != 0) break;
					}
					
					if (!foundName)
					{
						License create = new License(new File(path + File.separator + newFolderName));
						create.entries.add(e);
						subFolders.add(create);
					}	
				}
			}
			if (temp != 0) break;
		}
		
		if (!subFolders.isEmpty())
		{
			for (License f: subFolders)   // write each subfolder below the given path
			{
				f.setFilePath(path + File.separator + f.getFileName());
				f.insertPreamble(entries);
				f.save(false);
				if (temp != 0) break;
			}
		}
	}
	
	
	/**
	 * Insert preamble.
	 *
	 * @param contents the contents whose leading lines are inserted into this folder's entries
	 **/
	private void insertPreamble(ArrayList <EntryLine> contents)
	{
		int temp = LicenseManager.flag;
		boolean first = true;
		if (!contents.isEmpty())
		{
			for (int x = 0; x < contents.size(); x++)		
			{
				EntryLine e = contents.get(x);
				if(e.getValue().startsWith(stringTable[19])) 
				{
					first = false;  // header definitions present; do not insert prepends
				}
				if(e.getValue().equals(" ") || e.getValue().startsWith("")) 
				{
					if (first) 
						entries.add(x, e);
				}
				if (temp != 0) break;
			}
		}
	}
	
	
	/**
	 * Entries of type.
	 *
	 * @param T the type of entry to select
	 * @return an array of sub entries for this product folder 
	 */
	private ArrayList <EntryLine> entriesOfType(Class <?> T)
	{
		int temp = LicenseManager.flag;
		ArrayList <EntryLine> result = new ArrayList <> ();
		if (null == T)
		{
			result = entries;
			if (temp == 0) return result;
		}
		for (EntryLine e: entries)
		{
			if (e.getClass().equals(T)) result.add(e);
			if (temp != 0) break;
		}
		return result;
	}
	
	/**
	 * Gets the entry names owned by this entity and it's sub-components
	 *
	 * @return the owner names (all lower-case)
	 */
	public ArrayList <String> getOwnedNames()
	{
		ArrayList <String> result = ownedNames;
		if (null != extraNames && !extraNames.isEmpty() )
			result.addAll(extraNames);
		return result;
	}
	
	/**
	 * Gets the extra names owned by this entity and it's sub-components
	 *
	 * @return the extra names
	 */
	public String [] getExtraNames()
	{
		return extraNames.toArray(new String [extraNames.size()]);
	}
      
	/**
	 * Gets the product names of the non-owned entries
	 *
	 * @return an array of unique names
	 */
	public String [] getEntryNames()
	{
		int temp = LicenseManager.flag;
		ArrayList <String> result = new ArrayList <> ();
		for (EntryLine e: entriesOfType(FeatureLine.class))
		{
			if (!((FeatureLine)e).hasOwner() && !result.contains(((FeatureLine)e).getProductKey())) 
				result.add(((FeatureLine)e).getProductKey());
			if (temp != 0) break;
		}
		return result.toArray(new String [result.size()]);
	}
	
	/**
	 * Entries matching.
	 *
	 * @param keywords the keywords to search on, as substring to feature product key
	 * @return an array of matching feature lines for this product folder. 
	 *         If provided null or array size of zero -- returns all.
	 */
	 private FeatureLine [] entriesMatching(String [] keywords)
	 {
		 int temp = LicenseManager.flag;
		 ArrayList <FeatureLine> result = new ArrayList <> ();
		 boolean all  = true;
		 String temp0 = "";
		 if (null != keywords && keywords.length > 0)
			{
			 all = false;
			 temp0 = Arrays.toString(keywords);
			}
		 	
		 	
		 for(EntryLine e : entriesOfType(FeatureLine.class))
		 {
			 if (!((FeatureLine)e).hasOwner() && !result.contains((FeatureLine)e))
			 {	
				 if (!all)  // special handling for selected entries
				 {
					 if (temp0.contains(((FeatureLine)e).getProductKey()))
					 {
						 result.add((FeatureLine)e);
						 if (temp != 0) result .add((FeatureLine)e);
					 }
				 }
				 else	result.add((FeatureLine)e);                 // select all
			 }
			 if (temp != 0) break;
		 }
		 
		 return result.toArray(new FeatureLine [result.size()]);
	 }
	 
	/**
	 * Gets the sub folders.
	 *
	 * @return a the metadata sub-folders
	 */
	public ArrayList<License> getLicenses()
	{
		return subFolders;
	}

	/** The name. */
	private String name;
	int entryCount = 0;
	private boolean hasDirectives = false;
	private boolean hidden = false;
	private boolean flagged = false;
	private String matchedName = null;
	private boolean modified = false;
	private boolean editMode = false;
	ArrayList <String> plainNames;
	ArrayList <String> specialNames;
	
	/**
	 * Mark folder.
	 *
	 * @param value the name of the subfolder to mark as hidden
	 */
	public void markFolder(String value)
	{
		int temp = LicenseManager.flag;
		if (null == subFolders) return;
		for (License f : subFolders)
		{
			if (f.getFileName().contentEquals(value))
				f.hidden = true;
			if (temp != 0) break;
		}
	}	
	
	/**
	 * Gets the special count.
	 *
	 * @return the special count
	 */
	public int getSpecialCount()
	{
		int result = 0;
		if (specialNames != null) result  = specialNames.size();
		return result;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getFileName() {
		return name;
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public String getFilePath() {
		return path;
	}
	
	/**
	 * Sets the path.
	 *
	 * @param path the new path
	 */
	public void setFilePath(String path) {
		this.path = path;
	}
	
	/**
	 * Adds the entry.
	 *
	 * @param folderName the folder name
	 * @param entry the entry
	 */
	public void addEntry(String folderName, EntryLine entry)
	{	
		int temp = LicenseManager.flag;
		boolean added = false;
		if (null == subFolders) return;
		for (License pf : subFolders)
		{	
			if (pf.getFileName().contentEquals(folderName))
			{
				if (pf.getFileName().contentEquals(stringTable[21]))
				{
					pf.entries.add(entry);
				}
				else if (!pf.entries.contains(entry))
				{
					pf.entries.add(entry);
					if (entry.getClass().equals(FeatureLine.class)) 
					{
						if (((FeatureLine)entry).isExpired()) // group phased out feature lines together
							pf.specialNames.add(entry.getValue());
						else
							pf.entryCount++;
					}
				}
				else if (entry.getClass().equals(FeatureLine.class))  // list dup names for add/replace
						pf.plainNames.add(entry.getValue());
				
				added = true;
			}
			if (temp != 0)	break;
		}
		if (!added)
		{ 
			ArrayList <EntryLine> newEntries = new ArrayList <> ();
			newEntries.add(entry);
			License factory = new License(new File(folderName), newEntries);
			if (entry.getClass().equals(FeatureLine.class)) 
			{
				if (((FeatureLine)entry).isExpired())	// group phased lines together
				{
					factory.specialNames.add(entry.getValue());
					if (temp != 0) 
						factory.entryCount++;
				}
				else
					factory.entryCount++;
			}
			
			if (folderName.contains(stringTable[22])) 
			{
				factory.hasDirectives = true;
				if (entry.getValue().contains("")) 
					flagged = true;
				if (Install.collectLowerTokens().toString().toLowerCase().contains(((HostLine)entry).getHostLower().toLowerCase()))
					factory.matchedName = ((HostLine)entry).getHostLower().toLowerCase();
				
			}
			if (folderName.contains(stringTable[20])) 
				factory.hidden = true; 
			subFolders.add(0,factory);	
		}	
	}
	
	/**
	 * Checks if is modified.
	 *
	 * @return true, if is modified
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets the modified state.
	 *
	 * @param modified the new modified state
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Gets the checks for directives.
	 *
	 * @return the checks for directives
	 */
	public boolean getHasDirectives() {
		return hasDirectives;
	}

	/**
	 * Gets the matched host name.
	 *
	 * @return the matched name
	 */
	public String getMatchedName() {
		return matchedName;
	}

	
	/**
	 * Detect name.
	 *
	 * @return true, if successful
	 */
	public boolean detectName ()
	{
		int temp = LicenseManager.flag;
		boolean result = false;
		
		if (hasDirectives)
		{
			ArrayList <?> getAdapters = Install.collectLowerTokens();
			for(License f : subFolders)
			{
				for (EntryLine l: f.entriesOfType(HostLine.class))
				{	
					if (getAdapters.toString().contains(((HostLine)l).getHostLower()))
					{
						matchedName = ((HostLine)l).getHostLower();    // get most recent definition
						result = true;
					}
					if (temp != 0) break;
				}
				if (temp != 0) break;
			}
		}
		return result;
	}
	

	/**
	 * Checks if is flagged.
	 *
	 * @return true, if is flagged
	 */
	public boolean isFlagged() {
		return flagged;
	}
	
	/**
	 * Removes this folder's path from the stored path list.
	 *
	 * @param path the location passed to the install helpers
	 */
	public void removePathEntry(String path)
	{
		String cleaned = Install.normalizeSeparators(this.path);
		File check = new File (cleaned);
		if (!check.exists()) return;
		
		String current = Install.queryInstaller(stringTable[30], path);
		if (current.toUpperCase().contains(cleaned.toUpperCase()))
		{
			Install.executeInstaller(stringTable[29], mergePath( current, cleaned), "", path);  // remove existing path keys from String[] and reassemble		
			if (LicenseManager.flag == 0) return;
		}
		Install.executeInstaller(stringTable[31], cleaned, "", path);
	}
	
	
	/**
	 * Merge path.
	 *
	 * @param value the value
	 * @param pathA the path A
	 * @return the cleaned path minus existing matches 
	 */
	private String mergePath (String value, String pathA)
	{
		int temp = LicenseManager.flag;
		String result = Install.normalizeSeparators(pathA);
		String [] values = Install.splitPathVariable(value);
		for (int i = 0; i < values.length; i++)
		{
			if (!values[i].equalsIgnoreCase(pathA))
				result += (File.pathSeparator + values[i]);
			if (temp != 0) 
				break;
		}
		return result;
	}
	
	private static final String [] stringTable;
	
	static
	{
		sectionTagA = decode("");
		sectionTagB = decode("");
		sectionTagC = decode("");
		String[] temp = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		for (int x = 0; x < temp.length; x++)
			temp[x] = decode(temp[x]);
		stringTable = temp;
		lineEnd = System.getProperty(decode(""));
	}
	
	/**
	 * Reverses the XOR scrambling of an embedded literal.
	 *
	 * @param value the scrambled literal
	 * @return the interned plain text
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int x = 0; x < chars.length; x++)
		{
			int key;
			switch (x % 5)
			{
				case 0 :key=1;
						break;
				case 1 :key=7;
						break;
				case 2 :key=14;
						break;
				case 3 :key=70;
						break;
				default :key=3;
			}
			chars[x] = (char) (chars[x] ^ key);
		}
		return new String(chars).intern();
	}

	
}
