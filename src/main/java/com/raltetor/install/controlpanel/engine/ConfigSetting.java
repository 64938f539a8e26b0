/*
 * Holds one setting's key, value and priority together with the ConfigGroup that created it;
 * ConfigGroup stores these in its tracked maps and reads the value and priority when it builds its
 * fingerprint.
 */
package com.raltetor.install.controlpanel.engine;

public class ConfigSetting
{
    final ConfigGroup group;

    private String key = null;
    private String value = null;
    /**
     * -1 is the default and means no priority; the group's fingerprint leaves it out.
     */
    private int priority = -1;

    public String getKey()
    {
        return this.key;
    }

    public void setKey(final String key)
    {
        this.key = key;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setValue(final String value)
    {
        this.value = value;
    }

    public int getPriority()
    {
        return this.priority;
    }

    public void setPriority(final int priority)
    {
        this.priority = priority;
    }

    public ConfigSetting(final ConfigGroup group, final String key, final String value, final int priority)
    {
        this.group = group;
        this.key = key;
        this.value = value;
        this.priority = priority;
    }

}
