package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * <p>This class maintains metadata for a single file from an archive file.</p>
 */
public class FileRecord implements Serializable
{
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private CaseAwareName	m_name = null;
    private String 		m_checksum = null;
    private String 		m_size = null;
    private String 		m_modifiedTime = null;
    private String 		m_location = null;
    private static final String	EMPTY_STRING = "";
    private String                 m_kind = STRINGS[8];
    private String                 m_category = null;
    private String                 m_rank = STRINGS[9];
    private final StorageEntry     m_owner;

    public FileRecord(StorageEntry owner, CaseAwareName name)
    {
        m_owner = owner;
        m_name = name;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 44;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars).intern());
    }

    /**
     * Gets the name of the file in the archive.
     */
    public String getName()
    {
    	if (null != m_name)
        {
            return (m_name.toString());
        }

        return (EMPTY_STRING);
    }

    /**
     * Set the file size in bytes.
     *
     * @param      size               A numeric string representing the size
     *                                of the file in bytes.
     */
    public void setSize(String size)
    {
        m_size = size;
    }

    /**
     * Set the checksum of the file.
     *
     * @param      checksum           A numeric string representing the file
     *                                checksum.
     */
    public void setChecksum(String checksum)
    {
        m_checksum = checksum;
    }

    /**
     * Set the modification date/time of the file.
     *
     * @param      time               A numeric string representing the
     *                                date/time of the file.
     */
    public void setModifiedTime(String time)
    {
        m_modifiedTime = time;
    }

    /**
     * Set the location of the file within the archive.
     *
     * @param      location           The location of the file.
     */
    public void setLocation(String location)
    {
        m_location = location;
    }


    public void setRank(String value)
    {
	    m_rank = value;
    }


    public String getRank()
    {
    	return (m_rank);
    }


    public void setKind(String value)
    {
    	m_kind = value;
    }


    public String getKind()
    {
        return (m_kind);
    }


    public boolean isKindUnset()
    {
        if (0 == m_kind.compareToIgnoreCase(STRINGS[7]))
        {
            return (true);
        }
        else if (0 == m_kind.compareToIgnoreCase(EMPTY_STRING))
        {
            return (true);
        }

        return (false);
    }


    /**
     * Gets the checksum of the file.
     */
    public String getChecksum()
    {
        return (m_checksum);
    }

    /**
     * Gets the size in bytes of the file.
     */
    public String getSize()
    {
    	if ((null != m_size) && (m_size.length() > 0))
        {
            return (m_size);
        }

        return (EMPTY_STRING);
    }

    /**
     * Gets the modification date/time of the file.
     */
    public String getModifiedTime()
    {
        return (m_modifiedTime);
    }

    /**
     * Gets the modification date/time as a number, or -1 if the stored
     * value is not numeric.
     */
    public long getTimestamp()
    {
    	if (m_owner.isNumeric(m_modifiedTime))
        {
            return (Long.parseLong(m_modifiedTime + STRINGS[10]));
        }

        return (-1L);
    }

    /**
     * Gets the location of the file within the archive.
     */
    public String getLocation()
    {
        return (m_location);
    }

    /**
     * Sets the category of the file.
     *
     * @param  cat     The file category.
     */
    public void setCategory(String cat)
    {
        if (null == cat)
        {
            m_category = null;
            return;
        }

        if ((0 == cat.compareToIgnoreCase(StorageEntry.DEFAULT_FILE)) ||
            (0 == cat.compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY)))
        {
            m_category = cat;
        }
    }

    /**
     * Gets the category of the file.
     *
     * @return    The file category.
     */
    public String getCategory()
    {
        if (null != m_category)
        {
            return (m_category);
        }

        return (null);  // uncategorized
    }

    public boolean isPrimary()
    {
        if (null == m_category)
        {
            return (false);
        }
        else if (0 == m_category.compareToIgnoreCase(StorageEntry.DEFAULT_FILE))
        {
            return (true);
        }

        return (false);
    }

    public boolean isSecondary()
    {
        if (null == m_category)
        {
            return (false);
        }
        else if (0 == m_category.compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY))
        {
            return (true);
        }

        return (false);
    }

    /**
     * Compares this file record with a reference file record using their
     * timestamps and categories.
     *
     * @param  refrec     The reference file record.
     *
     * @return            true if the reference record is at least as recent
     *                    as this one, subject to the category rules,
     *                    false otherwise
     */
    public boolean isNewerThan(FileRecord refrec)
    {
        if (Settings.getInstance().isOverwriteAll())
        {
	    return (true);
        }

        boolean newer = false;
        long    reftime = refrec.getTimestamp();
        long    timestamp = getTimestamp();

	newer = (reftime >= timestamp);

        if ((null == getCategory()) && (null == refrec.getCategory()))
        {
            return (true);
        }
        else if ((null == getCategory()) && (null != refrec.getCategory()))
        {
            return (newer);
        }
        else if ((null != getCategory()) && (null == refrec.getCategory()))
        {
	    return (newer);
	}
        else if (0 == getCategory().compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY))
        {
            if (0 == refrec.getCategory().compareToIgnoreCase(StorageEntry.BLOCK_SIZE_KEY))
            {
                newer = false;
            }

            return (newer);
        }
        else if (0 == getCategory().compareToIgnoreCase(StorageEntry.DEFAULT_FILE))
        {
            return (newer);
        }
        else
        {
	    if (0 != getCategory().compareToIgnoreCase(refrec.getCategory()))
                {
                    return (newer);
                }
        }

        return (true);
    }

    /**
     * Performs installation test against the content of the directory to
     * confirm that the files are present and have exactly the size and
     * checksum expected for the file.
     */
    public boolean verify(String dir, StringBuffer issues)
    {
        boolean halted = BaseSettings.halted;
        File target = null;
        boolean  ok = true;

        target = new File(dir, m_name.toString());
        if (null == target)
        {
            ok = false;
            issues.append(Messages.localize(STRINGS[1]) + m_name);
            if (!halted)
            {
                return (ok);
            }
        }

        if (!target.exists())
        {
            ok = false;
            issues.append(Messages.localize(STRINGS[0]) + m_name);
            if (!halted)
            {
                return (ok);
            }
        }

        if (!target.isFile())
        {
            ok = false;
            issues.append(Messages.localize(STRINGS[3]) + m_name);
            if (!halted)
            {
                return (ok);
            }
        }

    	if (target.length() != Integer.parseInt(m_size))
        {
            ok = false;
            issues.append(MessageFormat.format(Messages.localize(STRINGS[6]),
                                               m_name,
                                               m_size,
                                               Long.valueOf(target.length())));
            if (!halted)
            {
                return (ok);
            }
        }

        long checksum = 0;

        try
        {
            checksum = Checksum.compute(target);
        }
        catch (IOException che)
        {
            ok = false;
            issues.append(MessageFormat.format(Messages.localize(STRINGS[5]),
                                               m_name,
                                               che.getMessage()));
            return (ok);
        }
        catch (SecurityException se)
        {
            ok = false;
            issues.append(MessageFormat.format(Messages.localize(STRINGS[2]),
                                               m_name,
                                               se.getMessage()));
            return (ok);
        }

        if (checksum != Long.parseLong(m_checksum))
        {
            ok = false;
            issues.append(MessageFormat.format(Messages.localize(STRINGS[4]),
                                               m_name,
                                               m_checksum,
                                               Long.valueOf(checksum)));
        }

        return (ok);
    }

    public void clear()
    {
    	m_name = null;
    	m_checksum = null;
    	m_size = null;
        m_modifiedTime = null;
    }
}
