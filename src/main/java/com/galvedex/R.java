package com.galvedex;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int border_color = 0x7f030079;
        public static final int border_width = 0x7f03007a;
        public static final int corner_radius = 0x7f030175;
        public static final int is_oval = 0x7f030266;
        public static final int round_background = 0x7f0303d7;

        private attr() {
        }
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060051;
        public static final int activity_vertical_margin = 0x7f060052;

        private dimen() {
        }
    }
    public static final class drawable {
        public static final int close=0x7f070099;

        private drawable() {
        }
    }
    public static final class string {
        public static final int action_settings = 0x7f110023;
        public static final int hello_world=0x7f1100da;

        private string() {
        }
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f12000b;
        public static final int AppTheme = 0x7f12000c;

        private style() {
        }
    }
    public static final class styleable {
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f030079, 0x7f03007a, 0x7f030175,
            0x7f030266, 0x7f0303d7
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 3;
        public static final int RoundedImageView_is_oval = 4;
        public static final int RoundedImageView_round_background = 5;

        private styleable() {
        }
    }
}
