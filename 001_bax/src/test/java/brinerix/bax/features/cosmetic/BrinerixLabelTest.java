package brinerix.bax.features.cosmetic;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brinerix.bax.TestGame;
import brinerix.bax.utils.BaxApiClient;
import brinerix.bax.utils.render.WorldFrame;

class BrinerixLabelTest {

    private static final String LABELLED = "11111111-2222-3333-4444-555555555555";
    private static final String PLAIN = "99999999-2222-3333-4444-555555555555";

    @Test
    void onlyAPlayerWhoseUuidHashHasALabelOnTheServerGetsItDrawn() {
        TestGame.joinSkyblock("Hub", "Village");
        // The module fetches at most every 30 s, and other tests' frames may have used that turn;
        // the fetch it makes is done here, blocking, against the stand-in server.
        BaxApiClient.fetchLabels(List.of(BaxApiClient.sha256(LABELLED), BaxApiClient.sha256(PLAIN)));

        WorldFrame.Queued plain = WorldFrame.run("move 0 64 0", "look 0 0", "player Plain 2 64 10 | " + PLAIN, "frame");
        assertEquals(0, plain.depthGlyphs());

        // "Bax Developer": 12 glyphs (the space only advances), depth-tested.
        WorldFrame.Queued both = WorldFrame.run("player Dev -2 64 10 | " + LABELLED, "frame");
        assertEquals(new WorldFrame.Queued(12, 0, 0, 0), both);
    }
}
