package unnamed;

import Default.CricketMidlet;

public final class SoundController {

    public SoundPlayer player = new MidiSoundDriver(CricketMidlet.game);
    public static byte currentChannel = -1;
    /** The host under the name this class uses. */
    static CricketGame2 Display2;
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

        Display2.collectGarbage();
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

    public final void silence() {
        this.player.stop();
    }
}
