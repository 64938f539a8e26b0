package com.raltetor.install.controlpanel;

/**
 * Parse and compare version information.
 * This class is used to parse, store, and compare version information
 * standardizing the management of fields such as product version and
 * revision. To maintain compatibility with previous date-based versions,
 * major numbers above 1900 are treated as years and sort below
 * non-year major numbers.
 */
public class Version
{
	private String text= null;	
	public final int sentinel= -1;
	private int major= sentinel;		
	private int minor= sentinel;		
	private int patch= sentinel;
	private int build= sentinel;
	
	/**
	 * Construct a new version with the given string
	 * A minimal attempt at parsing is performed.
	 * @param version the dot-separated version number
	 */
	public Version(String version)
	{
		text= version;
		if (version!= null)
		{
			text= version.trim();
			parse(version.trim());
		}
	}

	/**
	 * Return this version in source form
	 */
	public String getText() { return(text); }

	/**
	 * Return the position of a text in the source form, or -1
	 */
	public int indexOf(String str) { return(text.indexOf(str)); }
	
	/**
	 * Simple comparison with another version
	 * Compares fields from left to right using natural integer
	 * sorting rules until a mismatch is found or the fields are exhausted.
	 * Note: fields are compared by numeric value only, without any
	 * sort of alpha-conversions.
	 * 
	 * @see Version#compareTo(Version)
	 */
	public int compareTo(String version) { return(compareTo(new Version(version))); }

	/**
	 * Simple comparison with another version
	 * Compares fields from left to right using natural integer
	 * sorting rules until a mismatch is found or the fields are exhausted.
	 * Note: fields are compared by numeric value only, without any
	 * sort of alpha-conversions.
	 */
	public int compareTo(Version that)
	{
		// Special case: year-friendly comparison
		if (this.major< 1900 && that.major> 1900) return(1);
		if (this.major> 1900 && that.major< 1900) return(-1);
		
		// Standard comparison (will work for non-year revisions)
		if (this.major> that.major) return(1);
		if (this.major< that.major) return(-1);
		
		if (this.minor> that.minor) return(1);
		if (this.minor< that.minor) return(-1);

		if (this.patch> that.patch) return(1);
		if (this.patch< that.patch) return(-1);

		if (this.build> that.build) return(1);
		if (this.build< that.build) return(-1);
		
		return(0);
	}

	private void parse(String version)
	{
		int m0, m1, m2, mN;		
		m0= m1= m2= mN= sentinel;
		
		int length= version.length();
		for (int i= 0; i< length; i++)
		{
			if (version.charAt(i)== '.')
			{
				if (m0== sentinel) m0= i;
				else if (m1== sentinel) m1= i;						
				else if (m2== sentinel) m2= i;						
			}
			else if (version.charAt(i)== '-') mN= i;
		}
		
		if (m0!= sentinel) this.major= Integer.parseInt(version.substring(0, m0));

		if (mN!= sentinel && m1!= sentinel && m1< mN)
		{
			// <major>.<minor>.<patch>-<build>
			this.minor= Integer.parseInt(version.substring(m0+1, m1));
			this.patch= Integer.parseInt(version.substring(m1+1, mN));
			this.build= Integer.parseInt(version.substring(mN+1, length));
		}
		else if (mN!= sentinel)
		{
			this.minor= Integer.parseInt(version.substring(m0+1, mN));
			this.patch= Integer.parseInt(version.substring(mN+1, length));			
		}
		else if (length> m0+ 1)
		{
			if (m1== sentinel) this.minor= Integer.parseInt(version.substring(m0+1, length));
			else
			{
				this.minor= Integer.parseInt(version.substring(m0+1, m1));
				if (length> m1+ 1)
				{
					if (m2== sentinel) this.patch= Integer.parseInt(version.substring(m1+1, length));
					else
					{
						this.patch= Integer.parseInt(version.substring(m1+1, m2));
						if (length> m2+ 1)
							this.build= Integer.parseInt(version.substring(m2+1, length));
					}
				}
			}
		}
	}
	
	/**
	 * Return the full version as a condensed string
	 * The full version is <major>.<minor>.<patch>.
	 * If no patch-level information is available, it is <major>.<minor>.
	 * Note that this does not reproduce the original string!
	 */
	public String toFullString()
	{
		String version= this.toShortString();
		if (this.patch!= sentinel) version= new String(this.major+"."+this.minor+"."+this.patch);
		return(version);
	}

	/**
	 * Return the short version as a string
	 * The short version is made of only <major>.<minor>
	 */
	public String toShortString()
	{
		return(new String(this.major+"."+this.minor));
	}
}
