/*
 * Wraps a MIDI-backed SoundPlayer built for the midlet's game object. loadAll sets up channels 0
 * to 3 by passing each one a resource id, with channels 1 and 2 sharing the same id. play stops
 * the current sound, loads and starts the requested channel, and records it in currentChannel.
 */
package unnamed;

import Default.CricketMidlet;

public final class SoundController {

    public SoundPlayer player = new MidiSoundDriver(CricketMidlet.game);
    public static byte currentChannel = -1;
    public static boolean muted = false;


    public final synchronized void loadAll() {
        this.loadChannel((byte) 0);
        this.loadChannel((byte) 1);
        this.loadChannel((byte) 2);
        this.loadChannel((byte) 3);
    }

    private synchronized void loadChannel(byte channel) {
        switch (channel) {
            case 0:
                this.player.setup(channel, 35841);
                break;
            case 1:
            case 2:
                this.player.setup(channel, 35840);
                break;
            case 3:
                this.player.setup(channel, 35842);
            default:
        }

        // A garbage collection is requested after every channel setup, including unknown channels.
        GameHost.collectGarbage();
    }

    public final synchronized void play(byte channel) {
        // A play request is dropped, not queued, while isBusy(0) is true, and currentChannel is
        // then left unchanged.
        if (this.player.isBusy(0)) {
            return;
        }
        this.silence();
        this.player.load(channel);
        this.player.start();
        currentChannel = channel;
    }

    public final void silence() {
        this.player.stop();
    }
}
