/*
 * Wraps one line of text as a mutable string that subclasses parse, with value-based equality and
 * hashing.
 */
package com.raltetor;

public class EntryLine {
	public String value;

	public EntryLine(String value) {
		this.value = value;
		
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * Replaces every literal occurrence, not a regex; since equals and hashCode use value, edit an
	 * instance only while it is not a hash key.
	 */
	public void replaceText(String oldValue, String newValue) {
		this.value = this.value.replace(oldValue, newValue);
	}
	
	public boolean equals(Object obj) {
        if (obj == this) return true;
        if ((obj == null) || (obj.getClass() != this.getClass())) return false;
        EntryLine registerMe = (EntryLine) obj;
        return value.equals(registerMe.value);
    }
	
	public int hashCode() {
        int hash = 7;
        hash = 17 * hash + value.hashCode();
        return hash;
    }
}
