// Stand-in for the game's FormattedCharSequence: one line of text split by the Font.
package net.minecraft.util;

/**
 * This holds plain text, unlike the game's interface over styled characters.
 */
public record FormattedCharSequence(String text) {
}
