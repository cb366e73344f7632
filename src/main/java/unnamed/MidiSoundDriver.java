/*
 * Plays MIDI resources through the MIDP media API. setup builds a realized, prefetched Player for
 * a channel slot from a loaded resource. load makes that slot's player the current one and rewinds
 * it, and start and stop act on the current player. Exceptions are swallowed: a player that fails
 * to build stays null, and load, start, stop and isBusy then do nothing with it.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiSoundDriver implements SoundPlayer {
    /**
     * Four channel slots, indexed directly by setup and isBusy, so a channel must be 0 to 3.
     */
    private final Player[] players = new Player[4];
    private Player current;

    public MidiSoundDriver(Canvas canvas) {
    }

    public void setup(byte channel, int resId) {
        players[channel] = create(GameHost.loadResource(resId));
    }

    private static Player create(byte[] bytes) {
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/midi");
            player.realize();
            player.prefetch();
            return player;
        } catch (Exception e) {
        }
        return null;
    }

    public void load(byte channel) {
        current = players[channel];
        if (current != null) {
            try {
                current.setMediaTime(0);
            } catch (Exception e) {
            }
        }
    }

    public void start() {
        if (current != null) {
            try {
                current.start();
            } catch (Exception e) {
            }
        }
    }

    public void stop() {
        if (current != null) {
            try {
                current.stop();
            } catch (Exception e) {
            }
        }
    }

    public boolean isBusy(int channel) {
        // Reports on the given channel's player, not on the current one.
        return players[channel] != null && players[channel].getState() == Player.STARTED;
    }
}
