package unnamed;

public final class Settings {

    public int volume;
    public int offset;
    public int angle;
    public int frequency;
    public boolean dirty;

    public Settings() {
        reset();
    }

    public final void reset() {
        volume = 0;
        offset = 0;
        angle = 0;
        frequency = 0;
        dirty = false;
    }

    public final void setDefaults() {
        volume = 50;
        offset = 0;
        angle = 45;
        frequency = 12288;
    }

    public final void copyFrom(Settings other) {
        volume = other.volume;
        offset = other.offset;
        angle = other.angle;
        frequency = other.frequency;
        dirty = other.dirty;
    }

    public static int directionFor(int id, int fovFactor) {
        if (fovFactor == 1)
            switch (id) {
                case 0:
                    return 35;
                case 1:
                    return 20;
                case 3:
                    return -20;
                case 4:
                    return -35;
            }
        else
            switch (id) {
                case 0:
                    return 25;
                case 1:
                    return 10;
                case 3:
                    return -10;
                case 4:
                    return -25;
            }
        return 0;
    }

    public static int powerFor(int level, int fovFactor) {
        int resistance;

        if (fovFactor == 1)
            resistance = 12288 + (level * 819);
        else
            resistance = 12288 + (level * 1434);
        if (resistance > 36864)
            resistance = 36864;
        return resistance;
    }

    public static int angleFor(Rect rect, int yPos, int fovFactor) {
        int ref = FixedMath.toFixed(yPos);
        ref = ref / (rect.y + rect.height);
        int level;

		if (fovFactor == 1)
			level = 25 + FixedMath.fixedToInt(ref * 35);
		else
			level = 25 + FixedMath.fixedToInt(ref * 30);
        if (level > 85)
            level = 85;
        return level;
    }

    static int getTimeScale(int sy) {
        int timeScale = FixedMath.toFixed(2000);
        timeScale = FixedMath.fixedDiv(timeScale, FixedMath.fixedCos(FixedMath.toFixed(2 * sy)));

        return FixedMath.fixedToInt(FixedMath.fixedSqrt((long) timeScale));
    }

    public final void markDirty() {
        dirty = true;
    }
}
