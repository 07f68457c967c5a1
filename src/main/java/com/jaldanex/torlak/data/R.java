package com.jaldanex.torlak.data;

public final class R {

    private R() {
    }

    public final static class string {
        
        private string() {
        }
        
        public static final int basketball = 2131820594;
        public static final int concert = 2131820661;
        public static final int cycling = 2131820680;
        public static final int dart = 2131820681;
        public static final int football = 2131820749;
        public static final int frisbee = 2131820750;
        public static final int hiking = 2131820761;
        public static final int literature = 2131820783;
        public static final int meal = 2131820796;
        public static final int motorcycling = 2131820801;
        public static final int movie = 2131820802;
        public static final int photography = 2131820852;
        public static final int pingpong = 2131820855;
        public static final int skateboard = 2131820920;
        public static final int swimming = 2131820933;
        public static final int tennis = 2131820935;
        public static final int theatre = 2131820936;
        public static final int unknown = 2131820961;
        public static final int volleyball = 2131820966;
        public static final int work = 2131820972;
    }
}
