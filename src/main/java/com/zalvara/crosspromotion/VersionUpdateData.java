/*
 * Holds version update details returned through the bridge, with force and loaded flags.
 */
package com.zalvara.crosspromotion;

public class VersionUpdateData {
    public String description = null;
    public String link = null;
    public boolean force = false;
    public boolean loaded = false;
}
