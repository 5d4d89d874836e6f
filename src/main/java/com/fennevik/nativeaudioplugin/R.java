package com.fennevik.nativeaudioplugin;

/**
 * Resource ids of the plugin.
 */
public final class R {

    private R() {
    }

    /**
     * String resources for the plugin.
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131230725;
    }

    /**
     * IDs for the plugin.
     */
    public static final class id {
        private id() {
        }

        public static final int none = 2130968582;
    }
}
