// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender: handed to JOIN listeners; the
// project never sends custom packets, so it has no members.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
