/*
 * Holds one NPC's details; coordinates at exactly the origin count as no position.
 */
package brinerix.bax.features.npc;

public record NpcData(
		String name,
		String island,
		String warpCommand,
		double x,
		double y,
		double z,
		String description
) {
	
	public boolean hasPosition() {
		return x != 0 || y != 0 || z != 0;
	}
}
