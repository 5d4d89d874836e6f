package com.unity3d.ads;

public final class R {
    private R() {}

    public static final class id {
        public static final int none = 0x7f040006;

        private id() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f050000;

        private integer() {}
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 0x7f08000e;

        private string() {}
    }

}
