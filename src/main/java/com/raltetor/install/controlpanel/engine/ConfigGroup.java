/*
 * Collects everything configured for one named group of a Product: alias names, settings,
 * components, paths and requirements, with each list created on first add and kept free of
 * duplicates. Settings go into a primary TrackedMap until setIsolated(true) switches writes to a
 * new secondary map; in either map the first value stored for a key wins. computeFingerprint turns
 * the settings and the requirements' release tags into one digest string, and hasActiveRequirement
 * asks the product's owner which requirements have a tagged release. clearContents empties the
 * collected data but keeps the requirements; clearAll also drops the name and the requirements.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Conversions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ConfigGroup
{
    final Product product;

    private String name = null;
    private ArrayList names = null;
    /**
     * Chooses which map addSetting writes to; only setIsolated changes it.
     */
    private boolean usePrimary = true;

    private TrackedMap primaryMap = null;
    private TrackedMap secondaryMap = null;
    /**
     * Insertion-ordered, so the settings maps are hashed in the order they were added and the
     * fingerprint stays stable.
     */
    private LinkedHashSet maps = null;

    private ArrayList requirements = null;
    private ArrayList components = null;
    private ArrayList paths = null;

    public String getName()
    {
        return this.name;
    }

    public ArrayList getNames()
    {
        return this.names;
    }

    public HashSet getMaps()
    {
        return this.maps;
    }

    public ArrayList getRequirements()
    {
        return this.requirements;
    }

    public ArrayList getComponents()
    {
        return this.components;
    }

    public ArrayList getPaths()
    {
        return this.paths;
    }

    public ConfigGroup(final Product product, final String name)
    {
        this.product = product;
        this.name = name;
    }

    public void addName(final String name)
    {
        if(null == this.names)
            this.names = new ArrayList();

        if( ! this.names.contains(name) )
            this.names.add(name);
    }

    /**
     * Converts the priority text with Conversions.toInt, then behaves exactly like addSetting.
     */
    public void addSettingText(final String key, final String value, final String priority)
    {
        addSetting(key, value, Conversions.toInt(priority));
    }

    public void addSetting(final String key, final String value, final int priority)
    {
        // Created here as well as in setIsolated, because either may run first.
        if(null == this.maps)
            this.maps = new LinkedHashSet();

        if(this.usePrimary)
        {
            if(null == this.primaryMap)
            {
                this.primaryMap = new TrackedMap(this);
                this.primaryMap.setMark(strings[0]);
                this.maps.add(this.primaryMap);
            }

            // First write wins: a repeated key keeps its earlier value and priority, so adding k=a
            // and then k=b leaves a.
            if(this.primaryMap.containsKey(key))
                return;

            this.primaryMap.put(key, new ConfigSetting(this, key, value, priority));

            return;
        }

        // Reached only while isolated; the secondary map is null here only after clearContents or
        // clearAll has dropped it, and in that case the setting is ignored.
        if(null == this.secondaryMap)
            return;

        if( ! this.secondaryMap.containsKey(key))
            this.secondaryMap.put(key, new ConfigSetting(this, key, value, priority));
    }

    public void setIsolated(final boolean isolated)
    {
        if(isolated)
        {
            // Each call with true starts a new empty secondary map and adds it to maps; calling
            // with false only switches writes back to the primary map and keeps the secondary map
            // and its settings.
            this.usePrimary = false;

            this.secondaryMap = new TrackedMap(this);
            this.secondaryMap.setMark(strings[1]);

            if(null == this.maps)
                this.maps = new LinkedHashSet();

            this.maps.add(this.secondaryMap);
        }
        else
            this.usePrimary = true;
    }

    public void addComponent(final String name, final String description)
    {
        addComponentWithDescription(name, description, null);
    }

    public void addComponentWithDescription(final String name, final String description, final String location)
    {
        if(null == this.components)
            this.components = new ArrayList();

        ComponentEntry c = new ComponentEntry(this.product, name, description);
        if(null != location)
            c.setLocation(location);

        // ComponentEntry.equals compares names only, so a second component with an existing name
        // is ignored even when its description or location differs.
        if( ! this.components.contains(c))
            this.components.add(c);
    }

    public void addPath(final String path, final String label)
    {
        if(null == this.paths)
            this.paths = new ArrayList();

        PathEntry p = new PathEntry(this.product, path, label);
        // PathEntry.equals compares the stored path, so the same path with a different label is
        // ignored.
        if( ! this.paths.contains(p))
            this.paths.add(p);
    }

    public void putRequirement(final String name, final String group, final String condition)
    {
        if(null == this.requirements)
            this.requirements = new ArrayList();

        CacheKey r = new CacheKey(name, group, condition);
        if( ! this.requirements.contains(r))
        {
            // A requirement with a specific condition replaces an existing one that has the same
            // name and group. For example, with (lib, core, default) stored, putting (lib, core,
            // X) removes the old entry and appends the new one at the end. A null or default
            // condition is simply appended.
            if( (null != condition) && (! condition.equals(CacheKey.defaultValue)) )
            {
                for(Iterator it = this.requirements.iterator() ; it.hasNext() ;)
                {
                    CacheKey r2 = (CacheKey)it.next();

                    if(null == r2)
                        continue;

                    if(r2.getName().equals(name) && r2.getGroup().equals(group))
                    {
                        // Returning right after changing the list means the iterator is not used
                        // again, which would otherwise throw ConcurrentModificationException.
                        this.requirements.remove(r2);
                        this.requirements.add(r);

                        return;
                    }
                }
            }

            this.requirements.add(r);
        }
    }

    public void addRequirement(final CacheKey requirement)
    {
        // The requirement's kind is passed as the condition, so the same replacement rule applies.
        putRequirement(requirement.getName(), requirement.getGroup(), requirement.getKind());
    }

    public void removeRequirement(final CacheKey requirement)
    {
        if(null == this.requirements)
            return;

        if( this.requirements.contains(requirement))
            this.requirements.remove(requirement);
    }

    public String computeFingerprint()
    {
        try
        {
            // Both the algorithm name and the seed that is hashed first come from the static
            // strings table.
            MessageDigest md = MessageDigest.getInstance(strings[3]);

            md.update( Conversions.toBytes(strings[2]) );

            if(null != this.maps)
                for(Iterator mit = this.maps.iterator() ; mit.hasNext() ;)
                {
                    TrackedMap map = (TrackedMap)mit.next();

                    if(null == map)
                        continue;

                    for(Iterator eit = map.keySet().iterator() ; eit.hasNext() ;)
                    {
                        String key = (String)eit.next();
                        ConfigSetting setting = (ConfigSetting)map.get(key);

                        // getBytes encodes with the platform's default charset.
                        md.update( key.getBytes() );

                        final int priority = setting.getPriority();
                        final String value = setting.getValue();

                        if(null != value)
                            md.update(value.getBytes() );

                        // -1, the ConfigSetting default, means no priority and adds nothing; a
                        // priority of 5 adds the bytes of the text 5.
                        if(priority != -1)
                            md.update( Integer.toString(priority).getBytes() );
                    }
                }

            if(null != this.requirements)
                for(Iterator reqit = this.requirements.iterator() ; reqit.hasNext() ;)
                {
                    CacheKey req = (CacheKey)reqit.next();
                    // Each requirement's release is looked up through the product's owner; only
                    // the requirement's name and a non-empty tag enter the digest.
                    ScriptHandle s = product.owner.findReleaseByKey(req);

                    md.update( req.getName().getBytes() );

                    String scriptTag = s.getTag();
                    if( ! scriptTag.equals("") )
                        md.update( scriptTag.getBytes() );
                }

            return Conversions.encode( md.digest() );
        }
        catch(NoSuchAlgorithmException e)
        {
            // If the JVM lacks the named algorithm, the fingerprint is the empty string rather
            // than an exception.
            return "";
        }
    }

    public boolean hasActiveRequirement()
    {
        if(null == this.requirements)
            return false;

        for(Iterator it = this.requirements.iterator() ; it.hasNext() ;)
            if(product.owner.findReleaseByKey( (CacheKey)it.next() ).hasTag())
                return true;

        return false;
    }

    public void clearAll()
    {
        this.name = null;

        // clearContents runs first and drops the names, components, paths and settings maps; the
        // rest of this method also drops the name and the requirements. The usePrimary flag is
        // left as it was.
        clearContents();

        if(null != this.requirements)
        {
            this.requirements.clear();
            this.requirements = null;
        }

        if(null != this.names)
        {
            this.names.clear();
            this.names = null;
        }

        if(null != this.components)
        {
            this.components.clear();
            this.components = null;
        }

        if(null != this.paths)
        {
            this.paths.clear();
            this.paths = null;
        }

        if(null != this.maps)
        {
            for(Iterator it = this.maps.iterator() ; it.hasNext() ;)
            {
                TrackedMap tm = (TrackedMap)it.next();

                if(null != tm)
                    tm.reset();
            }

            this.maps.clear();
            this.maps = null;
        }

        if(null != this.primaryMap)
        {
            this.primaryMap.reset();
            this.primaryMap = null;
        }

        if(null != this.secondaryMap)
        {
            this.secondaryMap.reset();
            this.secondaryMap = null;
        }
    }

    public void clearContents()
    {
        // Empties and discards the names, components, paths and settings maps, but keeps the name,
        // the requirements and the usePrimary flag.
        if(null != this.names)
        {
            this.names.clear();
            this.names = null;
        }

        if(null != this.components)
        {
            this.components.clear();
            this.components = null;
        }

        if(null != this.paths)
        {
            this.paths.clear();
            this.paths = null;
        }

        if(null != this.maps)
        {
            for(Iterator it = this.maps.iterator() ; it.hasNext() ;)
            {
                TrackedMap tm = (TrackedMap)it.next();

                tm.clear();
                tm = null;
            }

            this.maps.clear();
            this.maps = null;

            if(null != this.primaryMap)
            {
                this.primaryMap.clear();
                this.primaryMap = null;
            }

            if(null != this.secondaryMap)
            {
                this.secondaryMap.clear();
                this.secondaryMap = null;
            }
        }
    }

    // Decodes a string stored XOR-masked with a repeating five-value key.
    private static String decode(final String text)
    {
        final char[] chars = text.toCharArray();

        for(int i = 0 ; i < chars.length ; i++)
        {
            final int mask;
            // The key repeats every five characters, so index 7 takes the case-2 mask; XOR with
            // the same key undoes itself, so decode also encodes.
            switch(i % 5)
            {
                case 0:  mask = 69;  break;
                case 1:  mask = 50;  break;
                case 2:  mask = 22;  break;
                case 3:  mask = 94;  break;
                default: mask = 127; break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};
}
