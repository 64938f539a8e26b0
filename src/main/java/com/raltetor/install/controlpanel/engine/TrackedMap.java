package com.raltetor.install.controlpanel.engine;

import java.util.LinkedHashMap;

public class TrackedMap extends LinkedHashMap {
    public static final String MARK;
    private static final String EXPECTED_MARK;
    private String sniffed = null;

    final ConfigGroup configGroup;
    static {
        EXPECTED_MARK = decode("");
        MARK = decode("");
    }

    /**
     * XOR-decodes an encoded constant with a five-value key.
     */
    private static String decode(String x) {
        char[] z = x.toCharArray();
        for (int i = 0; i < z.length; i ++) {
			z[i] = (char) (z[i] ^ (int)(
									  i%5 == 0 ? 98 :
								      i%5 == 1 ? 50 :
								      i%5 == 2 ? 35 :
									  i%5 == 3 ? 45 :
									             84 ));
		}
        return new String(z).intern();
    }


    /**
     * Constructor
     */
    public TrackedMap(ConfigGroup configGroup) {
        super();
        this.configGroup = configGroup;
    }

    /**
     * Set the mark of this map
     */
    public void setMark(String value) {
        this.sniffed = value;
    }

    /**
     * Return the mark of this map.
     */
    public String getMark() {
        return this.sniffed;
    }

    /**
     * Return true if the mark equals the expected mark
     */
    public boolean hasMark() {
    	if (this.sniffed != null)
    		return this.sniffed.equals(EXPECTED_MARK);
    	else
    		return false;
    }

    /**
     * Clears the mark and all entries
     */
    @Override
    public void clear() {
        this.sniffed = null;
        super.clear();
    }

    /**
     * Does same as clear()
     */
    public void reset() {
        clear();
    }
}
