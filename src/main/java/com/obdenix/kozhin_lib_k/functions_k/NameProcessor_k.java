package com.obdenix.kozhin_lib_k.functions_k;

public class NameProcessor_k {

    /**
     * @return a readable duration, e.g. "1h 2m 5s", "7s 500ms" or "300ms"
     */
    public static String formatTimeFromMillis(long millis) {
        if (millis < 1000) return millis + "ms";
        long seconds = millis / 1000;
        String time = (seconds >= 3600 ? seconds / 3600 + "h " : "") + (seconds >= 60 ? seconds / 60 % 60 + "m " : "") + seconds % 60 + "s";
        return millis % 1000 == 0 ? time : time + " " + millis % 1000 + "ms";
    }

    /**
     * @return a readable duration of game ticks (20 a second)
     */
    public static String formatTimeFromTicks(long ticks) {
        return formatTimeFromMillis(ticks * 50);
    }

    /**
     * @return the namespace of "namespace:path", "minecraft" when there is none
     */
    public static String getNamespaceFromString(String location) {
        int colon = location.indexOf(':');
        return colon < 0 ? "minecraft" : location.substring(0, colon);
    }
}
