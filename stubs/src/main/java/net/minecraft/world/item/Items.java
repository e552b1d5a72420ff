// Stand-in for the game's Items: the items the mod names (the map and the music discs).
package net.minecraft.world.item;

/**
 * These items are in no registry, unlike the game's, which are all registered.
 */
public class Items {
    public static final Item f_42573_ = new Item("filled_map");
    public static final Item f_42752_ = new Item("music_disc_13");
    public static final Item f_42701_ = new Item("music_disc_cat");
    public static final Item f_42702_ = new Item("music_disc_blocks");
    public static final Item f_42703_ = new Item("music_disc_chirp");
    public static final Item f_42704_ = new Item("music_disc_far");
    public static final Item f_42705_ = new Item("music_disc_mall");
    public static final Item f_42706_ = new Item("music_disc_mellohi");
    public static final Item f_42707_ = new Item("music_disc_stal");
    public static final Item f_42708_ = new Item("music_disc_strad");
    public static final Item f_42709_ = new Item("music_disc_ward");
    public static final Item f_42710_ = new Item("music_disc_11");
    public static final Item f_42711_ = new Item("music_disc_wait");
    public static final Item f_42712_ = new Item("music_disc_pigstep");
    public static final Item f_186363_ = new Item("music_disc_otherside");
    public static final Item f_283830_ = new Item("music_disc_relic");
    public static final Item f_220217_ = new Item("music_disc_5");
}
