package com.obdenix.kozhin_lib_k.gui_library_k;

//Layout of the namespace / event / sound tree, set by the screens from their width.
public class MusicControllerLayout_k {
    public static int TREE_START_X = 0;
    public static int EVENT_BUTTON_WIDTH = 210;
}
