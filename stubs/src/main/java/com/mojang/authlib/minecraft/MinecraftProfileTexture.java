// Stand-in for authlib's MinecraftProfileTexture: a skin/cape texture url with its metadata.
package com.mojang.authlib.minecraft;

import java.util.Map;

public record MinecraftProfileTexture(String getUrl, Map<String, String> metadata) {
    public enum Type { SKIN, CAPE, ELYTRA }
}
