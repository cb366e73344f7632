/*
 * Holds four integer settings and a dirty mark, plus static helpers that turn an id, a level or a
 * position into a direction, power or angle, each depending on whether bowlerType is 1.
 */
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

    /**
     * Leaves dirty unchanged; frequency 12288 equals powerFor's level-0 result.
     */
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

    /**
     * Ids 0, 1, 3 and 4 map to values symmetric around zero, wider for type 1; any other id, such
     * as 2, gives 0.
     */
    public static int directionFor(int id, int bowlerType) {
        if (bowlerType == 1)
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

    /**
     * Rises by 819 per level for type 1, or 1434 otherwise, and is capped at 36864. Level 10 gives
     * 20478 or 26628, and the cap applies from level 31 or 18.
     */
    public static int powerFor(int level, int bowlerType) {
        int power;

        if (bowlerType == 1)
            power = 12288 + (level * 819);
        else
            power = 12288 + (level * 1434);
        if (power > 36864)
            power = 36864;
        return power;
    }

    /**
     * Divides yPos, after toFixed, by the rect's bottom edge (y + height); the angle adds 35 or 30
     * times that share to 25, capped at 85.
     */
    public static int angleFor(Rect rect, int yPos, int bowlerType) {
        int depth = FixedMath.toFixed(yPos);
        depth = depth / (rect.y + rect.height);
        int angle;

		if (bowlerType == 1)
			angle = 25 + FixedMath.fixedToInt(depth * 35);
		else
			angle = 25 + FixedMath.fixedToInt(depth * 30);
        if (angle > 85)
            angle = 85;
        return angle;
    }

    static int getTimeScale(int angle) {
        int timeScale = FixedMath.toFixed(2000);
        timeScale = FixedMath.fixedDiv(timeScale, FixedMath.fixedCos(FixedMath.toFixed(2 * angle)));

        return FixedMath.fixedToInt(FixedMath.fixedSqrt(timeScale));
    }

    public final void markDirty() {
        dirty = true;
    }
}
