package com.landatra.android;

/**
 * <h2>R</h2>
 * <p>Internal resource of project.</p>
 */
public final class R {
    public static final class attr {
        public final static int actionViewId = 0x7f010052;
        public final static int toolViewId = 0x7f010053;
    }

    public static final class id {
        public final static int action_view = 0x7f0b0003;
        public final static int tool_view = 0x7f0b0004;
    }

    public static final class styleable {
        public final static int[] PullActivateLayout = new int[]{0x7f010052, 0x7f010053};
        public final static int PullActivateLayout_actionViewId = 0;
        public final static int PullActivateLayout_toolViewId = 1;
    }
}
