package unnamed;

/*
 Simulates a ball shot along a parabolic arc in an isometric view,
 with optional bounces, spin and a short trail behind the ball.
 */
public class ShotSimulator {

    private boolean landed;
    private boolean spinEnabled;
    private boolean trailEnabled;
    private boolean running;
    private boolean showTarget;
    private int bounceCount;
    private Vec2[] trail;
    private int trailTimer;

    private int ballColor;
    private int targetColor;
    private int trailColor;

    private float predictedRange;
    private float energy;

    // ball size
    private int ballWidth, ballHeight;
    private int minBallWidth, minBallHeight;
    private float normalizedHeight;
    private float scaledOffset;
    private static float scaleFactor;

    // initial velocity:
    public float power;       // speed
    private float initialVx;            // horizontal component of power
    private float initialVy;            // vertical component of power
    private float dirX;                 // horizontal projection of initial velocity onto x-axis
    private float dirY;                 // horizontal projection of initial velocity onto y-axis

    // angles:
    public float azimuth;       // direction - angle in horizontal plane, measured from x-axis
    /**
     * Public, so a direct write skips the clamp in setAngles and leaves the power components stale
     * until setPower runs.
     */
    public float elevation;           // angle above the horizontal plane

    private float travelled;    // time elapsed on the current arc
    private float maxDistance;  // time until the current arc lands
    private float halfMaxDistance;
    private float restitution;
    private float damping;              // energy kept per bounce
    private float speed;                // simulation speed

    private float totalDistance;
    private float displayDistance;
    private Vec2 ballPosition = new Vec2();    // ball screen position
    private Vec2 peakPosition = new Vec2();
    private Vec2 aimPoint = new Vec2();        // aiming point in screen position
    private Vec2 ballDelta = new Vec2();
    private Vec2 landPosition = new Vec2();
    private Vec3 ballPos3 = new Vec3();
    private Vec3 maxPos3 = new Vec3();
    private Vec3 launchOrigin3 = new Vec3();
    private Vec3 delta3 = new Vec3();
    private Vec3 landPos3 = new Vec3();
    
    public Rect ballRect;
    public Rect targetRect;

    private SpinState spinState;

    public ShotSimulator() {
        spinState = new SpinState();
        ballRect = new Rect();
        targetRect = new Rect(); // landing target
        // The trail, spinState and rects must exist before reset, which writes into all of them.
        trail = new Vec2[3];
        for (int i = 0; i < trail.length; i++) {
            trail[i] = new Vec2();
        }
        reset();
    }

    public int getBounceCount() {
        return bounceCount;
    }

    public float getDisplayDistance() {
        return displayDistance;
    }

    public float getSpeed() {
        return speed;
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    public float getTravelled() {
        return travelled;
    }

    public float getHeight() {
        return ballPos3.z;
    }

    public float getFlightTime() {
        return totalDistance;
    }

    public boolean isLanded() {
        return landed;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isShowTarget() {
        return showTarget;
    }

    public void setAim(float x, float y) {
        // aiming location
        aimPoint.x = x;
        aimPoint.y = y;
        // convert to 3d space location
        launchOrigin3 = toSpace3(aimPoint);
    }

    public void aimAt(Vec2 p) {
        // aimPoint = target position
        aimPoint.set(p);
        //convert to 3d space location
        launchOrigin3 = toSpace3(aimPoint);
    }

    public Vec2 getBallPosition() {
        Vec2 result = new Vec2();
        // round up ball position to pixels
        result.x = MathUtil.round(ballPosition.x);
        result.y = MathUtil.round(ballPosition.y);
        return result;
    }

    public Vec2 getAimPoint() {
        Vec2 result = new Vec2();
        result.set(aimPoint);
        return result;
    }

    public Vec2 getPeakPosition() {
        Vec2 result = new Vec2();
        result.x = MathUtil.round(peakPosition.x);
        result.y = MathUtil.round(peakPosition.y);
        return result;
    }

    public void setPower(float power) {
        this.power = power;
        initialVx = this.power * MathUtil.cos(elevation);
        initialVy = this.power * MathUtil.sin(elevation);
        // x component of power
        dirX = initialVx * MathUtil.cos(azimuth);
        dirY = initialVx * MathUtil.sin(azimuth);
    }

    // angle of elevation and angle in horizontal plane
    public void setAngles(float elevation, float azimuth) {
        // Angles are in degrees. Elevation ends up in 0..85, with values under 0.05 snapped to 0
        // and values over 84.85 snapped to 85. Azimuth is wrapped once and only from above, so
        // negative values pass unchanged.
        if (elevation < 0.05f) {
            // clip to min elevation
            elevation = 0.0f;
        } else if (elevation > 84.85f) {
            // clip to max shot elevation
            elevation = 85.0f;
        }
        // wrap the azimuth
        if (azimuth > 359.85f) {
            azimuth -= 360.0f;
        }
        this.elevation = elevation;
        this.azimuth = azimuth;
    }

    public void reset() {
        // reset all values to 0
        running = false;
        showTarget = false;
        travelled = 0.0f;
        displayDistance = 0.0f;
        maxDistance = 0.0f;
        predictedRange = 0.0f;
        energy = 0.0f;
        totalDistance = 0.0f;
        bounceCount = 0;

        spinState.reset();

        // zero out vectors
        ballPosition.reset();
        ballPos3.reset();
        peakPosition.reset();
        maxPos3.reset();

        aimPoint.reset();
        launchOrigin3.reset();
        ballDelta.reset();
        delta3.reset();

        landPosition.reset();
        landPos3.reset();
        landed = false;
        setTrailEnabled(false);
        setSpinEnabled(false);

        setAim(0, 0);
        setPower(0.0f);
        setAngles(0.0f, 0.0f);
        // setBounds must come before resetTarget, which sizes targetRect from ballWidth and
        // ballHeight.
        setBounds(4, 4, 1, 1);
        resetTarget();
        setDamping(0.4f);
        setRestitution(0.75f);
        setSpeed(3.0f);
        ballRect.set(0, 0, 4, 4);
        clearTrail();
        ballColor = 0xffffffff;
        targetColor = 0xff000000;
        trailColor = 0xffe3e3e3;
    }

    public void setColors(int ballColor, int targetColor, int trailColor) {
        // A color of 0 keeps the current one, so fully transparent black cannot be set.
        if (ballColor != 0) {
            this.ballColor = ballColor;
        }
        if (targetColor != 0) {
            this.targetColor = targetColor;
        }
        if (trailColor != 0) {
            this.trailColor = trailColor;
        }
    }

    public void launch(float power, float elevation, float azimuth, float travelled) {
        // reset all distances
        this.travelled = 0.0f;
        maxDistance = 0.0f;
        landed = false;
        ballPosition.reset();
        ballPos3.reset();
        maxPos3.reset();
        peakPosition.reset();
        ballDelta.reset();
        delta3.reset();
        if (trailEnabled) {
            clearTrail();
        }

        // angle of shot elevation and azimuth
        setAngles(elevation, azimuth);
        // computes the velocity components
        setPower(power);
        // flight time until the first landing
        maxDistance = MathUtil.abs(initialVy * 0.2f);
        halfMaxDistance = maxDistance * 0.5f;
        if (travelled >= 0.05f && travelled <= maxDistance) {
            this.travelled = travelled;
            displayDistance = this.travelled;
        }
        // energy of the first arc
        energy = initialVy * initialVy * 0.25f * 0.2f;
        // landing position vector
        maxPos3.x = dirX * maxDistance;
        maxPos3.y = dirY * maxDistance;
        maxPos3.z = 0.0f;
        maxPos3.add(launchOrigin3);
        // landing position in screen space
        peakPosition = toScreen(maxPos3);
        // 3d position and position in screen space
        ballPos3 = positionAt(this.travelled);
        ballPosition = toScreen(ballPos3);
        predictedRange = rangeOf(this.power, this.elevation, this.azimuth);

        ballRect.set(0, 0, ballWidth, ballHeight);
        resetTarget();
        // adjust the target's size and position
        fitBall(targetRect);

        // update animation handle position
        ballRect.x = (int) MathUtil.round(ballPosition.x);
        ballRect.y = (int) MathUtil.round(ballPosition.y);
    }

    public void launchBetween(Vec2 from, Vec2 to, float elevation, float travelled) {
        // set aim from this position
        setAim(from.x, from.y);
        // straight distance from on to other
        float distance = distance3(toSpace3(from), toSpace3(to));
        // azimuth angle from one point to the other
        float azimuth = angleBetween3(toSpace3(from), toSpace3(to));
        // power hint speed as a measure of distance
        float power = powerFor(distance, elevation);
        // scale the power in this mode
        if (Game.instance.config.mode == Settings.SCALED_POWER) {
            // Only launchBetween applies this scale. launchWithSpin uses the raw power.
            power *= Game.powerScale;
        }
        launchAndRun(power, elevation, azimuth, travelled);
    }

    public void launchWithSpin(Vec2 from, Vec2 to, float elevation, float travelled, SpinState ss) {
        // set aim from this position
        setAim(from.x, from.y);
        // straight distance from on to other
        float distance = distance3(toSpace3(from), toSpace3(to));
        // azimuth angle between from and to (polar coords)
        float azimuth = angleBetween3(toSpace3(from), toSpace3(to));
        // power hint speed as a measure of distance
        float power = powerFor(distance, elevation);
        startShot(from, power, elevation, azimuth, travelled, ss);
    }

    public void startShot(Vec2 from, float power, float elevation, float azimuth, float travelled, SpinState ss) {
        displayDistance = 0.0f;
        bounceCount = 0;
        spinState.copyFrom(ss);
        setRestitution(0.75f);
        setDamping(0.4f);
        // setSpeed clamps the spin speed into 3..9.
        setSpeed(spinState.speed);

        setAim(from.x, from.y);
        launch(power, elevation, azimuth, travelled);
        // computeTrajectory must follow launch, because it reads maxPos3, peakPosition and energy,
        // which launch sets.
        computeTrajectory();
    }

    public void launchAndRun(float power, float elevation, float azimuth, float travelled) {
        displayDistance = 0.0f;
        bounceCount = 0;
        spinState.reset();

        setRestitution(0.75f);
        setDamping(0.4f);

        launch(power, elevation, azimuth, travelled);
        computeTrajectory();
    }

    public void update(float dt) {
        if (running) {
            float dx = speed * dt;
            travelled += dx;
            if (!landed) {
                displayDistance += dx;
            }

            if (!landed && travelled >= maxDistance) {
                // first landing
                displayDistance -= (travelled - maxDistance);
                travelled = maxDistance; // clip to max distance
                landed = true;
                // snap to the landing position
                ballPos3.set(maxPos3);
                // peakPosition holds the screen point of the landing, set in launch from maxPos3,
                // not the top of the arc.
                ballPosition.set(peakPosition);
                ballDelta.reset();
                delta3.reset();

                resetTarget();
                if (trailEnabled) {
                    clearTrail();
                }
                // update animation handle position
                ballRect.x = (int) MathUtil.round(ballPosition.x);
                ballRect.y = (int) MathUtil.round(ballPosition.y);
                bounceCount++;
            }
            if (!landed) {
                // Keeps the previous pixel and space positions so the deltas below can be taken.
                ballDelta.set(ballRect.x, ballRect.y);
                delta3.set(ballPos3);

                // get position vector from travelled distance
                ballPos3.x = dirX * travelled;
                ballPos3.y = dirY * travelled;
                // height on the parabolic arc
                ballPos3.z = initialVy * travelled - 5.0f * travelled * travelled;

                // offset by the launch origin
                ballPos3.add(launchOrigin3);
                ballPosition = toScreen(ballPos3);

                delta3.x = ballPos3.x - delta3.x;
                delta3.y = ballPos3.y - delta3.y;
                delta3.z = ballPos3.z - delta3.z;

                // update animation handle position
                ballRect.x = (int) MathUtil.round(ballPosition.x);
                ballRect.y = (int) MathUtil.round(ballPosition.y);

                // ballDelta holds this frame's movement in whole pixels, and delta3 holds the same
                // movement in space.
                ballDelta.x = (float) ballRect.x - ballDelta.x;
                ballDelta.y = (float) ballRect.y - ballDelta.y;
                if (trailEnabled) {
                    addTrailPoint(ballPosition);
                }
            }
            // Bounces happen only when spin is enabled. Otherwise the ball stays at its first
            // landing, which matches computeTrajectory's early return.
            if (spinEnabled && landed) {
                if (spinState.isActive()) {
                    // apply the spin once after the landing
                    spinState.azimuth = azimuth + spinState.azimuth * (elevation * 0.0085f);
                    setAngles(spinState.elevation, spinState.azimuth);
                    // A power of 0.59 or less ends the shot, the same cutoff checkBounce uses.
                    if (spinState.power > 0.59f) {
                        aimAt(peakPosition);
                        power = spinState.power;
                        launch(power, elevation, azimuth, 0.0f);
                    } else {
                        landed = true;
                        // no energy is left, so checkBounce on the next frames does not relaunch
                        energy = 0.0f;
                    }
                    // Resetting makes the spin apply once only.
                    spinState.reset();
                } else {
                    // simple landing
                    checkBounce();
                }
            }
            // adjust the target's size and position
            fitBall(targetRect);
        }
    }

    // draw ball and target
    public void draw(Canvas canvas) {
        if (showTarget) {
            Rect r = new Rect();
            // Rects store centers, and subtracting half the size draws each one centered. Nothing,
            // the ball included, is drawn unless showTarget is set.
            r.set(targetRect.x - (targetRect.width >> 1),
                    targetRect.y - (targetRect.height >> 1),
                    targetRect.width, targetRect.height);
            canvas.fillRect(r, targetColor, true);

            r.set(ballRect.x - (ballRect.width >> 1),
                    ballRect.y - (ballRect.height >> 1),
                    ballRect.width, ballRect.height);
            canvas.fillRect(r, ballColor, true);

            if (trailEnabled) {
                drawTrail(canvas);
            }
            r = null;
        }
    }

    // draw the trail points
    public void drawTrail(Canvas canvas) {
        Rect r = new Rect();
        r.set(0, 0, ballRect.width, ballRect.height);
        for (int i = 0; i < 3; i++) {
            // Empty slots hold -1 and are skipped, and so is any point with screen x below 0.005.
            if (trail[i].x >= 0.005f) {
                r.x = (int) trail[i].x;
                r.y = (int) trail[i].y;
                canvas.fillRect(r, trailColor, true); // draw trail point
            }
        }
    }

    // convert from screen to 3d space
    public static Vec3 toSpace3(Vec2 p) {
        // This is the inverse of toScreen on the ground plane only: toScreen(toSpace3(s)) gives s
        // back when z is 0. Example: screen (3, 2) maps to (5, -2.828, 0), which maps back to (3,
        // 2). Height is not recovered.
        Vec3 result = new Vec3();
        result.x = p.x + p.y;
        result.y = -(p.y * 1.41421f);
        result.z = 0.0f;
        return result;
    }

    // convert from 3d to screen
    public static Vec2 toScreen(Vec3 p) {
        Vec2 result = new Vec2();
        // The depth axis is projected at 45 degrees into screen x. Screen y is negated, so height
        // moves the point up the screen, and height shifts only screen y.
        float cos45 = p.y * 0.70711f;
        result.x = p.x + cos45;
        result.y = -(cos45 + p.z);
        return result;
    }

    public static float distance3(Vec3 a, Vec3 b) {
        float dx = 0.0f;
        float dy = 0.0f;
        float dz = 0.0f;
        dx = b.x - a.x; // horizontal distance
        dy = b.y - a.y; // vertical distance
        dz = 0.0f;      // height is ignored
        return MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static float distance2(Vec2 a, Vec2 b) {
        float dx = 0.0f;
        float dy = 0.0f;
        dx = b.x - a.x;              // horizontal distance
        dy = b.y - a.y;              // vertical distance
        return MathUtil.sqrt(dx * dx + dy * dy); // true distance
    }

    public static float angleBetween3(Vec3 a, Vec3 b) {
        float dx = 0.0f;
        float dy = 0.0f;
        float result = 0.0f;
        dx = b.x - a.x;
        dy = b.y - a.y;
        if ((MathUtil.abs(dx) <= 0.05f) &&
                (MathUtil.abs(dy) <= 0.05f)) {
            return 0.0f; // both x and y are tiny - not useful
        }
        // slope angle in degrees, -90 to 90
        result = MathUtil.toDegrees(MathUtil.atan(dy / dx));
        // b lies above a
        if (b.y > a.y) {
            if (result <= 0.05f) {
                result += 180.0f;
            }
        } else if (b.y < a.y) {
            // b lies below a
            if (result >= 0.05f) {
                result += 180; // make up for negative slope
            }
        }
        // horizontal slope pointing to negative x
        if ((result == 0.0f) && (a.x > b.x)) {
            result += 180.0f;
        }
        return result;
    }

    public static float angleBetween(Vec2 a, Vec2 b) {
        float dx = 0.0f;
        float dy = 0.0f;
        float result = 0.0f;
        dx = b.x - a.x;
        dy = b.y - a.y;
        if ((MathUtil.abs(dx) <= 0.05f) &&
                (MathUtil.abs(dy) <= 0.05f)) {
            return 0.0f;  // both x and y are tiny - not useful
        }
        // negated slope angle, since screen y grows downwards; the quadrant is fixed below
        result = -MathUtil.toDegrees(MathUtil.atan(dy / dx));
        // b lies below a on screen
        if (b.y > a.y) {
            // make slopes be 360 degrees when less or equal zero
            if (result <= 0.05f) {
                result += 360.0f;
            } else if (result > 0.05f) {
                // make slopes be 180 degrees when greater zero
                result += 180.0f;
            }
        } else if (b.y < a.y) {
            // b lies above a on screen
            if (result <= 0.05f) {
                result += 180;   // make up for negative  slope
            }
        }
        // horizontal slope pointing to negative x
        if ((result == 0.0f) && (a.x > b.x)) {
            result += 180.0f;
        }
        return result;
    }

    public static float powerFor(float distance, float elevation) {
        // This inverts rangeOf on flat ground, where range = power^2*sin(2*elevation)/10. Example:
        // distance 10 with sin(2*elevation) 1 gives power 10. If sin(2*elevation) is 0, the
        // division in float math gives infinity or NaN, not an exception.
        return MathUtil.sqrt((distance * 10.0f) / MathUtil.sin(2.0f * elevation));
    }

    public static float heightFor(float height, float elevation) {
        // This is the inverse of peakHeight: it gives the power whose arc at this elevation peaks
        // at height. Example: height 5 needs a vertical component of 2*sqrt(25) = 10, which is
        // then divided by sin(elevation).
        return 2.0f * MathUtil.sqrt(height * 5.0f) / (MathUtil.sin(elevation));
    }

    public void computeTrajectory() {
        landPosition.reset();
        landPos3.reset();
        totalDistance = maxDistance;

        landPos3.set(maxPos3);
        // start from the first landing point
        landPosition.set(peakPosition);
        // Without spin the path ends at the first landing, so totalDistance stays one arc long.
        if (!spinEnabled) {
            // no spin
            landPosition.x = MathUtil.round(landPosition.x);
            landPosition.y = MathUtil.round(landPosition.y);
            landPos3.x = MathUtil.round(landPos3.x);
            landPos3.y = MathUtil.round(landPos3.y);
            return;
        }
        // here we predict the bounces after first landing
        float bnce, tAz = azimuth, tEl = elevation, tE = energy;
        float sd, peh;

        /*
         Make a full copy of spinState since this is just a prediction test
         not an actual shot yet, and do not destroy original spin state.
         */
        SpinState traj = new SpinState();
        traj.copyFrom(spinState);
        if (traj.isActive()) {
            // Spin turns the direction by its own azimuth scaled by elevation*0.0085. Example:
            // elevation 40 with spin azimuth 10 adds 3.4 degrees.
            traj.azimuth = azimuth + traj.azimuth * (elevation * 0.0085f);
            tAz = traj.azimuth;
            tEl = traj.elevation;
            tE = peakHeight(traj.power, tEl);
        }
        peh = MathUtil.sin(tEl);
        // sqrt(gInv*tE) equals heightFor(tE, tEl), the power whose arc peaks at tE.
        float gInv = 20.0f / (peh * peh);
        float tX = MathUtil.cos(tEl) * MathUtil.cos(tAz);
        float tY = MathUtil.cos(tEl) * MathUtil.sin(tAz);

        // Each non-spin pass multiplies tE by damping, which is at most 0.7, so the loop ends.
        while (tE > 0.005f) {
            bnce = 0.0f;
            sd = 0.0f;
            if (traj.isActive()) {
                bnce = traj.power;
                traj.reset(); // only do spin once
            } else {
                // bounce stamina
                tE *= damping;
                bnce = MathUtil.sqrt(gInv * tE);
            }
            // This is the flight time of this bounce. Because tX and tY include cos(tEl), tX*bnce
            // is the horizontal speed along x, and the position gain below is speed times this
            // time.
            sd = MathUtil.abs(bnce * peh * 0.2f);
            totalDistance += sd;

            landPos3.x += (tX * bnce * sd);
            landPos3.y += (tY * bnce * sd);
            landPos3.z = 0.0f; // always lands at z = 0
        }
        landPosition = toScreen(landPos3);
        landPosition.x = MathUtil.round(landPosition.x);
        landPosition.y = MathUtil.round(landPosition.y);
        landPos3.x = MathUtil.round(landPos3.x);
        landPos3.y = MathUtil.round(landPos3.y);
    }

    public void sampleTrajectory(float[][] samples) {
        landPosition.reset();
        landPos3.reset();
        totalDistance = maxDistance;

        landPos3.set(maxPos3);
        // start from the first landing point
        landPosition.set(peakPosition);
        // buffer
        int i = 0;
        // Row 0 is written before any check, so samples needs at least one row of three columns.
        // Rows past the last bounce are left as they were.
        samples[i][0] = landPosition.x; // x offset on screen
        samples[i][1] = landPosition.y; // y offset on screen
        samples[i][2] = totalDistance;  // total roll distance
        i++;
        if (!spinEnabled) {
            // no spin
            landPosition.x = MathUtil.round(landPosition.x);
            landPosition.y = MathUtil.round(landPosition.y);
            landPos3.x = MathUtil.round(landPos3.x);
            landPos3.y = MathUtil.round(landPos3.y);
            return;
        }
        // here we predict the bounces after first landing
        Vec2 trail;
        float sd, tAz = azimuth, tEl = elevation, tE = energy;

        /*
         Make a full copy of spinState since this is just a prediction test
         not an actual shot yet, and do not destroy original spin state.
         */
        SpinState traj = new SpinState();
        traj.copyFrom(spinState);
        if (traj.isActive()) {
            traj.azimuth = azimuth + traj.azimuth * (elevation * 0.0085f);
            tAz = traj.azimuth;
            tEl = traj.elevation;
            tE = peakHeight(traj.power, tEl);
        }
        float peh = MathUtil.sin(tEl);
        float gInv = 20.0f / (peh * peh);
        float tX = MathUtil.cos(tEl) * MathUtil.cos(tAz);
        float tY = MathUtil.cos(tEl) * MathUtil.sin(tAz);

        // Stops when the buffer is full or tE falls to 0.05. A full buffer leaves landPosition at
        // the last sampled bounce.
        while (i < samples.length && tE > 0.05f) {
            float bnce = 0.0f;
            sd = 0.0f;
            if (traj.isActive()) {
                bnce = traj.power;
                traj.reset();
            } else {
                // bounce stamina
                tE *= damping;
                bnce = MathUtil.sqrt(gInv * tE);
            }
            sd = MathUtil.abs(bnce * peh * 0.2f);
            totalDistance += sd;

            landPos3.x += (tX * bnce * sd);
            landPos3.y += (tY * bnce * sd);
            landPos3.z = 0.0f; // always lands at z = 0
            // add trajectory sample
            trail = toScreen(landPos3);
            samples[i][0] = trail.x; // x offset on screen
            samples[i][1] = trail.y; // y offset on screen

            samples[i][2] = totalDistance; // total roll distance
            i++;
        }
        landPosition = toScreen(landPos3);
        landPosition.x = MathUtil.round(landPosition.x);
        landPosition.y = MathUtil.round(landPosition.y);
        landPos3.x = MathUtil.round(landPos3.x);
        landPos3.y = MathUtil.round(landPos3.y);
    }

    public Vec2 getLandPosition() {
        Vec2 result = new Vec2();
        result.set(landPosition);
        return result;
    }

    public static float peakHeight(float power, float elevation) {
        // Returns p^2/20, so a vertical component of 10 gives 5.
        float p = power * MathUtil.sin(elevation);
        return p * p * 0.25f * 0.2f;
    }

    public static float heightAt(float t, float power, float elevation) {
        float p = power * MathUtil.sin(elevation);
        // Outside 0.05..flight time the height is 0.
        if (t >= p * 0.2f || t < 0.05f) {
            return 0.0f;
        }
        return p * t - 5.0f * t * t;
    }

    public void checkBounce() {
        // if ball can bounce back stainmina high enough,
        float d = heightFor((energy * damping), elevation);
        // keeps rolling again
        if (d > 0.59f) {
            // repeat same kick style from the landing point
            aimAt(peakPosition);
            power = d;
            launch(power, elevation, azimuth, 0);
        } else {
            landed = true; // not enough stainmina - it´s over
        }
    }

    public void setRunning(boolean s) {
        running = s;
    }

    public void setSpinEnabled(boolean s) {
        spinEnabled = s;
    }

    public void setTrailEnabled(boolean s) {
        trailEnabled = s;
    }

    public void setSpin(boolean s) {
        spinState.setActive(s);
    }

    public void setShowTarget(boolean s) {
        showTarget = s;
    }

    public void resetTarget() {
        targetRect.set(0, 0, ballWidth, ballHeight);
        // scaleFactor is static, so every instance shares the value last written here: the peak of
        // power 70 at elevation 85.
        scaleFactor = peakHeight(70.0f, 85.0f);
        normalizedHeight = 0.0f;
        scaledOffset = 0.0f;
    }

    public void resetBounds() {
        ballWidth = ballHeight = 4;
        minBallWidth = minBallHeight = 1;
    }

    public void setBounds(int w, int h, int minW, int minH) {
        ballWidth = w;
        ballHeight = h;
        minBallWidth = minW;
        minBallHeight = minH;
    }

    public static float normalize(float f) {
        return f / scaleFactor;
    }
    public void fitBall(Rect ball) {
        // this is some simply 2d scaling
        normalizedHeight = normalize(ballPos3.z);
        // Width shrinks by the ball's share of height. Example: ballWidth 4 with z at half of
        // scaleFactor gives width 2. The result is then clamped to minBallWidth..ballWidth.
        scaledOffset = (float) ballWidth * normalizedHeight;
        if (travelled <= halfMaxDistance) {
            ball.width = ballWidth - (int) MathUtil.round(scaledOffset);
        } else {
            ball.width = ballWidth - (int) MathUtil.round(scaledOffset);
        }
        // make sure it stays within bounds
        if (ball.width < minBallWidth) {
            ball.width = minBallWidth;
        } else if (ball.width > ballWidth) {
            ball.width = ballWidth;
        }
        ball.height = ball.width;
        ball.x = (int) MathUtil.round(ballPosition.x);
        // Adding z undoes the lift that toScreen gave for height, so the rect sits on the ground
        // below the ball, like a shadow.
        ball.y = (int) MathUtil.round(ballPosition.y + ballPos3.z);
    }

    public static float solveTime(float h, float power, float elevation, boolean after) {
        float p = power * MathUtil.sin(elevation);
        float ift = (p * 0.2f) * 0.5f;
        float ia = (p * ift) - (5.0f * ift * ift);
        float t = 0.0f;
        if (h > ia) {
            return 0.0f;
        }
        // Solves h = p*t - 5*t^2 for t, with ift the time of the apex. Example: p 10 gives ift 1
        // and apex 5. For h 3.2, sqrt(1 - 0.64) = 0.6, so t is 0.4 rising or 1.6 falling.
        float sqrt = MathUtil.sqrt((ift * ift) - (h * 0.2f));
        if (!after) {
            t = ift - sqrt; // shorter flight time
        } else {
            t = ift + sqrt; // longer flight time
        }
        return t;
    }

    public float findImpact(Vec2 p, float[] height) {
        // Returns the flight time at which the ball passes screen point p, and writes its height
        // into height[0], so height needs at least one element. A point past the last landing
        // returns 0.
        Vec2 ball = new Vec2();
        Vec3 ball3 = new Vec3();
        float t = maxDistance;
        float tAz = azimuth, tEl = elevation, tE = energy;

        ball3.set(maxPos3);
        ball.set(peakPosition);
        height[0] = 0.0f;

        // Distances are screen distances from the current aim point. landPosition must already be
        // set by computeTrajectory or sampleTrajectory.
        float distToTarget = distance2(aimPoint, p);
        float distToLanding = distance2(aimPoint, landPosition);
        float distToPeak = distance2(aimPoint, peakPosition);
        if (MathUtil.abs(distToLanding - distToTarget) <= 0.5f) {
            height[0] = 0.0f;
            return totalDistance;
        }
        // target lies on the first arc
        if (distToTarget <= distToPeak) {
            // speedAt turns the ground distance from the origin into time on this arc, and
            // heightAt gives the height at that time.
            float v = speedAt(distance3(launchOrigin3, toSpace3(p)), power, elevation, azimuth);
            height[0] = heightAt(v, power, elevation);
            return v;
        }
        // target lies beyond the last landing point
        if (distToTarget > distToLanding + 0.5f) {
            height[0] = 0.0f;
            return 0.0f;
        }
        /*
         Make a full copy of spinState since this is just a prediction test
         not an actual shot yet, and do not destroy original spin state.
         */
        SpinState traj = new SpinState();
        traj.copyFrom(spinState);
        if (traj.isActive()) {
            traj.azimuth = azimuth + traj.azimuth * (elevation * 0.0085f);
            tAz = traj.azimuth;
            tEl = traj.elevation;
            tE = peakHeight(traj.power, tEl);
        }
        float peh = MathUtil.sin(tEl);
        float gInv = 20.0f / (peh * peh);
        float tX = MathUtil.cos(tEl) * MathUtil.cos(tAz);
        float tY = MathUtil.cos(tEl) * MathUtil.sin(tAz);

        // time at the start of the current bounce
        float bounceStart = maxDistance;
        while (tE > 0.005f) {
            float bme;
            if (traj.isActive()) {
                bme = traj.power;
                traj.reset(); // only do spin once
            } else {
                // bounce stamina
                tE *= damping;
                bme = MathUtil.sqrt(gInv * tE);
            }
            float ta = MathUtil.abs(bme * peh) * 0.2f;
            t += ta;
            ball3.x += tX * bme * ta;
            ball3.y += tY * bme * ta;
            ball3.z = 0.0f;
            Vec2 next = toScreen(ball3);
            // The first bounce whose landing reaches past the target contains it. The time within
            // that bounce is added to bounceStart, the bounce's start time.
            if (distToTarget <= distance2(aimPoint, next)) {
                // target lies on this bounce
                float v = speedAt(distance3(toSpace3(ball), toSpace3(p)), bme, tEl, tAz);
                height[0] = heightAt(v, bme, tEl);
                return v + bounceStart;
            }
            ball.set(next);
            bounceStart = t;
        }
        height[0] = 0.0f;
        return totalDistance;
    }

    public float solveForPower(float h, float elevation, float azimuth) {
        Vec3 ball3 = new Vec3();
        float power = 0.0f;
        ball3.set(ballPos3);
        // natural hint power for farther target
        if (peakHeight(h, elevation) < ball3.z * 1.5f) {
            power = heightFor(ball3.z * 3.0f, elevation);
        }
        if (power > 0.59f) {
            h = power;
        }
        float time = solveTime(ball3.z, h, elevation, false);
        Vec3 ball3B = positionOnArc(time, ball3, h, elevation, azimuth);
        // origin that puts the current position on the new arc
        ball3B.subtract(ball3);
        ball3.subtract(ball3B);
        // translate aim position to next point
        aimAt(toScreen(ball3));
        // set flight time, power, and angles
        launch(h, elevation, azimuth, time);

        return time;
    }

    public float solveForPowerAt(float distance, float elevation, float azimuth) {
        Vec3 ball3 = new Vec3();
        ball3.set(ballPos3);
        // how much hint power for distance on flat slope?
        float h = powerFor(distance, elevation);
        float time = solveTime(ball3.z, h, elevation, false);

        Vec3 ball3B = positionOnArc(time, ball3, h, elevation, azimuth);
        ball3B.subtract(ball3);
        ball3.subtract(ball3B);
        aimAt(toScreen(ball3));
        launch(h, elevation, azimuth, time);
        return time;
    }

    public Vec3 positionAt(float t) {
        Vec3 result = new Vec3();
        result.reset();
        // Outside 0..maxDistance the result is a zero vector, with no launch origin added.
        if (t >= 0.0f && t <= maxDistance) {
            result.x = dirX * t; // horizontal component
            result.y = dirY * t; // vertical component 
            // zero out height when too low - so it stays in the floor
            result.z = initialVy * t - 5.0f * t * t;
            if (result.z < 0.05f) {
                result.z = 0.0f;
            }
            result.add(launchOrigin3);
        }
        return result;
    }

    public static Vec3 positionOnArc(float t, Vec3 ball3B, float power, float elevation, float azimuth) {
        float peh = 0.0f, vh = 0.0f, vx = 0.0f, vy = 0.0f;
        float maxD = 0.0f;
        vh = power * MathUtil.cos(elevation);
        peh = power * MathUtil.sin(elevation);
        vx = vh * MathUtil.cos(azimuth);
        vy = vh * MathUtil.sin(azimuth);
        maxD = MathUtil.abs(peh * 0.2f);
        Vec3 result = new Vec3();
        result.reset();
        if (t >= 0.0f && t <= maxD) {
            result.x = vx * t; // horizontal component
            result.y = vy * t; // vertical component
            // zero out height when too low - so it stays in the floor
            result.z = peh * t - 5.0f * t * t;
            if (result.z < 0.05f) {
                result.z = 0.0f;
            }
            result.add(ball3B);
        }
        return result;
    }

    public static float speedAt(float distance, float power, float elevation, float azimuth) {
        float p0 = power * MathUtil.cos(elevation);
        float vx = p0 * MathUtil.cos(azimuth);
        float vy = p0 * MathUtil.sin(azimuth);
        // Divides distance by horizontal speed, so the result is a time, not a speed. Example:
        // distance 6 at horizontal speed 3 gives 2.
        return MathUtil.sqrt((distance * distance) / (vx * vx + vy * vy));
    }

    public static float rangeOf(float power, float elevation, float azimuth) {
        float maxDistance = 0.0f;
        float dist = 0.0f;
        float vx = 0.0f;
        float vy = 0.0f;
        // Returns horizontal speed times flight time. Azimuth cancels, since the squares of its
        // cosine and sine sum to 1. Example: horizontal 5 and vertical 10 give flight time 2 and
        // range 10.
        vx = power * MathUtil.cos(elevation);
        vy = vx * MathUtil.cos(azimuth);
        dist = vx * MathUtil.sin(azimuth);
        vx = power * MathUtil.sin(elevation);
        maxDistance = MathUtil.abs(vx * 0.2f);
        vx = vy * maxDistance;
        vy = dist * maxDistance;
        dist = vx * vx + vy * vy;
        dist = MathUtil.sqrt(dist);
        return dist;
    }

    public void addTrailPoint(Vec2 p0) {
        // A point is recorded on every fifth call: the timer counts 4 down to 0, records, then
        // restarts at 4.
        if (trailTimer <= 0) {
            shiftTrail();
            trail[0].x = MathUtil.round(p0.x);
            trail[0].y = MathUtil.round(p0.y);
            trailTimer = 4;
        } else {
            trailTimer--;
        }
    }

    public void shiftTrail() {
        int i;
        // Each point moves one slot older. Slot 2's point is dropped, and slot 0 stays empty until
        // written.
        for (i = 2; i > 0; i--) {
            trail[i].set(trail[i - 1]);
        }
        trail[0].set(-1, -1);
    }

    public void clearTrail() {
        // The loops here assume the three slots allocated in the constructor.
        for (int i = 0; i < 3; i++) {
            trail[i].set(-1, -1);
        }
        trailTimer = 4;
    }

    public void setRestitution(float bounce) {
        // restitution is kept in 0.3..1.
        if (bounce > 1) {
            bounce = 1;
        } else if (bounce < 0.3f) {
            bounce = 0.3f;
        }
        restitution = bounce;
    }

    public void setDamping(float f) {
        // Keeping damping at most 0.7 means every bounce loses energy, which ends the bounce
        // loops.
        if (f < 0.2f) {
            f = 0.2f;
        } else if (f > 0.7f) {
            f = 0.7f;
        }
        damping = f;
    }

    public void setSpeed(float v) {
        // speed is kept in 3..9.
        if (v < 3) {
            v = 3;
        } else if (v > 9) {
            v = 9;
        }
        speed = v;
    }

    public void setSpeedFloor(float v) {
        // Only the lower bound applies here, so speeds above 9 are possible.
        if (v < 0) {
            v = 0;
        }
        speed = v;
    }

    public void setTravelled(float f) {
        // This is the same window launch uses: a value outside it is ignored, and otherwise
        // displayDistance restarts from travelled.
        if (f >= 0.05f && f <= maxDistance) {
            travelled = f;
            displayDistance = 0.0f;
            displayDistance += travelled;
        }
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }
}
