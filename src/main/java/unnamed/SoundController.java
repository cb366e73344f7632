package unnamed;

import Default.CricketMidlet;

public final class SoundController {

    public SoundPlayer player = new MidiSoundDriver(CricketMidlet.game);
    public static byte currentChannel = -1;
    public static boolean muted = false;


    public final synchronized void stopAll() {
        this.stopChannel((byte) 0);
        this.stopChannel((byte) 1);
        this.stopChannel((byte) 2);
        this.stopChannel((byte) 3);
    }

    private synchronized void stopChannel(byte channel) {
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

        CricketGame2.collectGarbage();
    }

    /** Same as play. */
    public final void select(byte channel) {
        this.play(channel);
    }

    public final synchronized void play(byte channel) {
        if (this.player.isBusy(0)) {
            return;
        }
        this.silence();
        this.player.load(channel);
        this.player.start();
        currentChannel = channel;
    }

    /** Same as play. */
    public final void setShape(byte channel) {
        this.play(channel);
    }

    /** Same as silence. */
    public final void hide() {
        this.silence();
    }

    public final void silence() {
        this.player.stop();
    }
}
