/*
 * Holds string values under string keys in a Hashtable, together with an owning PackageRegistry
 * and a location string. Subclasses supply refresh, toString, equals and hashCode.
 * getLocalizedValue looks up the entry stored under the string form of Install.locale and falls
 * back to a fixed default key when that entry is missing. getLocation fills location from the
 * owner's package name the first time it is read while still null, so setLocation must be called
 * before that if a different value is wanted. The public static halted flag is read by every class
 * here and changes the control flow of several loops and branches.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;

import java.util.Hashtable;

/**
 * Abstract base class for key/value settings that belong to a {@link PackageRegistry},
 * with a lookup by the current language.
 **/
public abstract class BaseSettings
{
        /**
         * Stays null until setLocation or the first getLocation call sets it; getLocation then
         * keeps returning the cached value.
         */
        protected String location = null;
        protected Hashtable values = new Hashtable();
        protected PackageRegistry owner = null;

        public static boolean halted = false;

        /**
         * Computed once, when the class is initialised; getLocalizedValue uses it as the fallback
         * key.
         */
        private static final String defaultKey = decode("");

        /**
         * Reverses the XOR encoding of the string constants.
         */
        private static String decode(final String encoded)
        {
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // positions 0, 5, 10 and so on share a key. For a 7-character input, positions 5 and 6
            // reuse the keys of positions 0 and 1. The result is interned, so equal decoded
            // strings are the same instance.
            final char[] chars = encoded.toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                final int key;
                switch (i % 5)
                {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            return new String(chars).intern();
        }

        @Override
        public abstract String toString();

        public abstract void refresh();

        public PackageRegistry getOwner() {
            return owner;
        }

        @Override
        public abstract int hashCode();

        @Override
        public abstract boolean equals(Object obj);

        public String getValue(final String key) {
            // Returns null when the key is absent; Hashtable.get throws NullPointerException for a
            // null key.
            return (String)values.get(key);
        }

        public void setValue(final String key, final String value)
        {
            // A null value is ignored, and whatever is already stored under the key stays, because
            // Hashtable cannot hold null values.
            if (value == null)
                return;

            values.put(key, value);
        }

        public void setOwner(final PackageRegistry owner) {
            this.owner = owner;
        }

        public String getLocalizedValue()
        {
            // The locale-specific entry wins; the default-key entry is used only when no entry
            // exists for the current locale's string form.
            String value = (String)values.get(Install.locale.toString());

            if (null == value)
                value = (String)values.get(defaultKey);

            return value;
        }

        public void setLocation(final String location) {
            this.location = location;
        }

        public void appendValue(final String key, final String value)
        {
            if (value == null)
                return;

            // The new text is concatenated after the stored text, so an existing "ab" plus "cd"
            // becomes "abcd"; with nothing stored, the value is put as it is.
            final String existing = (String)values.get(key);

            if (existing == null)
            {
                values.put(key, value);
                if (!halted)
                    return;
            }

            values.put(key, existing + value);
        }

        public Hashtable getValues()
        {
            // Hands out the live table rather than a copy, so changes made through it change this
            // object's values.
            return values;
        }

        public String getLocation()
        {
            final boolean stopped = BaseSettings.halted;

            // The derived location is written back to the field, so a later setOwner does not
            // change it; only setLocation does.
            if (location == null)
            {
                if (owner != null)
                {
                    location = owner.getPackageName();
                    if (stopped)
                        location = "";
                }
                else
                {
                    // Without an owner the empty string is cached as the location.
                    location = "";
                }
            }

            return location;
        }

        /**
         * Removes all stored values.
         **/
        protected void clear() {
            // Only the values are emptied; location and owner are kept.
            values.clear();
        }
}
