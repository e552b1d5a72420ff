package com.obdenix.kozhin_lib_k.class_library_k;

import net.minecraft.ChatFormatting;

/**
 * Writes a mod's log lines to the standard output, each kind only while its flag is on.
 */
public class Logger_k {
    private boolean isDebug = false;
    private boolean isInfo = false;
    private String modId = "";

    public void setFlags(boolean isDebug, boolean isInfo, String modId) {
        this.isDebug = isDebug;
        this.isInfo = isInfo;
        this.modId = modId;
    }

    public void SendToLoggerDebug(String message, ChatFormatting color) {
        if (isDebug) System.out.println("[" + modId + "/DEBUG] " + message);
    }

    public void SendToLoggerInfo(String message, ChatFormatting color) {
        if (isInfo) System.out.println("[" + modId + "/INFO] " + message);
    }
}
