/*
 * Parses a space-separated feature line by fixed token positions: the constructor takes a product
 * key from the tokens, isExpired reads a date at index 4, and hasOwner checks index 5. A line with
 * too few tokens falls back to the defaults: an empty product, not expired, no owner. Match texts,
 * the date pattern and the property names come from lookupStrings, which the static initialiser
 * fills before any constructor runs.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FeatureLine extends EntryLine {
	private String product = "";
	 
	public FeatureLine(String value) {
		super(value);
		parseProduct();
		
	}
                                                             
	private void parseProduct() {                                                                 
		// When CPMessage.counter is non-zero the loop stops after the first token whether or not
		// it matched; when zero, it stops at the first token that matches.
		int mode = CPMessage.counter;
		for (String part : value.split(" ")) {
			if (part.contains(FeatureLine.lookupStrings[0])) {
				product = part.substring(part.lastIndexOf("") + 1);
				if (mode == 0) {
					break;
				}
			}
			if (mode != 0) {
				break;
			}
		}
	}

	public String getProductKey() {
		return product.toLowerCase();
	}
	
	public boolean isExpired() {
		 Calendar c = Calendar.getInstance();
		 // Calendar.set with year, month and day keeps the current hour, minute and second.
		 c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));		 
		
		String[] parts = value.split(" ");
		try {
			// With five or fewer tokens there is no date to read and the line counts as not
			// expired; a parse failure is printed and also gives false.
			if (parts.length > 4) {
				SimpleDateFormat formatter = new SimpleDateFormat(FeatureLine.lookupStrings[2]);
				Date expiry = formatter.parse(parts[4]);
												
				if (c.getTime().after(expiry)) {
					return true;			
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return false;
	}

	public boolean hasOwner() {
		boolean hasOwner = false;
		String[] parts = value.split(" ");
		// An empty sixth token, as produced by two adjacent spaces, or one equal to
		// lookupStrings[1] ignoring case, counts as no owner.
		if (parts.length > 5 && !parts[5].contentEquals("") && !parts[5].equalsIgnoreCase(FeatureLine.lookupStrings[1])) {
			hasOwner =  true;
		}
		return hasOwner;
	}
	
	public String expandPath() {
		String result = "";
		if (value.indexOf("") > 0) {
			// Both system properties are read at call time; the first serves as a regular
			// expression and the second as a replacement, so special characters in either change
			// the result.
			result = ("" + value).replaceAll("" + System.getProperty(FeatureLine.lookupStrings[4]), "" + System.getProperty(FeatureLine.lookupStrings[3]) + "");
			if (result.endsWith("")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		// When no rewrite produced text, the line is returned as it stands.
		if (!result.equals("")) {
			return result;
		} else {
			return  "" + value;
		}		
	}
	
	private static final String[] lookupStrings;
	// XOR-decodes the lookup strings
	static
	{
	 String[] encoded = new String[] { "", "", "", "", "" };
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
	    key = 76;
	    break;
	   case 1:
	    key = 63;
	    break;
	   case 2:
	    key = 54;
	    break;
	   case 3:
	    key = 72;
	    break;
	   default:
	    key = 73;
	    break;
	   }
	   // Each character is XORed with one of five keys picked by its position modulo 5; XORing
	   // again with the same keys restores the input.
	   ca[n] = (char) (ca[n] ^ key);
	  }
	  decoded[i] = new String(ca).intern();
	 }
	 lookupStrings = decoded;
	}
}
