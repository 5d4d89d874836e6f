package com.fennevik.nativepermissionsplugin;

/**
 * Resource ids of the plugin.
 */
public final class R {

    private R() {
    }
}
