package com.raltetor.install.controlpanel.engine;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Filename filter to limit accepted files to those only
 * having the filtered extension.
 */
class ExtensionFilter implements FilenameFilter {
    final ControlGroup controlGroup;
    /** Extension to filter with */
    private static final String suffix = decode("");

    /**
     * Constructor
     */
    ExtensionFilter(ControlGroup controlGroup) {
    	this.controlGroup = controlGroup;
    }

    /**
     * Callback used to filter accepted files
     * 
     * @param currentDirectory  - Current working directory
     * @param fileName          - Name of file to filter
     */
    @Override
    public boolean accept(File currentDirectory, String fileName) {
        return (fileName.toUpperCase(Locale.ENGLISH).endsWith(suffix)) &&
               (false == new File(currentDirectory, fileName).isDirectory());
    }

    /**
     * XOR-decodes an encoded constant with a five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 88;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }
}
