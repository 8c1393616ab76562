package com.dorrito.valkrie;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorIcon = 2131034163;

        private color() {
        }
    }

    public static final class drawable {
        public static int icon_small = 2131165407;

        private drawable() {
        }
    }
}
