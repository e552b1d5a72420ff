package com.obdenix.kozhin_lib_k.data_library_k;

public class Enums_k {

    /**
     * The pages that keep a scroll position, each in its own slot of {@link ScreenData_k#scroll_data}.
     */
    public enum Scroll {
        tutorial, general, assign_events, single_controller, music_controller, music_manager, adv_ambient;

        public int get() {
            return ordinal();
        }
    }
}
