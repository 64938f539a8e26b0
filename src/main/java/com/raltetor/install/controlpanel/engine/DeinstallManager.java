/*
 * Removes the files recorded for one package registry, taken from a target tree whose root has
 * exactly one child. Callers link resource references to action keys through connect, which
 * records both sides in the RefRegistry created by the constructor, and release them through
 * complete. loadDeinstallList sends a message through the broker that carries this manager.
 * applyAction carries out one file action: delete, queue for later, force removal, or no-op.
 * finish then handles the queued paths before telling the listener. Each failure is shown through
 * Install.showMessage, and a -1000 reply sets aborted, which suppresses every later dialog.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.DeinstallListener;
import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InstallException;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds the per-run state: the reference store, the registry being removed, the abort flag and the
 * queue of deferred paths.
 */
public class DeinstallManager {  
	/**
	 * Created in the constructor with this manager as owner; entries, connect and complete all
	 * read it.
	 */
	private RefRegistry store = null;
	private PackageRegistry packageRegistry = null;
	/**
	 * Set once a failure dialog returns -1000; it is never cleared, so later failures of this
	 * instance pass silently.
	 */
	private boolean aborted = false;
	/**
	 * Created lazily by applyAction for the deferred action, and emptied and reset to null by
	 * removePending.
	 */
	private ArrayList pendingPaths = null;

	/**
	 * Delegates with a null registry, so the root's only child becomes the registry.
	 */
	public DeinstallManager(TargetNode argDeinstallRoot) throws InstallException {
		this(argDeinstallRoot, null);
	}

	/**
	 * The DeinstallManager is responsbile for managing the removal of files for a 
	 * given PackageRegistry object.  
	 * @param argDeinstallRoot
	 *            a TargetNode object which denotes the package node that will be deinstalled.
	 *            This TargetNode object is a top-level tree node that must contain a single
	 *            child node.
	 * @param argPackageRegistry
	 * 			  specifies a PackageRegistry object for a root; if null, the first child
	 * 			  of the root is used
	 */
	public DeinstallManager(TargetNode argDeinstallRoot, PackageRegistry argPackageRegistry) throws InstallException {
		// BaseSettings.halted is read once, so a halt that arrives after this line does not stop
		// construction.
		boolean halted = BaseSettings.halted;
		
		// make sure we got a tree value
		if (null==argDeinstallRoot) {
			throw new InstallException(Messages.localize(strings[37]));
		}

		// Checked before any registry is chosen, so a root with zero or two children fails even
		// when a registry is passed in.
		if (argDeinstallRoot.getChildCount() != 1) {
			throw new InstallException(Messages.localize(strings[39]));
		}
		
		// no package registry was given: use the first child of the root
		if (null == argPackageRegistry) {
			argPackageRegistry = argDeinstallRoot.getChild(0);
		}
		
		// Also covers a root whose single child is null, and refuses to build a manager while the
		// halted flag is set.
		if (argPackageRegistry==null || halted) {
			throw new InstallException(Messages.localize(strings[38]));
		}
	
		packageRegistry = argPackageRegistry;

		// create the store
		store = new RefRegistry(this);
	}
	
	/**
	 * Returns the store's key iterator, or null if the store was never created.
	 */
	public Iterator entries() {
		if (store==null) {
			return null;
		}
		return store.keyIterator();
	}
	
	/**
	 * Returns the registry's cache path, or null while no registry is set.
	 */
	public String getName() {
		if (packageRegistry==null) {
			// handle initial condition and error case
			return null;
		}

		return packageRegistry.getCachePath();
	}
	
	public PackageRegistry getItem() {
		return packageRegistry;
	}

	/**
	 * The result comes from the message after sendMessage returns, so success reflects whatever
	 * the handler recorded on it during delivery.
	 */
	public boolean loadDeinstallList() {
		ENGLoadDeinstallListMsg msg = new ENGLoadDeinstallListMsg(this, true);
		CPMessageBroker.sendMessage(msg);
				
		return msg.isSuccess();
	}

	/**
	 * Deferred paths are processed before the listener is called, so the listener sees a finished
	 * run; r must not be null.
	 */
	public void finish(final DeinstallListener r) {
		removePending();
		r.deinstallFinished(this);
	}
	
	/**
	 * Constructs a relationship between the reference registered for a resource and
	 * the key built from the given values, linking both to each other.
	 *  
	 * @param r           the resource whose reference is looked up
	 * @param action      action to apply to the file
	 * @param filename    Name of file
	 * @param alternate   Alternate file name
	 * @param flag        Flag of the record
	 * @param checksum    Checksum of file
	 */
	public void connect(final CacheKey r, final String action, final String filename, final String alternate, final String flag, final String checksum) {

		// Both lookups create entries on demand, so repeated calls with the same values reuse one
		// reference and one key.
		ResourceRef  rf = store.getOrCreateRef(r);
		ResourceKey  rk = store.getOrCreateKey(action, filename, alternate, flag, checksum);
		if (rf!=null && rk!=null) {
			// The link is made in both directions, so the reference lists the key and the key
			// lists the reference.
			rf.addKey(rk);
			rk.addLink(rf);
		}
		
	}
	
	/**
	 * Hands the resource back to the store so its reference is released.
	 */
	public void complete(final CacheKey r) {
		store.release(r);
	}

	public void initialize() {
	}

	/**
	 * Dispatches on a case-insensitive match of argAction against table entries 35, 15, 36, 10 and
	 * 29; an action matching none of them does nothing.
	 */
	final void applyAction(String argAction, String argFileName, String argAlternateFileName, long argChecksum) {
		// Delete action: removes the file only if it exists and, when checking is on, its checksum
		// matches.
		if (argAction.compareToIgnoreCase(strings[35])==0) {
			File f = new File(argFileName);
			boolean bCouldNotDelete = false;
			if (f.exists()) { // if it does not exist, we do not really need to do anything
				try {
					// compute checksum
					long lFileChecksum = Checksum.compute(f);
					// An expected checksum of 0 skips the test. For example, an expected value of
					// 1234 against a computed 5678 with checking enabled returns early and keeps
					// the file. An exception while computing is swallowed, so deletion goes ahead.
					if (0!=argChecksum && lFileChecksum!=argChecksum && Settings.getInstance().isChecksumCheckEnabled()) {
						// the checksums do not match and we have been instructed to verify the checksum
						// assume that this is a different file
						return;
					}
				}
				catch (Exception ignore) {
				}
				
				// File.delete reports failure by returning false rather than throwing, hence the
				// dialog path below.
				bCouldNotDelete = !f.delete();
				if (bCouldNotDelete) {
					// report the failure instead of throwing
					if (!aborted) {
						int iResult = Install.showMessage(8, strings[12],
								new StringBuffer(Messages.localize(strings[32])),
								new StringBuffer(Messages.localize(strings[30])),
								new ErrorDetail(Messages.localize(strings[23]) + Messages.localize(strings[17]) + f.getName()));
						// Only the -1000 reply sets aborted; any other reply lets processing
						// continue with dialogs still enabled.
						if (iResult==-1000) {
							aborted = true;
						}
					}
				}
			}
		}
		else {
			// Deferred action: the path is only queued here, and removePending handles it when
			// finish runs.
			if (argAction.compareToIgnoreCase(strings[15])==0) {
				// save the file to make the attempt later to remove this file
				// if possible
				if (null==pendingPaths) {
					pendingPaths = new ArrayList();
				}
				// Duplicates are kept; removePending visits each copy, and once a directory is
				// gone the later copies fail the exists test.
				pendingPaths.add(argFileName);
			}
			else {
				// Forced-removal action: deletes an existing path, otherwise on non-Windows
				// systems runs an external command on it.
				if (argAction.compareToIgnoreCase(strings[36])==0) {
					// make sure that the file is not there
					File f = new File(argFileName);
					boolean bCouldNotDelete = false;
					// it does.  will it delete?
					if (f.exists()) {
						// Unlike the delete action, no checksum is compared before removal.
						bCouldNotDelete = !f.delete();
						if (bCouldNotDelete) {
							if (!aborted) {
								int iResult = Install.showMessage(8, strings[34],
										new StringBuffer(Messages.localize(strings[27])),
										new StringBuffer(Messages.localize(strings[21])),
										new ErrorDetail(Messages.localize(strings[16]) + Messages.localize(strings[11]) + argFileName));
								if (iResult==-1000) {
									aborted = true;
								}
							}
						}
					}
					// make sure that if it is a soft link, we remove it
					else if (!Install.isWindows()) {
						// File.exists follows links, so a dangling link reports false and reaches
						// this branch; the external command is the only removal tried for it.
						Runtime r = Runtime.getRuntime();
						if (null!=r) {
							InputStream in = null;
							InputStream err = null;
							OutputStream out = null;
			    
							Process p = null;
							try {
								// The command is built from table entries 24 and 33 followed by
								// the absolute path.
								String[] args = new String[]{strings[24], strings[33], f.getAbsolutePath()};
								p = r.exec(args);
							}
							catch (Exception atStartup) {
								// A launch failure leaves p null, so the wait and the stream
								// handling below are skipped.
								if (!aborted) {
									int iResult = Install.showMessage(8, strings[19],
											new StringBuffer(Messages.localize(strings[26])),
											new StringBuffer(Messages.localize(strings[25])),
											new ErrorDetail(Messages.localize(strings[13]) + Messages.localize(strings[31]) + f.getAbsolutePath()));
									if (iResult==-1000) {
										aborted = true;
									}
							    }
							}
			 
							// The process is waited on so the command completes before this method
							// returns; its output is not read.
							if (null!=p) {
								// collect the process streams so they can be closed
								in = p.getInputStream();
								err= p.getErrorStream();
								out= p.getOutputStream();
  
								try {
									// Only an interruption or other exception from waiting reaches
									// the dialog; the exit code is not checked.
									p.waitFor();
								}
								catch (Exception atExec) {
									if (!aborted) {
										int iResult = Install.showMessage(8, strings[18],
												new StringBuffer(Messages.localize(strings[28])),
												new StringBuffer(Messages.localize(strings[22])),
												new ErrorDetail(Messages.localize(strings[14]) + Messages.localize(strings[20]) + f.getAbsolutePath()));
										if (iResult==-1000) {
											aborted = true;
										}
								    }
								}
							}
			  
							// Clean up
							try {
								// Each stream is closed and the process destroyed; any exception
								// here is ignored, so cleanup never fails the action.
								if (in!=null) {
									in.close();
								}
								if (err!=null) {
									err.close();
								}
								if (out!=null) {
									out.close();
								}
								if (p!=null) {
									p.destroy();
								}
							}
							catch (Exception ignore) {
							}
							
							f = null;
						}
					}
										
				}
				else {
					// Entries 10 and 29 are explicit no-op actions.
					if (argAction.compareToIgnoreCase(strings[10])==0) {
						// no op
						return;
					}
					else {
						if (argAction.compareToIgnoreCase(strings[29])==0) {
							return;
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Sorting and then walking the list from the end visits children before their parents. For
	 * example, "/a" sorts before "/a/b", so "/a/b" is tried first and can leave "/a" empty for its
	 * own turn.
	 */
	private void removePending() {
		// Read once; if it is set, the loop stops after the first path it tries.
		boolean halted = BaseSettings.halted;
		
		if (null==pendingPaths) {
			return;
		}
		
		// sort the list
		Collections.sort(pendingPaths);

		// go from the highest index to 0
		int upperbound = pendingPaths.size();
		// Paths that no longer exist are skipped without any message.
		for (int i=upperbound-1; i>=0; i--) {
			String sPath = (String) pendingPaths.get(i);
			// try to remove the path
			File f = new File(sPath);
			if (f.exists()) {
				// if it is a directory and it is empty, remove it
				if (f.isDirectory()) {
					// yes, it is a directory
					// see if it is empty
					File[] fa = f.listFiles();
					// Only an empty directory is deleted; a non-empty one is left in place without
					// a message.
					if (fa.length==0) {
						// it is empty.  Remove it
						boolean bCouldNotDelete = !f.delete();
						if (bCouldNotDelete) {
							// report the failure instead of throwing
							if (!aborted) {
								int iResult = Install.showMessage(8, strings[5],
										new StringBuffer(Messages.localize(strings[7])),
										new StringBuffer(Messages.localize(strings[1])),
										new ErrorDetail(Messages.localize(strings[4]) + Messages.localize(strings[9]) + f.getAbsolutePath()));
								if (iResult==-1000) {
									aborted = true;
								}
							}
						}
					}
				}
				else { // it is a file
					// A deferred path that is a regular file is never deleted; only a dialog is
					// shown.
					if (!aborted) {
						int iResult = Install.showMessage(8, strings[2],
								new StringBuffer(Messages.localize(strings[3])),
								new StringBuffer(Messages.localize(strings[6])),
								new ErrorDetail(Messages.localize(strings[0]) + Messages.localize(strings[8]) + sPath));
						if (iResult==-1000) {
							aborted = true;
						}
					}
				}
			}
			// The halt check runs after the current path has been handled, so at least one path is
			// always processed.
			if (halted) {
				break;
			}
		}
		
		// remove the array list
		pendingPaths.clear();
		// Clearing and nulling the list means a second finish returns at once, and any later
		// deferred action starts a new list.
		pendingPaths = null;
	}
	
    /**
     * Lookup table of 40 entries that the methods above use for action names, command arguments
     * and dialog text.
     */
    private static final String[] strings;
    static
    {
        // Filled in slot order from 0 to 39 by the state machine below, one slot per pass of the
        // outer loop.
        String table[] = new String[40];
        int index = 0;
        String s = "";
        // The state starts at -1, so the default case fills slot 0 first; state k then fills slot
        // k+1, and state 38 fills slot 39 and ends the loop.
        int state = -1;
nextString:
        do
        {
            int current = state;
            char chars[] = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            // Flag that alternates between XOR-ing the character at pos and the bounds check, so
            // each character is checked and then transformed once.
            boolean decodeNext = length <= 1;
            do
            {
                if(decodeNext)
                {
                    // XOR each character with a rotating five-value key
                    int key;
                    // The key depends only on pos modulo 5, so the same five values repeat from
                    // the start of every string.
                    switch(pos % 5)
                    {
                    case 0:
                        key = 65;
                        break;

                    case 1:
                        key = 37;
                        break;

                    case 2:
                        key = 7;
                        break;

                    case 3:
                        key = 124;
                        break;

                    default:
                        key = 16;
                        break;
                    }
                    chars[pos] = (char)(chars[pos] ^ key);
                    pos++;
                    decodeNext = false;
                    continue;
                }
                if(length <= pos)
                    break;
                decodeNext = true;
            } while(true);
            // Each result is interned before it is stored.
            String value = new String(chars).intern();
            // Every case stores value at the current index, sets the next index and state, and
            // resets s before starting another pass.
            switch(current)
            {
            case 0:
                table[index] = value;
                index = 2;
                s = "";
                state = 1;
                continue nextString;

            case 1:
                table[index] = value;
                index = 3;
                s = "";
                state = 2;
                continue nextString;

            case 2:
                table[index] = value;
                index = 4;
                s = "";
                state = 3;
                continue nextString;

            case 3:
                table[index] = value;
                index = 5;
                s = "";
                state = 4;
                continue nextString;

            case 4:
                table[index] = value;
                index = 6;
                s = "";
                state = 5;
                continue nextString;

            case 5:
                table[index] = value;
                index = 7;
                s = "";
                state = 6;
                continue nextString;

            case 6:
                table[index] = value;
                index = 8;
                s = "";
                state = 7;
                continue nextString;

            case 7:
                table[index] = value;
                index = 9;
                s = "";
                state = 8;
                continue nextString;

            case 8:
                table[index] = value;
                index = 10;
                s = "";
                state = 9;
                continue nextString;

            case 9:
                table[index] = value;
                index = 11;
                s = "";
                state = 10;
                continue nextString;

            case 10:
                table[index] = value;
                index = 12;
                s = "";
                state = 11;
                continue nextString;

            case 11:
                table[index] = value;
                index = 13;
                s = "";
                state = 12;
                continue nextString;

            case 12:
                table[index] = value;
                index = 14;
                s = "";
                state = 13;
                continue nextString;

            case 13:
                table[index] = value;
                index = 15;
                s = "";
                state = 14;
                continue nextString;

            case 14:
                table[index] = value;
                index = 16;
                s = "";
                state = 15;
                continue nextString;

            case 15:
                table[index] = value;
                index = 17;
                s = "";
                state = 16;
                continue nextString;

            case 16:
                table[index] = value;
                index = 18;
                s = "";
                state = 17;
                continue nextString;

            case 17:
                table[index] = value;
                index = 19;
                s = "";
                state = 18;
                continue nextString;

            case 18:
                table[index] = value;
                index = 20;
                s = "";
                state = 19;
                continue nextString;

            case 19:
                table[index] = value;
                index = 21;
                s = "";
                state = 20;
                continue nextString;

            case 20:
                table[index] = value;
                index = 22;
                s = "";
                state = 21;
                continue nextString;

            case 21:
                table[index] = value;
                index = 23;
                s = "";
                state = 22;
                continue nextString;

            case 22:
                table[index] = value;
                index = 24;
                s = "";
                state = 23;
                continue nextString;

            case 23:
                table[index] = value;
                index = 25;
                s = "";
                state = 24;
                continue nextString;

            case 24:
                table[index] = value;
                index = 26;
                s = "";
                state = 25;
                continue nextString;

            case 25:
                table[index] = value;
                index = 27;
                s = "";
                state = 26;
                continue nextString;

            case 26:
                table[index] = value;
                index = 28;
                s = "";
                state = 27;
                continue nextString;

            case 27:
                table[index] = value;
                index = 29;
                s = "";
                state = 28;
                continue nextString;

            case 28:
                table[index] = value;
                index = 30;
                s = "";
                state = 29;
                continue nextString;

            case 29:
                table[index] = value;
                index = 31;
                s = "";
                state = 30;
                continue nextString;

            case 30:
                table[index] = value;
                index = 32;
                s = "";
                state = 31;
                continue nextString;

            case 31:
                table[index] = value;
                index = 33;
                s = "";
                state = 32;
                continue nextString;

            case 32:
                table[index] = value;
                index = 34;
                s = "";
                state = 33;
                continue nextString;

            case 33:
                table[index] = value;
                index = 35;
                s = "";
                state = 34;
                continue nextString;

            case 34:
                table[index] = value;
                index = 36;
                s = "";
                state = 35;
                continue nextString;

            case 35:
                table[index] = value;
                index = 37;
                s = "";
                state = 36;
                continue nextString;

            case 36:
                table[index] = value;
                index = 38;
                s = "";
                state = 37;
                continue nextString;

            case 37:
                table[index] = value;
                index = 39;
                s = "";
                state = 38;
                continue nextString;

            case 38:
                table[index] = value;
                break nextString;

            default:
                table[index] = value;
                index = 1;
                s = "";
                state = 0;
                continue nextString;
            }
        } while(true);
        // The static final field is assigned only after all 40 slots have been filled.
        strings = table;

    }

}
