/*
 * Sound driver interface: channel slots are set up, loaded, started and stopped.
 */
package unnamed;

public interface SoundPlayer {
    void setup(byte channel, int resId);

    void load(byte channel);

    void start();

    void stop();

    boolean isBusy(int channel);
}
