/*
 * Serializable holder of four strings that describe one configuration entry: path, name, version
 * and platform. The constructor takes path first and name second, which differs from the order the
 * fields are declared in, so arguments must follow the parameter list. Every field has a plain
 * getter and setter with no checks, so any of them may be null.
 */
package com.raltetor.install.controlpanel.engine;

import java.io.Serializable;

public class ConfigEntry implements Serializable
{
        private String name     = null;
        private String version  = null;
        private String path     = null;
        private String platform   = null;

        public ConfigEntry(final String path, final String name, final String version, final String platform)
        {
            this.name     = name;
            this.version  = version;
            this.path     = path;
            this.platform = platform;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(final String version) {
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public void setPath(final String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(final String platform) {
            this.platform = platform;
        }
}
