// Stand-in for authlib's com.mojang.authlib.properties.Property: one named profile property; for "textures" the
// value is Base64 JSON naming the skin URL.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
