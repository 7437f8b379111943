/*
 * Guides the player to one or more chosen NPCs. Each world render draws a name label over every
 * target, plus a tracer line when there is just one. Targets live in a static list set from
 * outside. They are cleared when the player comes within five blocks of any target or moves to a
 * different known island.
 */
package brinerix.bax.features.npc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import brinerix.bax.BaxClient;
import brinerix.bax.data.HypixelData;
import brinerix.bax.data.Island;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.IslandChangeEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.ChatUtils;
import brinerix.bax.utils.render.BaxRenderer;

@BaxModule("NPC Finder")
public class NpcFinder {

	private static final Minecraft client = Minecraft.getInstance();

	private static final double CLEAR_DISTANCE = 5.0;

	/**
	 * The code treats all targets as being on one island, since only the first entry's island is
	 * checked.
	 */
	private static final List<NpcData> targets = new ArrayList<>();

	public static void setTargets(List<NpcData> npcs) {
		targets.clear();
		targets.addAll(npcs);
	}

	public static void clearTarget() {
		targets.clear();
	}

	public static boolean hasTarget() {
		return !targets.isEmpty();
	}

	public static boolean isOnTargetIsland(NpcData npc) {
		Island current = HypixelData.getCurrentIsland();
		Island target = Island.fromAreaName(npc.island());
		return current == target && target != Island.UNKNOWN;
	}

	@HandleEvent
	public void onWorldRender(WorldRenderEvent event) {
		if (targets.isEmpty() || client.player == null) {
			return;
		}

		Island current = HypixelData.getCurrentIsland();
		Island targetIsland = Island.fromAreaName(targets.get(0).island());
		// Drawing is skipped on a different island, but a target whose island is unknown is drawn
		// on any island.
		if (current != targetIsland && targetIsland != Island.UNKNOWN) {
			return;
		}

		// OR-ing in 0xFF000000 forces full alpha onto the configured color.
		int themeColor = BaxClient.config.general.accentColor | 0xFF000000;
		BaxRenderer r = event.getRenderer();
		Vec3 camPos = r.camPos();
		Vec3 lookDir = client.player.getLookAngle();
		// The tracer starts two blocks ahead of the camera along the look direction, so its start
		// stays in front of the view.
		Vec3 tracerStart = camPos.add(lookDir.scale(2.0));

		NpcData closest = null;
		double closestDist = Double.MAX_VALUE;

		for (NpcData npc : targets) {
			Vec3 npcPos = new Vec3(npc.x(), npc.y(), npc.z());
			double dist = client.player.position().distanceTo(npcPos);

			// Reaching any one target clears the whole list and stops drawing for this frame.
			if (dist < CLEAR_DISTANCE) {
				ChatUtils.modMessage("Arrived at " + npc.name());
				clearTarget();
				return;
			}

			if (dist < closestDist) {
				closestDist = dist;
				closest = npc;
			}
		}

		for (NpcData npc : targets) {
			// A tracer appears only when exactly one target remains; with several targets only
			// labels are drawn. The tracer ends one block above the NPC, while labels sit three
			// blocks above.
			if (targets.size() == 1 && npc == closest) {
				Vec3 tracerEnd = new Vec3(npc.x(), npc.y() + 1, npc.z());
				r.drawTracer(tracerStart, tracerEnd, themeColor, true);
			}

			Vec3 textPos = new Vec3(npc.x(), npc.y() + 3, npc.z());
			r.drawText3D(textPos, npc.name(), themeColor, true);
		}
	}

	@HandleEvent
	public void onIslandChange(IslandChangeEvent event) {
		if (targets.isEmpty()) {
			return;
		}

		Island targetIsland = Island.fromAreaName(targets.get(0).island());
		if (targetIsland == Island.UNKNOWN) {
			return;
		}
		// A move to an unknown island does not clear the targets; only a known, different island
		// does.
		boolean left = event.getNewIsland() != targetIsland && event.getNewIsland() != Island.UNKNOWN;
		if (left) {
			clearTarget();
		}
	}
}
