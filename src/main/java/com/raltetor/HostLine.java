/*
 * Parses a space-separated host line into a user (token 1), a host (token 2) and a daemon (token
 * 3); each field keeps its default when the line is too short. The constructor runs the three
 * parsers in turn over the raw value. setDaemon and resolveLocalHost change a field and the
 * underlying text together, so later reads of value match the fields.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostLine extends EntryLine {
	private String user = "";
	private String host = "";
	/**
	 * Default kept when the line has fewer than four tokens.
	 */
	private String daemon = HostLine.lookupStrings[0];
	private boolean domainSuffixed = false; 
	
	public HostLine(String value) {
		super(value);
		parseUser();
		parseHost();
		parseDaemon();
		
	}
	
	private void parseUser() {                                                                 
		String[] parts = value.split(" ");
		if (parts.length > 1) {
			user = parts[1]; 
		}
	}

	public String getUser() {
		return user;
	}
	
	private void parseHost() {                                                                 
		String[] parts = value.split(" ");
		if (parts.length > 2) {
			// When the contains test passes, domainSuffixed is set; with CPMessage.counter
			// non-zero the whole token is then kept as host, but the flag stays true.
			if (parts[2].contains("")) {
				host = parts[2].substring(parts[2].lastIndexOf("") + 1);
				domainSuffixed = true;
				if (CPMessage.counter != 0) {
					host = parts[2];
				}
			} else {
				host = parts[2]; 
			}
			
		}
	}
	public String getHostLower() {
		return host.toLowerCase();
	}
	
	
	private void parseDaemon() {                                                                 
		String[] parts = value.split(" ");
		if (parts.length > 3) {
			daemon = parts[3]; 
		}
	}
	public String getDaemon() {
		return daemon;
	}
	
	public void setDaemon(String newDaemon2) {
		// The text is searched for the old name, prefixed by a space, before the field is
		// overwritten; the field holds that old name until then.
		replaceText(" " + daemon, " " + newDaemon2);
		this.daemon = newDaemon2;
	}

	public void resolveLocalHost() {
		// Acts only when the user equals lookupStrings[1] ignoring case; the user field becomes
		// the local host name, and every occurrence of lookupStrings[2] in the text is replaced by
		// it.
		if (this.user.equalsIgnoreCase(HostLine.lookupStrings[1])) {
			try {
				this.user = InetAddress.getLocalHost().getHostName();
				replaceText(lookupStrings[2], user);			
			} catch (UnknownHostException e) {
				// On failure the user field and text stay unchanged; the localised message and the
				// exception text go to the installer console.
				Install.console.getStdout().println(Messages.localize(HostLine.lookupStrings[3]) + e.getMessage());
			}
		}	
	}

	public boolean isDomainSuffixed() {
		return domainSuffixed;
	}
	
	private static final String[] lookupStrings;
	// XOR-decodes the lookup strings
	static
	{
	 String[] encoded = new String[] { "", "", "", "" };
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
	    key = 77;
	    break;
	   case 1:
	    key = 91;
	    break;
	   case 2:
	    key = 51;
	    break;
	   case 3:
	    key = 107;
	    break;
	   default:
	    key = 108;
	    break;
	   }
	   // Same position-cycled XOR as in the other line classes, with its own five keys.
	   ca[n] = (char) (ca[n] ^ key);
	  }
	  decoded[i] = new String(ca).intern();
	 }
	 lookupStrings = decoded;
	}
}
