/*
 * Builds a fixed, in-memory catalogue of named NPC locations, grouped by island, once during class
 * initialization, and answers lookups against it. A static block records every entry through small
 * per-island helpers. It then sorts the full list by name and derives a second list that holds one
 * representative per name-and-island pair, ordered by island rank and then by name. getAll and
 * getUnique hand out read-only views of those two lists, and searchUnique filters the
 * representatives by a case-insensitive substring. getPositions goes back to the full list to
 * return every recorded spot for one exact name and island. Nothing changes either list after the
 * static block finishes, so their contents and order are the same for every caller.
 */
package brinerix.bax.features.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * All data lives in static fields filled by the static initializer. The JVM runs it once, on first
 * use of the class, before any public method can return. An exception thrown inside it would fail
 * class initialization and leave every method here unusable.
 */
public final class NpcDatabase {
    /**
     * Every recorded entry, duplicates included. The helpers fill it in the order the calls are
     * written, then the static block re-sorts it in place by name. As a result getAll and
     * getPositions see name order, not the order of the calls below.
     */
    private static final List<NpcData> NPCS = new ArrayList<>();
    /**
     * One entry per distinct name-and-island pair, taken from NPCS after its name sort and then
     * ordered by ISLAND_ORDER rank and name. Both list fields are declared above the static block,
     * so they already exist when the helpers start adding to them. If the block were placed first,
     * NPCS would still be null and the first add would throw.
     */
    private static final List<NpcData> UNIQUE_NPCS = new ArrayList<>();
    /**
     * Sort rank for each island name, from 0 for Hub up to 16 for Backwater Bayou. Map.ofEntries
     * builds an immutable map and throws on a repeated key or a null, which would fail class
     * initialization, so each island may appear only once. Every island string passed by the
     * helpers below has a key here, so the fallback rank of 99 in the static block applies only to
     * a name missing from this map.
     */
    private static final java.util.Map<String, Integer> ISLAND_ORDER = java.util.Map.ofEntries(
            java.util.Map.entry("Hub", 0),
            java.util.Map.entry("The Park", 1),
            java.util.Map.entry("Spider's Den", 2),
            java.util.Map.entry("The End", 3),
            java.util.Map.entry("Gold Mine", 4),
            java.util.Map.entry("Deep Caverns", 5),
            java.util.Map.entry("Dwarven Mines", 6),
            java.util.Map.entry("Crystal Hollows", 7),
            java.util.Map.entry("Dungeon Hub", 8),
            java.util.Map.entry("The Farming Islands", 9),
            java.util.Map.entry("Crimson Isle", 10),
            java.util.Map.entry("Jerry's Workshop", 11),
            java.util.Map.entry("The Rift", 12),
            java.util.Map.entry("Garden", 13),
            java.util.Map.entry("Glacite Tunnels", 14),
            java.util.Map.entry("Galatea", 15),
            java.util.Map.entry("Backwater Bayou", 16)
    );

    static {
        // Each call appends one entry: the helper fixes the island and its short key, and the
        // arguments are the name, x, y, z and description. Where an entry is written does not
        // affect the final order, since both lists are sorted afterwards. The relative order of
        // entries that share a name and island does matter: the first one becomes the unique
        // representative, and getPositions returns them in that order.
        bayou("Captain Baha", -22.5, 75.0, -8.5, "NPC");
        bayou("Junker Joel", 6.5, 72.0, 4.5, "NPC");
        bayou("Hattie", 17.5, 71.0, 14.5, "NPC");
        bayou("Roddy", 21.5, 78.0, -23.5, "NPC");

        // Two entries with the same name on the same island: getUnique keeps only this first one,
        // while getPositions returns both. The Hub has its own pair of Auction Agents, which forms
        // a separate unique entry because the island differs.
        crimson("Auction Agent", -633.5, 103.0, -783.5, "NPC");
        crimson("Auction Agent", -639.5, 103.0, -783.5, "NPC");
        crimson("Vulcan", -363.0, 115.0, -1031.0, "NPC");
        crimson("Crag", -371.0, 114.0, -1042.0, "NPC");
        crimson("Aviar", -360.5, 117.0, -971.5, "NPC");
        crimson("Gnyl", -376.5, 117.0, -971.5, "NPC");
        crimson("Vesuvius", -381.0, 115.0, -1031.0, "NPC");
        crimson("Drakuu", -324.5, 191.0, -1015.5, "NPC");
        crimson("Jine", -545.5, 119.0, -854.5, "NPC");
        crimson("Bruto", -612.5, 100.0, -786.5, "NPC");
        crimson("Barter", -624.5, 101.0, -794.5, "NPC");
        crimson("Marthos", -644.5, 101.0, -825.5, "NPC");
        crimson("Bromm", -636.5, 103.0, -784.5, "NPC");
        crimson("Pig", -699.5, 131.0, -887.5, "NPC");
        crimson("Gris", -684.5, 124.0, -828.5, "NPC");
        crimson("Deng", -686.4, 102.0, -764.9, "NPC");
        crimson("Kutral", -658.5, 107.0, -741.5, "NPC");
        crimson("Grog", -663.5, 107.0, -736.5, "NPC");
        crimson("Nall", -657.5, 107.0, -738.5, "NPC");
        crimson("An", -621.5, 108.0, -741.5, "NPC");
        crimson("Plenk", -572.5, 118.0, -739.5, "NPC");
        crimson("Pomtair", -569.5, 120.0, -775.5, "NPC");
        crimson("Ugo", -612.5, 107.0, -688.5, "NPC");
        crimson("Suus", -615.5, 115.0, -706.5, "NPC");
        crimson("Bruuh", -635.5, 124.0, -688.5, "NPC");
        crimson("Kaus", -596.0, 113.0, -640.0, "NPC");
        crimson("Kuudra Archaeologist", -570.5, 111.0, -642.5, "NPC");
        crimson("Lasea", -566.0, 108.0, -657.0, "NPC");
        crimson("Chief Scorn", -580.5, 115.5, -687.5, "NPC");
        crimson("Barbarian Emissary", -580.5, 99.0, -710.5, "NPC");
        crimson("Elle", -364.5, 80.0, -476.5, "NPC");
        // A second Elle on Crimson Isle. De-duplication folds it into the first one, so it is
        // reachable only through getAll or getPositions.
        crimson("Elle", -102.5, 130.0, -917.5, "NPC");
        crimson("Master Tao", -234.0, 108.0, -602.0, "NPC");
        crimson("Krevius", -131.5, 101.0, -753.5, "NPC");
        crimson("Grelius", -131.5, 101.0, -755.5, "NPC");
        crimson("Queen Nyx", -117.5, 105.0, -754.5, "NPC");
        crimson("Mage Emissary", -131.5, 89.0, -722.5, "NPC");
        crimson("Ulyn", -125.5, 99.0, -783.5, "NPC");
        crimson("Colore", -131.0, 89.0, -711.0, "NPC");
        crimson("Offea", -87.5, 93.0, -743.6, "NPC");
        crimson("Alwin", -82.5, 92.0, -734.5, "NPC");
        crimson("Lys", -108.5, 99.0, -803.5, "NPC");
        crimson("Kheharad", -111.5, 99.0, -827.5, "NPC");
        crimson("Kuudra Loremaster", -106.5, 126.0, -817.5, "NPC");
        crimson("Rhanora", -143.5, 100.0, -828.5, "NPC");
        crimson("Mollim", -132.5, 100.0, -789.5, "NPC");
        crimson("Seffea", -139.1, 99.0, -816.3, "NPC");
        crimson("Pablo", -130.0, 127.5, -815.5, "NPC");
        crimson("Avorius", -152.5, 128.0, -809.5, "NPC");
        crimson("Alchemage", -86.0, 118.0, -771.0, "NPC");
        crimson("Belanor", -83.5, 108.0, -775.5, "NPC");
        crimson("Elmar", -60.5, 108.0, -746.5, "NPC");
        crimson("Selenar", -71.0, 107.0, -757.0, "NPC");
        crimson("Hilda", -46.5, 107.0, -779.5, "NPC");
        crimson("Rulenor", -26.5, 122.0, -769.5, "NPC");
        crimson("Ezekiel", -27.5, 107.0, -770.5, "NPC");
        crimson("Ziri", -74.5, 107.0, -793.5, "NPC");
        crimson("Udel", -78.5, 108.0, -787.5, "NPC");
        crimson("Velyna", -86.5, 104.0, -820.5, "NPC");
        crimson("Odexar", -112.5, 99.0, -844.5, "NPC");
        crimson("Rollim", -147.0, 106.0, -854.0, "NPC");
        crimson("Leo", -143.5, 100.0, -828.5, "NPC");
        crimson("Carrolyn", 1.0, 103.1, -803.0, "NPC");
        crimson("Igrupan", -31.0, 93.0, -824.0, "NPC");
        crimson("Mazakala", -3.5, 93.0, -825.5, "NPC");
        crimson("Arba", -3.5, 93.0, -820.5, "NPC");
        crimson("Arbadak", -0.5, 93.0, -824.5, "NPC");
        crimson("Scholar Alluin", -15.5, 114.0, -915.5, "NPC");
        crimson("Eludore", -101.5, 91.0, -872.5, "NPC");
        crimson("Odger", -373.5, 207.0, -810.5, "NPC");
        crimson("The Intruder", -50.0, 104.0, 71.0, "NPC");
        // Crystal Hollows
        ch("Geonathan Greatforge", 530.5, 106.0, 556.5, "NPC");
        ch("Emissary Sisko", 495.5, 106.0, 556.5, "NPC");
        ch("Gemma", 475.5, 106.0, 513.5, "NPC");

        // Five Lift Operator entries share a name and island, so getUnique shows only the y = 150
        // entry written first. getPositions("Lift Operator", "Deep Caverns") returns all five in
        // the order 150, 101, 66, 38, 13, because the name sort is stable.
        deep("Lift Operator", 45.5, 150.0, 15.5, "NPC");
        deep("Lift Operator", 45.5, 101.0, 17.5, "NPC");
        deep("Lift Operator", 45.5, 66.0, 15.5, "NPC");
        deep("Lift Operator", 45.5, 38.0, 15.5, "NPC");
        deep("Lift Operator", 45.5, 13.0, 15.5, "NPC");
        deep("Walter", 19.0, 156.0, -36.0, "NPC");
        deep("Redstone Miner", 25.0, 104.0, 16.5, "NPC");
        deep("Lapis Miner", -10.5, 120.0, 35.5, "NPC");
        // Rhys is also recorded in the Dwarven Mines. The de-duplication key includes the island,
        // so each island keeps its own Rhys.
        deep("Rhys", 31.5, 12.0, 14.5, "NPC");
        dungeonHub("Hub Selector", -34.5, 119.0, 9.5, "NPC");
        dungeonHub("Malik", -49.5, 119.0, 10.5, "NPC");
        dungeonHub("Mort", -61.5, 123.0, 0.5, "NPC");
        dungeonHub("Ophelia", -49.5, 119.0, -9.5, "NPC");
        dungeonHub("Adventurer Saul", -54.5, 119.5, -3.5, "NPC");
        // Vulcan and Crag repeat names from Crimson Isle but sit on a different island, so they
        // remain separate unique entries. They are listed under Dungeon Hub (rank 8), ahead of the
        // Crimson Isle group (rank 10).
        dungeonHub("Vulcan", -45.0, 120.2, -27.0, "NPC");
        dungeonHub("Crag", -47.5, 121.0, -24.5, "NPC");
        dungeonHub("Croesus", -27.5, 119.5, 35.5, "NPC");
        dungeonHub("Guildford", -18.5, 86.0, 4.5, "NPC");

        // Dwarven Mines
        dwarven("Blacksmith", -6.5, 201.0, -154.5, "NPC");
        dwarven("Rhys", -38.0, 200.0, -119.0, "NPC");
        dwarven("Royal Guard", -45.5, 200.0, -118.5, "NPC");
        dwarven("Royal Guard", -45.5, 200.0, -124.5, "NPC");
        dwarven("Emissary Eliza", -37.5, 200.0, -131.5, "NPC");
        dwarven("Ivan", -62.5, 221.0, -131.5, "NPC");
        dwarven("Ian", -67.5, 221.0, -121.5, "NPC");
        dwarven("Ivy", -72.5, 221.0, -135.5, "NPC");
        dwarven("Banker Broadjaw", 13.5, 201.0, -148.5, "NPC");
        dwarven("Bomin", 26.6, 203.9, -144.8, "NPC");
        dwarven("Old Man Garry", 5.4, 200.0, -109.2, "NPC");
        dwarven("Hornum", 35.5, 202.3, -148.5, "NPC");
        dwarven("Brynmor", 32.0, 202.0, -154.5, "NPC");
        dwarven("Gimley", 29.5, 202.3, -151.5, "NPC");
        dwarven("Sargwyn", 37.5, 202.3, -150.5, "NPC");
        dwarven("Tarwen", 33.5, 202.3, -139.5, "NPC");
        dwarven("Bubu", -10.5, 201.0, -103.5, "NPC");
        dwarven("Bulvar", -15.5, 201.0, -98.5, "NPC");
        dwarven("Bednom", -30.0, 213.8, -89.0, "NPC");
        dwarven("Station Master", 38.5, 201.0, -85.5, "NPC");
        dwarven("Lumina", 77.5, 199.0, -110.5, "NPC");
        dwarven("Gwendolyn", 88.5, 198.0, -98.5, "NPC");
        dwarven("Fragilis", 88.0, 199.0, -108.0, "NPC");
        dwarven("Emissary Braum", 89.5, 198.0, -92.5, "NPC");
        dwarven("Geo", 87.5, 199.0, -115.5, "NPC");
        dwarven("Fetchur", 84.0, 224.0, -118.0, "NPC");
        // Five Forger entries collapse to a single unique Dwarven Mines entry, the first one
        // written.
        dwarven("Forger", -22.5, 151.0, -49.5, "NPC");
        dwarven("Forger", -22.5, 151.0, -79.5, "NPC");
        dwarven("Forger", -3.5, 149.0, -108.5, "NPC");
        dwarven("Forger", 23.5, 151.0, -87.5, "NPC");
        dwarven("Forger", 23.5, 151.0, -57.5, "NPC");
        dwarven("Fred", -2.5, 149.0, -68.5, "NPC");
        dwarven("Jotraeline Greatforge", -6.5, 145.0, -18.5, "NPC");
        dwarven("Emissary Ceanna", 42.5, 134.5, 22.5, "NPC");
        dwarven("Silnar", 53.1, 141.5, 19.5, "NPC");
        dwarven("Bylma", -9.0, 128.0, 59.0, "NPC");
        dwarven("Emissary Carlton", -72.5, 153.0, -10.5, "NPC");
        dwarven("Emissary Lilith", 58.5, 198.0, -8.5, "NPC");

        // Eight Castle Guard entries; getPositions with "Castle Guard" and "Dwarven Mines" returns
        // all eight.
        dwarven("Castle Guard", 125.0, 187.0, 106.0, "NPC");
        dwarven("Castle Guard", 134.0, 187.0, 106.0, "NPC");
        dwarven("Castle Guard", 137.0, 192.0, 148.0, "NPC");
        dwarven("Castle Guard", 122.0, 192.0, 148.0, "NPC");
        dwarven("Castle Guard", 93.0, 196.0, 176.0, "NPC");
        dwarven("Castle Guard", 108.5, 202.0, 253.0, "NPC");
        dwarven("Castle Guard", 132.0, 202.0, 252.0, "NPC");
        dwarven("Castle Guard", 196.0, 204.0, 181.0, "NPC");
        dwarven("Tornora", 136.0, 196.0, 167.0, "NPC");
        dwarven("Queen Mismyla", 126.5, 195.0, 195.5, "NPC");
        dwarven("King", 129.5, 196.0, 196.5, "NPC");
        dwarven("Sheep", 65.5, 211.0, 198.5, "NPC");
        dwarven("Tal Ker", 193.5, 196.0, 205.5, "NPC");
        dwarven("Dalbrek", 191.0, 216.0, 154.0, "NPC");

        // Ticket Masters
        dwarven("Ticket Master", 86.5, 187.0, 114.5, "NPC");
        dwarven("Ticket Master", -146.5, 149.0, -30.5, "NPC");
        dwarven("Ticket Master", -134.5, 173.0, -62.5, "NPC");
        dwarven("Ticket Master", -96.5, 142.0, 111.5, "NPC");
        dwarven("Ticket Master", 46.5, 131.0, 173.5, "NPC");
        dwarven("Ticket Master", 0.5, 145.0, 23.5, "NPC");
        dwarven("Ticket Master", 23.5, 128.0, 207.5, "NPC");

        dwarven("Puzzler", 181.5, 196.0, 135.5, "NPC");
        dwarven("Emissary Wilson", 171.5, 150.0, 31.5, "NPC");
        dwarven("Marigold", 181.5, 150.0, 60.5, "NPC");

        dwarven("Guard Gornum", -158.5, 149.0, -14.5, "NPC");
        dwarven("Emissary Fraiser", -132.5, 174.0, -50.5, "NPC");

        dwarven("Dulin", 15.5, 128.0, 206.5, "NPC");
        dwarven("Cold Enjoyer", -15.2, 136.8, 217.3, "NPC");

        dwarven("Emissary Lissandra", 2.5, 121.1, 237.5, "NPC");
        dwarven("Scout Scardius", -16.5, 121.0, 232.5, "NPC");
        dwarven("Scout Plinius", 10.0, 121.0, 245.0, "NPC");
        dwarven("Dr. Stone", 28.0, 120.0, 238.5, "NPC");
        dwarven("Grandpa Wolf", -55.5, 125.0, 331.5, "NPC");

        // Galatea
        galatea("Hina", -553.5, 110.0, -16.5, "NPC");
        galatea("Oden", -584.5, 113.0, -40.5, "NPC");
        galatea("Amaury", -578.5, 114.0, 2.0, "NPC");
        galatea("David Hunterborough", -593.5, 114.0, -13.5, "NPC");
        galatea("Salvage Old Attributes", -594.5, 114.0, -17.5, "NPC");
        galatea("Albert", -592.5, 113.0, 8.5, "NPC");
        galatea("Banker Bonsai", -598.7, 116.0, -37.3, "NPC");
        galatea("Pounce", -598.5, 127.0, -20.5, "NPC");
        galatea("Kysha", -601.5, 115.0, -12.0, "NPC");
        galatea("Talia", -615.5, 108.0, 2.5, "NPC");
        galatea("Loras", -593.5, 118.0, 14.5, "NPC");
        galatea("Swoop", -579.5, 113.8, -23.5, "NPC");
        galatea("Alan", -625.5, 116.0, -36.5, "NPC");
        galatea("Teddy", -656.5, 115.0, -39.5, "NPC");
        galatea("Jaeger", -651.5, 89.0, -24.5, "NPC");
        galatea("Agatha", -648.5, 89.0, -3.5, "NPC");
        galatea("Nemo", -619.5, 87.0, -6.5, "NPC");
        galatea("Kiara", -654.0, 113.0, -70.0, "NPC");
        galatea("Coral", -626.5, 99.0, -87.5, "NPC");
        galatea("Vaeri", -688.5, 116.0, -35.5, "NPC");
        galatea("Rosemary", -703.5, 162.0, 3.5, "NPC");
        galatea("Dax", -705.5, 94.0, 33.5, "NPC");
        galatea("Boris", -684.5, 129.0, 64.5, "NPC");
        galatea("Sawyer", -691.5, 121.0, 81.5, "NPC");
        galatea("Auryon", -557.5, 111.0, 48.5, "NPC");
        galatea("Martin", -579.5, 93.0, 31.5, "NPC");

        gold("Blacksmith", -39.5, 77.0, -299.5, "NPC");
        gold("Iron Forger", -1.5, 75.0, -307.5, "NPC");
        gold("Gold Forger", -27.5, 74.0, -294.5, "NPC");
        gold("Rusty", -20.0, 78.0, -325.4, "NPC");
        gold("Lazy Miner", -11.5, 78.0, -337.5, "NPC");
        // Not every description is plain "NPC": these two carry an extra note. searchUnique also
        // matches descriptions, so a query of "witch" finds exactly Agnes and Alcina.
        hub("Agnes", 11.0, 75.0, 2.5, "NPC, can only be found during year of the witch");
        hub("Alcina", 17.5, 75.0, 1.0, "NPC, can only be found during year of the witch");
        // Six carnival entries. Searching "carnival" returns all six, but Chantelle and Doug match
        // only through their description.
        hub("Carnival Leader", -89.5, 71.0, 11.5, "NPC, can only be found during carnival");
        hub("Chantelle", -83.5, 71.0, 11.5, "NPC, can only be found during carnival");
        hub("Doug", -78.5, 70.5, 22.5, "NPC, can only be found during carnival");
        hub("Carnival Fisherman", -81.5, 72.0, 29.5, "NPC, can only be found during carnival");
        hub("Carnival Pirateman", -107.0, 73.0, 28.0, "NPC, can only be found during carnival");
        hub("Carnival Cowboy", -103.5, 70.0, 38.5, "NPC, can only be found during carnival");
        hub("Bingo", 3.5, 78.0, 4.5, "NPC");
        hub("Fear Mongerer", -32.5, 69.0, 6.5, "NPC");
        hub("Minister", 8.5, 79.0, 17.5, "NPC");
        hub("Scoop", 4.5, 180.0, 56.5, "NPC");
        hub("Sirius", 91.5, 75.0, 176.5, "NPC");
        hub("Hub Selector", -5.5, 69.0, -22.5, "NPC");
        hub("Security Sloth", 10.5, 71.0, -15.5, "NPC");
        hub("Biblio", 8.5, 79.0, 10.5, "NPC");
        hub("Clerk Seraphine", -1.5, 79.0, 10.5, "NPC");
        hub("Salesman", -9.5, 71.0, -15.5, "NPC");
        hub("Shen's Agent", 6.5, 53.0, -15.5, "NPC");
        hub("Mayor", 6.5, 79.0, 19.5, "NPC");
        hub("Elizabeth", -6.2, 79.0, 19.3, "NPC");
        hub("The Handler", 40.5, 72.0, 1.5, "NPC");
        hub("Madame Eleanor Q. Goldsworth III", 33.5, 73.0, 11.5, "NPC");
        hub("Guy", 51.5, 78.0, 20.5, "NPC");
        hub("Curator", 27.5, 68.0, 33.5, "NPC");
        hub("Fisherwoman Enid", 41.5, 70.0, -22.2, "NPC");
        hub("Rabbit Bro", 57.5, 70.0, 5.5, "NPC");
        // Five Finance Rabbit entries reduce to one representative, the one at z = 11.5 written
        // first.
        hub("Finance Rabbit", 51.7, 56.9, 11.5, "NPC");
        hub("Finance Rabbit", 51.7, 56.9, 15.5, "NPC");
        hub("Finance Rabbit", 65.3, 56.9, 0.5, "NPC");
        hub("Finance Rabbit", 60.3, 56.9, 11.5, "NPC");
        hub("Finance Rabbit", 60.3, 56.9, 15.5, "NPC");
        hub("Rabbit Granny", 58.5, 68.0, 10.5, "NPC");
        hub("Seymour", 29.0, 66.0, -40.0, "NPC");
        hub("Coach Jackrabbit", 63.5, 68.0, 3.5, "NPC");
        hub("Rabbit Dog", 63.5, 68.0, 10.5, "NPC");
        hub("Rabbit Sis", 68.5, 68.0, 12.5, "NPC");
        hub("Rabbit Cousin", 69.6, 68.0, 4.5, "NPC");
        hub("Rabbit Daddy", 76.5, 65.0, 13.5, "NPC");
        hub("Rabbit Uncle", 77.5, 65.0, 9.5, "NPC");
        hub("Rabbit Security", 66.0, 57.0, 7.5, "NPC");
        hub("Marco", 90.5, 76.0, 3.5, "NPC");
        hub("Vincent", 79.5, 74.0, 53.5, "NPC");
        hub("Fisherman Gerald", 118.5, 71.0, -32.5, "NPC");
        hub("Plumber Joe", 123.5, 74.0, -38.5, "NPC");
        hub("Fishing Merchant", 112.5, 71.0, -44.5, "NPC");
        hub("Gwynnie", 116.5, 71.0, -25.5, "NPC");
        hub("Alda", 71.0, 80.0, -59.0, "NPC");
        hub("Angler Angus", 125.5, 70.0, -67.5, "NPC");
        hub("Gavin", 147.5, 69.9, -59.5, "NPC");
        // Captain Baha is also recorded in Backwater Bayou, and the two stay separate. In
        // getUnique the Hub one comes first, because Hub has rank 0 and Backwater Bayou rank 16.
        hub("Captain Baha", 162.5, 69.0, -65.5, "NPC");
        hub("Alchemist", 80.5, 72.0, -90.5, "NPC");
        hub("Ludleth", 81.5, 59.0, -112.5, "NPC");
        hub("Arthur", 53.5, 72.0, -111.5, "NPC");
        hub("Farm Merchant", 63.5, 72.0, -113.5, "NPC");
        hub("Jacob", 46.5, 73.0, -128.5, "NPC");
        hub("Anita", 53.5, 73.0, -128.5, "NPC");
        hub("Farmer Rigby", 61.5, 72.0, -147.5, "NPC");
        hub("Shania", 59.5, 72.0, -144.5, "NPC");
        hub("Dusk", 20.5, 63.0, -135.5, "NPC");
        hub("Smithmonger", 15.5, 63.0, -135.5, "NPC");
        hub("Blacksmith", 10.5, 63.0, -126.5, "NPC");
        hub("Mining Merchant", 14.5, 63.0, -114.0, "NPC");
        hub("Christopher", -14.5, 75.0, -75.5, "NPC");
        hub("Fann", 9.5, 73.0, -62.5, "NPC");
        hub("Mad Redstone Engineer", -8.5, 71.0, -55.5, "NPC");
        hub("Zog", 10.0, 69.0, -71.0, "NPC");
        hub("Builder", -8.5, 71.0, -61.5, "NPC");
        hub("Amelia", -15.5, 74.0, -68.5, "NPC");
        hub("Wool Weaver", -17.5, 71.0, -57.5, "NPC");
        hub("George", 21.5, 74.0, -59.5, "NPC");
        hub("Bea", 11.5, 72.0, -58.5, "NPC");
        hub("Kat", 10.5, 72.0, -53.5, "NPC");
        hub("Liz", -35.5, 70.0, -77.5, "NPC");
        hub("Richard", -32.5, 70.0, -80.5, "NPC");
        hub("Zarina", -32.5, 70.0, -75.5, "NPC");
        hub("Banker", -29.5, 72.0, -38.0, "NPC");
        hub("Bazaar Agent", -35.5, 73.0, -31.5, "NPC");
        hub("Jacobus", -49.5, 70.0, -60.5, "NPC");
        hub("Adventurer", -49.5, 69.0, -66.5, "NPC");
        hub("Ozanne", -54.5, 70.0, -65.5, "NPC");
        hub("Weaponsmith", -50.5, 69.0, -85.5, "NPC");
        hub("Jax", -40.5, 69.0, -92.5, "NPC");
        hub("Rosetta", -53.5, 69.0, -88.5, "NPC");
        hub("Librarian", -68.5, 70.0, -79.5, "NPC");
        hub("Maxwell", -66.5, 70.0, -66.5, "NPC");
        hub("Maths Enjoyer", -72.5, 70.0, -62.5, "NPC");
        hub("Pat", -87.5, 73.0, -94.5, "NPC");
        hub("Bartender", -83.5, 74.0, -135.5, "NPC");
        hub("Maddox the Slayer", -83.5, 68.0, -129.5, "NPC");
        hub("Malik", -80.5, 56.0, -119.5, "NPC");
        hub("Mort", -88.5, 55.0, -128.5, "NPC");
        hub("Ophelia", -85.5, 55.0, -139.5, "NPC");
        hub("Lumber Merchant", -125.0, 73.0, -42.5, "NPC");
        hub("Lumber Jack", -123.5, 73.0, -29.5, "NPC");
        hub("Carpenter", -137.5, 74.0, -41.5, "NPC");
        hub("Apprentice", -152.5, 63.0, -33.5, "NPC");
        hub("Lonely Philosopher", -250.7, 130.0, 41.2, "NPC");

        hub("Elise", 44.5, 77.0, 100.5, "NPC");
        hub("Nicole", 41.5, 93.0, 96.5, "NPC");
        hub("Udium", 46.5, 101.0, 100.5, "NPC");

        hub("Grumblefoot", 44.0, 112.4, 99.6, "NPC");
        hub("Erihann", 42.5, 97.0, 93.5, "NPC");
        hub("Wizard", 48.5, 119.0, 99.5, "NPC");

        hub("Shifty", 114.5, 73.0, 175.0, "NPC");
        hub("Gladiator", 123.5, 79.0, 165.5, "NPC");
        hub("Lucius", 125.0, 73.0, 165.0, "NPC");

        hub("Tia the Fairy", 119.5, 65.0, 147.5, "NPC");

        hub("Karis", 65.5, 81.0, -59.5, "NPC");
        hub("Bazaar", -33.5, 73.0, -22.5, "NPC");
        hub("Auction Agent", -33.5, 73.0, -17.5, "NPC");
        hub("Auction Agent", -33.5, 73.0, -7.5, "NPC");
        hub("Auction Master", -39.5, 73.0, -12.5, "NPC");
        hub("Damia", -16.5, 55.0, -10.5, "NPC");
        spider("Haymitch", -202.5, 83.0, -236.5, "NPC");
        spider("Bramass Beastslayer", -271.5, 113.0, -196.5, "NPC");
        spider("Grandma Wolf", -281.5, 122.0, -190.5, "NPC");
        spider("Shaggy", -278.5, 121.0, -182.5, "NPC");
        spider("Michael", -264.5, 94.5, -284.5, "NPC");
        spider("Ike", -260.5, 94.5, -284.5, "NPC");
        spider("Archaeologist", -360.5, 111.0, -290.0, "NPC");
        spider("Spider Tamer", -298.5, 62.0, -194.5, "NPC");
        end("Pearl Dealer", -504.5, 101.0, -284.5, "NPC");
        end("Guber", -494.5, 121.0, -241.5, "NPC");
        end("Dragon Specialist", -588.5, 22.0, -270.5, "NPC");
        end("Tyzzo", -597.0, 5.0, -272.0, "NPC");
        barn("Farmhand", 144.5, 73.0, -240.5, "NPC");

        barn("Windmill Operator", 98.5, 89.0, -282.5, "NPC");
        barn("Beth", 163.5, 77.0, -359.0, "NPC");

        barn("Mason", 177.5, 77.0, -356.0, "NPC");
        barn("Friendly Hiker", 181.5, 77.0, -381.0, "NPC");

        barn("Farmer Jon", 167.5, 91.0, -598.5, "NPC");
        barn("Jake", 261.5, 184.0, -565.5, "NPC");
        barn("Treasure Hunter", 200.5, 92.0, -437.0, "NPC");

        barn("Shepherd", 388.5, 85.0, -372.5, "NPC");

        barn("Talbot", 285.5, 104.0, -548.5, "NPC");
        barn("Tony", 278.5, 104.0, -544.5, "NPC");
        barn("Tammy", 284.5, 104.0, -544.5, "NPC");
        barn("Trevor", 281.5, 104.0, -542.5, "NPC");

        barn("Hungry Hiker", 269.5, 48.0, -480.5, "NPC");
        barn("Moby", 206.0, 43.0, -500.0, "NPC");
        park("Charlie", -277.5, 80.0, -17.5, "NPC");
        park("Vanessa", -304.5, 76.0, -79.5, "NPC");
        park("Ryan", -364.5, 102.5, -90.5, "NPC");
        park("Old Shaman Nyko", -370.5, 84.0, -64.5, "NPC");
        park("Campfire Initiate", -358.5, 102.5, -94.5, "NPC");
        park("Campfire Initiate", -362.5, 102.5, -97.5, "NPC");
        park("Campfire Adept", -360.5, 102.5, -96.5, "NPC");
        park("Kelly", -350.5, 94.0, 33.5, "NPC");
        park("Gustave", -363.5, 89.0, 44.5, "NPC");
        park("Melancholic Viking", -335.5, 92.5, 73.5, "NPC");
        park("Melody", -411.5, 109.0, 71.5, "NPC");
        park("Worker Xavier", -424.5, 110.0, -15.5, "NPC");
        park("Master Tactician Funk", -452.5, 110.0, 29.5, "NPC");
        park("Molbert", -447.5, 120.0, -63.5, "NPC");

        park("Juliette", -415.5, 130.0, -121.5, "NPC");
        park("Romero", -417.5, 130.0, -121.5, "NPC");

        rift("Seymour", -27.0, 71.0, -44.5, "NPC");
        rift("Plumber Joe", -62.0, 70.0, -78.0, "NPC");
        rift("Alchemist", -49.5, 70.0, -65.5, "NPC");
        // Three Cow entries collapse to one unique Rift entry. The same happens to the Sheep,
        // Chicken, Disinfestor and other repeated names in this group.
        rift("Cow", -38.4, 71.2, -164.3, "NPC");
        rift("Cow", -42.5, 72.0, -167.0, "NPC");
        rift("Cow", -47.5, 72.0, -161.0, "NPC");
        rift("Blacksmith", -1.5, 68.0, -142.0, "NPC");
        rift("Kat", -34.5, 70.0, -90.5, "NPC");
        rift("Maddox the Slayer", 204.5, 77.0, 45.0, "NPC");
        rift("Damia", 30.5, 72.0, -94.5, "NPC");
        rift("Sheep", -54.1, 71.7, -163.7, "NPC");
        rift("Sheep", -58.5, 72.0, -166.6, "NPC");
        rift("Sheep", -55.1, 73.2, -167.1, "NPC");

        rift("The Intruder", -50.0, 104.0, 71.0, "NPC");
        rift("Wizard", -47.5, 122.5, 77.5, "NPC");
        rift("Alatar", -46.6, 116.0, 70.2, "NPC");
        rift("Elise CXXXI", 9.9, 55.0, 76.0, "NPC");
        rift("Wizardman", -45.5, 90.0, 69.5, "NPC");
        rift("Wizardman", -222.5, 19.0, -88.5, "NPC");

        rift("Enigma", -35.0, 71.0, 90.0, "NPC");

        rift("Hound", -70.0, 66.0, 147.5, "NPC");
        rift("Motes Grubber", -92.3, 65.0, 156.9, "NPC");
        // Four Motes Grubber entries spread far apart; only getPositions reports all four.
        rift("Motes Grubber", -93.0, 70.5, -73.0, "NPC");
        rift("Motes Grubber", 164.5, 77.0, 125.5, "NPC");
        rift("Motes Grubber", 1.4, 114.8, 21.4, "NPC");

        rift("Inverted Sirius", -96.5, 75.0, 190.5, "NPC");

        // Argofay names differ after the first word, so each variant is a separate unique entry.
        // searchUnique("argofay") returns nine representatives, while getAll holds fourteen
        // Argofay entries.
        rift("Argofay Threebrother", -98.5, 76.3, 153.9, "NPC");
        rift("Argofay Threebrother", -136.0, 75.0, 113.1, "NPC");
        rift("Argofay Threebrother", -92.8, 76.0, 108.7, "NPC");
        rift("Shifted", -120.5, 73.0, 174.5, "NPC");
        rift("Kiermet", -134.5, 67.0, 157.5, "NPC");
        rift("Ribbit", -136.5, 67.0, 158.5, "NPC");
        rift("Vreike", -124.3, 72.9, 172.5, "NPC");
        rift("Dackinoru", -118.3, 72.9, 172.5, "NPC");
        rift("Fafnir", -127.6, 72.9, 172.7, "NPC");
        rift("Ashera", -130.6, 72.9, 169.7, "NPC");
        rift("Arora", -128.6, 72.9, 168.7, "NPC");
        rift("Seskel", -128.6, 72.9, 164.3, "NPC");
        rift("Alabaster", -130.3, 72.9, 166.5, "NPC");
        rift("Garlacius", -128.6, 78.9, 170.7, "NPC");
        rift("Tybalt", -129.3, 78.9, 168.5, "NPC");
        rift("Lazarus", -127.6, 78.9, 166.3, "NPC");
        rift("Porhtal", -157.5, 70.5, 162.0, "NPC");
        rift("Argofay Trafficker", -136.4, 88.0, 114.0, "NPC");
        rift("Argofay Trafficker", -137.6, 97.0, 112.5, "NPC");
        rift("Argofay Trafficker", -150.7, 112.0, 114.5, "NPC");
        rift("Argofay Trafficker", -91.5, 90.0, 106.5, "NPC");
        rift("Tel Kar", -113.3, 69.0, 62.3, "NPC");

        rift("Argofay Serialbather", -137.5, 119.3, 115.5, "NPC");
        rift("Sad Jacquelle", -121.8, 119.7, 137.0, "NPC");
        rift("Argofay Treemerger", -145.0, 93.1, 140.0, "NPC");
        rift("Argofay Bugshopper", -95.0, 110.0, 95.3, "NPC");
        rift("Argofay Bughunter", -85.0, 108.0, 97.0, "NPC");
        rift("Argofay Tencounter", -93.0, 99.1, 95.2, "NPC");
        rift("Argofay Sonfather", -96.0, 100.0, 156.2, "NPC");
        rift("Mushroom Guy", -178.3, 75.0, 12.5, "NPC");
        rift("The Gooey", -166.0, 77.0, -54.0, "NPC");

        rift("Reed", -212.0, 72.0, 60.5, "NPC");
        rift("Roy", -204.6, 75.0, 49.3, "NPC");
        rift("Kay", -191.0, 68.0, 58.5, "NPC");
        rift("The Gill-Man", -205.1, 65.0, 50.3, "NPC");

        rift("Mole", -159.5, 97.0, -75.5, "NPC");

        rift("Dr. Edwin", -79.5, 73.0, 9.5, "NPC");
        rift("Grandma", -70.5, 63.9, -60.0, "NPC");
        rift("Gunther", -68.7, 71.1, -61.5, "NPC");
        rift("Finplex", -57.5, 68.0, -82.5, "NPC");
        rift("Cosmo", -66.5, 70.0, -92.3, "NPC");
        rift("Chef", -103.0, 72.1, -104.0, "NPC");
        rift("Joey McPizza", -105.5, 72.4, -102.5, "NPC");
        rift("Skylark", -71.5, 71.5, -115.0, "NPC");
        rift("Yoshua", -69.0, 71.5, -117.5, "NPC");
        // A lowercase name. Both sorts use compareToIgnoreCase, so it lands between "Motes
        // Grubber" and "Mushroom Guy" in the Rift group. A plain compareTo would place it after
        // every capitalised name.
        rift("mrr_65", -86.8, 64.0, -114.6, "NPC");
        rift("Sorcerer Okron", -51.5, 70.0, -98.9, "NPC");
        rift("Disinfestor", -40.0, 70.0, -88.0, "NPC");
        rift("Disinfestor", -32.5, 77.0, -88.5, "NPC");
        rift("Disinfestor", -38.0, 71.0, -103.0, "NPC");
        rift("Disinfestor", -37.5, 77.0, -93.5, "NPC");
        rift("Transfigured Seraphine", -16.5, 71.0, -101.0, "NPC");

        rift("Harriette", -39.5, 54.0, -138.5, "NPC");
        rift("Creed", -51.5, 54.0, -137.6, "NPC");
        rift("Dust", -54.4, 54.0, -138.4, "NPC");
        rift("Soma", -52.0, 54.0, -141.0, "NPC");
        rift("Barry", -45.5, 54.0, -142.5, "NPC");
        rift("Violetta", -51.5, 54.0, -147.5, "NPC");
        rift("Frankie", -44.4, 54.0, -146.5, "NPC");
        rift("Stain", -57.6, 54.0, -146.1, "NPC");

        rift("Sick Farmer", -43.0, 72.0, -160.0, "NPC");
        rift("Chicken", -53.9, 72.0, -158.0, "NPC");
        rift("Chicken", -57.1, 71.7, -161.1, "NPC");
        rift("The Baba Yaga", -14.5, 71.0, -173.5, "NPC");
        rift("Taylor", -32.4, 71.0, -38.5, "NPC");
        rift("Lonely vaekx", -31.5, 69.3, -35.5, "NPC");
        rift("Lonely vaekx", -31.5, 69.3, -31.5, "NPC");

        rift("Joliet", -49.0, 68.0, -37.5, "NPC");
        rift("Ramero", -50.5, 68.0, -37.5, "NPC");
        rift("Detective Amog", -51.1, 68.0, -40.7, "NPC");

        // Detective Amog is at a second location
        rift("Detective Amog", -4.0, 187.0, 42.0, "NPC");
        rift("Unhinged Kloon", -56.5, 79.0, -13.7, "NPC");
        rift("Roger", -2.5, 70.0, -43.5, "NPC");
        rift("Marcia", 2.5, 71.0, -10.5, "NPC");
        rift("Cowboy Nick", -13.0, 70.0, -7.1, "NPC");
        rift("The Bankster", 32.0, 69.0, -37.0, "NPC");

        rift("Nene", 23.5, 88.5, -90.5, "NPC");

        rift("The Prince", 158.0, 74.0, 80.0, "NPC");

        // Six Fairylosopher entries; the first, at y = 106, represents them in getUnique.
        rift("Fairylosopher", 252.4, 106.0, 76.7, "NPC");
        rift("Fairylosopher", 250.5, 123.0, 85.5, "NPC");
        rift("Fairylosopher", 253.5, 123.0, 90.5, "NPC");
        rift("Fairylosopher", 250.5, 123.0, 88.5, "NPC");
        rift("Fairylosopher", 256.5, 123.0, 87.5, "NPC");
        rift("Fairylosopher", 256.5, 123.0, 84.5, "NPC");

        rift("The 7th Sin", 48.0, 169.0, 40.0, "NPC");
        // Each numbered Goldsworth is a distinct name, so each is its own unique entry.
        // searchUnique("goldsworth") returns seven: one on the Hub and six in the Rift.
        // getPositions needs the exact name, so "... Goldsworth I" does not match "... Goldsworth
        // II".
        rift("Madame Eleanor Q. Goldsworth X", 23.5, 154.1, 43.0, "NPC");

        rift("Madame Eleanor Q. Goldsworth VII", 8.0, 179.0, 38.0, "NPC");
        rift("Argofay Doorholder", -5.5, 180.1, 24.5, "NPC");

        rift("Madame Eleanor Q. Goldsworth II", -223.5, 17.0, -75.5, "NPC");
        rift("Obo", -228.5, 21.0, -62.5, "NPC");

        rift("Madame Eleanor Q. Goldsworth V", 5.5, 150.0, 22.5, "NPC");

        rift("Montgomery", -17.0, 135.0, 42.5, "NPC");
        rift("Virginia", -16.5, 135.0, 43.5, "NPC");
        rift("Hope", -15.5, 135.0, 44.0, "NPC");

        // Ubik Von Neumann (same NPC at multiple locations)
        rift("Ubik Von Neumann", -19.0, 135.0, 41.0, "NPC");
        rift("Ubik Von Neumann", 21.0, 107.0, 54.0, "NPC");
        rift("Ubik Von Neumann", 37.5, 132.0, 17.0, "NPC");

        rift("Old Timer", 16.5, 97.0, 18.5, "NPC");
        rift("Oruo The Almighty", 38.5, 89.0, 18.5, "NPC");
        rift("Chipper McPickaxe", 17.0, 99.8, 27.1, "NPC");

        rift("Madame Eleanor Q. Goldsworth I", -0.5, 114.0, 35.5, "NPC");

        rift("Madame Eleanor Q. Goldsworth IX", 37.5, 129.0, 41.5, "NPC");
        // Tracks the name|island keys already taken. add returns false for a repeat, which is how
        // duplicates are skipped. Only membership is used, so the insertion order kept by the
        // LinkedHashSet plays no part here.
        Set<String> seen = new LinkedHashSet<>();
        // Sorts the full list in place by name, ignoring case. List.sort is stable, so entries
        // whose names compare equal keep their insertion order. That order decides which duplicate
        // is kept below and the order getPositions reports.
        NPCS.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        for (NpcData npc : NPCS) {
            // The key joins name and island with a bar. "Rhys|Deep Caverns" and "Rhys|Dwarven
            // Mines" therefore count as different, while a second "Lift Operator|Deep Caverns" is
            // a repeat. Coordinates and description are not part of the key, so a repeat is
            // dropped even when those differ.
            String key = npc.name() + "|" + npc.island();
            if (!seen.add(key)) {
                continue;
            }
            // Only the first entry for each key reaches the unique list, carrying its own
            // coordinates and description.
            UNIQUE_NPCS.add(npc);
        }
        // Re-sorts the representatives, which arrive in name order, into island groups.
        UNIQUE_NPCS.sort((a, b) -> {
            // Ranks come from ISLAND_ORDER. An island missing from the map gets 99 and sorts after
            // every listed island; for example, Hub (0) entries come before The Rift (12) ones.
            int ia = ISLAND_ORDER.getOrDefault(a.island(), 99);
            int ib = ISLAND_ORDER.getOrDefault(b.island(), 99);
            if (ia != ib) return Integer.compare(ia, ib);
            // Within one island, names are compared ignoring case, so Hub's "Agnes" precedes
            // "Alcina". Keys are unique, so two representatives can tie here only if their names
            // differ in case alone.
            return a.name().compareToIgnoreCase(b.name());
        });
    }

    /**
     * Private and empty, so the class is used only through its static members and is never
     * instantiated.
     */
    private NpcDatabase() {
    }

    /**
     * Returns a read-only view of every entry in name order, duplicates included. The view is
     * backed by NPCS rather than copied, but nothing changes NPCS after class initialization, so
     * it always shows the same contents. Calls that would add or remove through it throw
     * UnsupportedOperationException.
     */
    public static List<NpcData> getAll() {
        return Collections.unmodifiableList(NPCS);
    }

    /**
     * Read-only view of the list with one entry per name and island, grouped by island rank and
     * sorted by name within each group.
     */
    public static List<NpcData> getUnique() {
        return Collections.unmodifiableList(UNIQUE_NPCS);
    }

    /**
     * Returns a new mutable list of the representatives whose name, island or description contains
     * the query, ignoring case, in getUnique order. Each call scans all of UNIQUE_NPCS, and the
     * returned list belongs to the caller.
     */
    public static List<NpcData> searchUnique(String query) {
        // Lower-casing uses the default locale on both the query and the fields, so matching is
        // consistent within one run. A null query throws NullPointerException here. An empty query
        // is contained in every string and so returns every unique entry.
        String lower = query.toLowerCase();
        List<NpcData> results = new ArrayList<>();
        for (NpcData npc : UNIQUE_NPCS) {
            // A match in any one field is enough. A query of "hub" matches every entry on Hub and
            // on Dungeon Hub through the island, and "Hub Selector" also matches by name but
            // already belongs to those islands.
            if (npc.name().toLowerCase().contains(lower)
                    || npc.island().toLowerCase().contains(lower)
                    || npc.description().toLowerCase().contains(lower)) {
                results.add(npc);
            }
        }
        return results;
    }

    /**
     * Scans the full list, not the unique one, and returns every entry whose name and island equal
     * the arguments exactly, including case. This is how one representative from getUnique expands
     * to all its recorded spots. For example, ("Ticket Master", "Dwarven Mines") gives seven
     * entries and ("Ticket Master", "Hub") gives none. A null or unknown argument yields an empty
     * list rather than an exception, since equals on the stored value simply returns false.
     */
    public static List<NpcData> getPositions(String name, String island) {
        List<NpcData> results = new ArrayList<>();
        for (NpcData npc : NPCS) {
            if (npc.name().equals(name) && npc.island().equals(island)) {
                results.add(npc);
            }
        }
        // A fresh list on each call, in the stable name-sorted order of NPCS, which for same-named
        // entries is their insertion order.
        return results;
    }

    /**
     * Each helper appends one entry with a fixed island name that matches an ISLAND_ORDER key,
     * plus a short lowercase key as the third constructor argument. This class never reads that
     * key: sorting, de-duplication and search all use the island name.
     */
    private static void hub(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Hub", "hub", x, y, z, desc));
    }

    private static void barn(String name, double x, double y, double z, String desc) {
        // Entries for The Farming Islands come through this helper, with the key "barn".
        NPCS.add(new NpcData(name, "The Farming Islands", "barn", x, y, z, desc));
    }

    private static void gold(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Gold Mine", "gold", x, y, z, desc));
    }

    private static void deep(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Deep Caverns", "deep", x, y, z, desc));
    }

    private static void spider(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Spider's Den", "spider", x, y, z, desc));
    }

    private static void park(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "The Park", "park", x, y, z, desc));
    }

    private static void end(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "The End", "end", x, y, z, desc));
    }

    private static void crimson(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Crimson Isle", "crimson", x, y, z, desc));
    }

    private static void dwarven(String name, double x, double y, double z, String desc) {
        // Passes the key "mines", the same one glacite uses, so those two islands share a key
        // while keeping different island names and ranks (6 and 14).
        NPCS.add(new NpcData(name, "Dwarven Mines", "mines", x, y, z, desc));
    }

    private static void ch(String name, double x, double y, double z, String desc) {
        // The Crystal Hollows key is "nucleus", which is not built from the island name.
        NPCS.add(new NpcData(name, "Crystal Hollows", "nucleus", x, y, z, desc));
    }

    private static void dungeonHub(String name, double x, double y, double z, String desc) {
        // Dungeon Hub entries use the key "dh", while their island name and rank 8 keep them
        // separate from Hub entries with the same NPC names.
        NPCS.add(new NpcData(name, "Dungeon Hub", "dh", x, y, z, desc));
    }

    private static void jerry(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Jerry's Workshop", "jerry", x, y, z, desc));
    }

    private static void rift(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "The Rift", "rift", x, y, z, desc));
    }

    private static void garden(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Garden", "garden", x, y, z, desc));
    }

    private static void glacite(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Glacite Tunnels", "mines", x, y, z, desc));
    }

    private static void galatea(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Galatea", "galatea", x, y, z, desc));
    }

    private static void bayou(String name, double x, double y, double z, String desc) {
        NPCS.add(new NpcData(name, "Backwater Bayou", "bayou", x, y, z, desc));
    }
}
