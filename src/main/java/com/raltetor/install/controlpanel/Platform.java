package com.raltetor.install.controlpanel;

/**
 * One platform the install data offers: its display name, its VCO (the name of the
 * product configuration groups built for it), internal name, version, the OS name
 * that is matched against the running system, and its architecture.
 * Two platforms are the same platform when VCO and architecture match.
 */
public class Platform
{
    private String name;
    private String vco;
    private String internalName;
    private String version;
    private String osName;
    private String architecture;

    public Platform(String name, String vco, String internalName, String version, String osName, String architecture)
    {
        this.name = name;
        this.vco = vco;
        this.internalName = internalName;
        this.version = version;
        this.osName = osName;
        this.architecture = architecture;
    }

    public String getName()
    {
        return name;
    }

    public String getVco()
    {
        return vco;
    }

    public String getInternalName()
    {
        return internalName;
    }

    public String getVersion()
    {
        return version;
    }

    public String getOsName()
    {
        return osName;
    }

    public String getArchitecture()
    {
        return architecture;
    }

    public boolean equals(Object object)
    {
        if (object == this)
            return true;
        if (!(object instanceof Platform))
            return false;
        Platform other = (Platform) object;
        return same(vco, other.vco) && same(architecture, other.architecture);
    }

    public int hashCode()
    {
        return (vco == null ? 0 : vco.toLowerCase().hashCode()) * 31
            + (architecture == null ? 0 : architecture.toLowerCase().hashCode());
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public String toString()
    {
        return name;
    }
}
