/*
 * Puts licence-host checks behind the FileCopier methods: processLine registers one HostJob per
 * distinct host id, copyFile runs the jobs one by one on a single worker thread with a time limit,
 * and prepare and finish clear the jobs and cached state. readNext returns host names either from
 * Install.hostOverride or from one line of external command output split on the path separator.
 * The other queries also run an external command, read one output line and fall back to fixed
 * codes on failure. One shared instance is built at class load.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LicenseManager extends FileCopier {
	/**
	 * Insertion order makes runJobs visit hosts in the order they were registered.
	 */
	private LinkedHashMap<String, HostJob> jobs = new LinkedHashMap<String, HostJob>();
	String hostId = "";
	private int pollSeconds = 5;
	/**
	 * A single worker thread, so only one HostJobTask runs at a time.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();    
	public static LicenseManager instance = null;
	/**
	 * readNextHost keeps its state across calls here: the running command, its split output and
	 * the next index to return.
	 */
	Process process = null;
	String[] outputLines = null;
	int outputIndex = 0;
		
	static {
        // Created eagerly at class load; getInstance returns this object.
        instance = new LicenseManager(); }
	
	public static LicenseManager getInstance() { return instance; }

	/**
	 * Asks the licence hosts of the loaded licence data for the feature at the given version;
	 * a host that refuses is dropped.
	 */
	public boolean matches(String feature, String version) {
		return tryCopy(feature, version);
	}

	/**
	 * The manager is active once the loaded licence data registered a host.
	 */
	public boolean isActive() {
		return !jobs.isEmpty();
	}

	@Override
	public String readNext() {
		return readNextHost();
	}

	@Override
	public void setTimeout(int millis) {
		// The argument is divided by 10 and used as seconds, with a floor of 1: 5000 gives 500,
		// and 5 gives 1.
		pollSeconds = Math.max(millis / 10, 1);
	}

	@Override
	public int processLine(String line) {	
		return registerJob(line);
	}

	@Override
	public String getSourceDir() {
		return "";
	}

	@Override
	public void setTargetDir(String targetDir) {		
		hostId = targetDir;
	}

	@Override
	public int copyFile(String source, String target) {
		try {
			// An empty target returns 0 without running any job; otherwise source and target,
			// joined by a space, form the task's file list.
			if (target.length() == 0) return 0;
		} catch (NumberFormatException e) {
			throw e;
		}
		
		return runJobs(source + " " + target);
	}

	@Override
	public void prepare() {
		stopJobs();
	}

	@Override
	public void finish() {
		reset2();		
	}

	@Override
	public int getResultCode() {
		return queryCount();
	}
	
	private String readNextHost() {
		String line;
		try {
			
			
			line = "";
						
				// a configured host replaces the queried host list
				if (null != Install.hostOverride) {
					outputLines = new String[] { Install.hostOverride };
				}
				// The command starts only when no process is cached, so later calls walk the
				// stored lines; after an abort it runs even with an override set.
				if ((null == Install.hostOverride || aborted) && null == process) {					
					// Reading starts at index 1: with a Unix path separator, output a:b:c yields
					// b, then c, then an empty string.
					outputIndex = 1;		
					process = new ProcessBuilder(lookupStrings[10], lookupStrings[11]).start();
		
					BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String output = input.readLine();
					if (null == output) output = "";
					outputLines = output.split(File.pathSeparator);		
					input.close();
				}
				// With an override and index 0, the override is returned and the index becomes 1;
				// the next call is past the end, returns an empty string and sets -1, which the
				// increment below turns back into 0.
				if (outputIndex < outputLines.length) {
					line = outputLines[outputIndex];
					if (aborted) {
						process = null;
						line = "";
						outputIndex = -1;
					}
				} else {
					process = null;
					line = "";
					outputIndex = -1;	
				}
				outputIndex++;
		} catch (Exception e) {
			e.printStackTrace();
			line = "";
		}
		return line;
	}
	
	private int queryCount() {
		int result = 1;
		try {
			// A failed start, a non-numeric line or an exception gives 1, as does a missing line.
			Process countRoutine = new ProcessBuilder(lookupStrings[14], lookupStrings[15], hostId, lookupStrings[16]).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(countRoutine.getInputStream()));
			String output = input.readLine();
			input.close();
			if (null != output) {
				result = Integer.parseInt(output);
			}
		} catch (Exception e) {
			result = 1;
			e.printStackTrace();
		}
		return result;
	}
	
	public static String queryOutput(String identity) {
		// Default returned unless the command prints a line longer than one character that
		// contains lookupStrings[2].
		String line = lookupStrings[3];
		try {
			Process outputRoutine = new ProcessBuilder(lookupStrings[0], lookupStrings[1], identity, lookupStrings[4]).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(outputRoutine.getInputStream()));
			String output = input.readLine();
			input.close();

			if (null != output && output.length() > 1) {
				// If lookupStrings[2] is absent, lastIndexOf gives -1 and substring throws, so
				// line keeps its default.
				line = output.substring(output.lastIndexOf(lookupStrings[2]));
				line = line.trim();
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return line;
	}
	
	
	public int queryStatus(String identity) {
		// 3 is returned when the command fails, prints nothing, or its line lacks the
		// lookupStrings[9] prefix; a line that is not an integer once lookupStrings[8] is removed
		// also gives 3.
		int result = 3;
		try {
			Process statusRoutine = new ProcessBuilder(lookupStrings[5], lookupStrings[6], identity, lookupStrings[7]).start();
			BufferedReader input = new BufferedReader(new InputStreamReader(statusRoutine.getInputStream()));
			String value = input.readLine();
			input.close();			
			if (null != value && value.startsWith(lookupStrings[9])) {
				result = Integer.parseInt(value.replace(lookupStrings[8], ""));
			}
		} catch (Exception e) {
			result = 3;
			e.printStackTrace();
		}
		return result;
	}
	
	private int registerJob(String hostId) {
		// Returns 1 whether the host id is new or already registered.
		if (!jobs.containsKey(hostId)) {
			HostJob job = new HostJob(this, hostId);
			jobs.put(hostId, job);
		}
		return 1;
	}
	
	private int runJobs(String fileList) {
		String result = "";		
		for (Iterator<HostJob> jobIterator = jobs.values().iterator(); jobIterator.hasNext();) {
			HostJob job = jobIterator.next();
			HostJobTask task = new HostJobTask(this, job, fileList);
			Future<?> future = executor.submit(task);
			
			try {                
	            // result is set only when a task finishes in time, so after a timeout or failure
	            // it keeps the previous host's value.
	            result = (String) future.get(pollSeconds, TimeUnit.SECONDS);                
	        } catch (TimeoutException e) {
	        	job.handleTimeout();
	        } catch (InterruptedException e) {
	        } catch (ExecutionException e) {
	        	
	        } finally {
	        	// Cancelled with interruption in every case, so a late task is told to stop before
	        	// the next host is submitted.
	        	future.cancel(true);
	        }
			
			// An empty result ends the loop at this host; "96" marks a refused host, which is
			// logged and dropped from jobs for later calls; any other value moves on to the next
			// host.
			if ("".equals(result)) {
				break;
			} else if (String.valueOf(96).equals(result)) {
				CPLogHistoryMsg logMsg = CPLogHistoryMsg.getInstance(256,
						lookupStrings[13], MessageFormat.format(Messages.localize(lookupStrings[12]), new Object[] {job.getHost()}));
				CPMessageBroker.sendMessage(logMsg);	
				// Removal goes through the iterator, since removing from jobs directly during this
				// loop would throw ConcurrentModificationException.
				jobIterator.remove();
			}
			if (aborted) {
				break;
			}
		}
		
		int resultCode;
		try {
			// The last result becomes the code: "0" gives 0, while an empty or non-numeric string
			// gives -1.
			resultCode = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			resultCode = -1;
		}
		
		return resultCode;
	}
	
	private void stopJobs() {
		for (Iterator<HostJob> jobIterator = jobs.values().iterator(); jobIterator.hasNext();) {
			HostJob job = jobIterator.next();
			// On abort the loop stops early, and the remaining jobs are cleared without being
			// stopped.
			job.stop();
			if (aborted) {
				break;
			}
		}
		jobs.clear();
	}
	
	private void reset2() {
		// Clears the host id and readNextHost's cached output, so the next readNext restarts its
		// source from index 0.
		this.hostId = "";
		this.process = null;
		this.outputLines = null;
		this.outputIndex = 0;
	}
	

 
	private static final String[] lookupStrings;
	// XOR-decodes the lookup strings
	static
	{
	 String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	 String[] decoded = new String[encoded.length];
	 for (int i = 0; i < encoded.length; i++)
	 {
	  char[] ca = encoded[i].toCharArray();
	  for (int n = 0; n < ca.length; n++)
	  {
	   int key;
	   switch (n % 5)
	   {
	   case 0:
	    key = 111;
	    break;
	   case 1:
	    key = 85;
	    break;
	   case 2:
	    key = 105;
	    break;
	   case 3:
	    key = 93;
	    break;
	   default:
	    key = 32;
	    break;
	   }
	   // Each character is XORed with a key cycled by its position modulo 5.
	   ca[n] = (char) (ca[n] ^ key);
	  }
	  decoded[i] = new String(ca).intern();
	 }
	 lookupStrings = decoded;
	}
}
