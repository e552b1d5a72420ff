// Stand-in for the game's ChatFormatting: the text colours and styles the mod names.
package net.minecraft;

public enum ChatFormatting {
    WHITE, YELLOW, RED, GRAY, GOLD, AQUA, GREEN, DARK_GREEN, LIGHT_PURPLE, DARK_GRAY, DARK_PURPLE, DARK_AQUA, BLUE, UNDERLINE
}
