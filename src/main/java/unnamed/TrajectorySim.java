/*
 * Simulates a ball's arcing flight and bounces in fixed-point arithmetic, and projects it to
 * screen points for drawing. A launch sets elevation, then velocity, then precomputes the landing
 * point (launchPos, startPos) and the arc length maxDistance. After that, step advances the
 * parameter distance by speed each frame and recomputes the ball's world position from it until
 * distance reaches maxDistance. While scoring, each landing either applies a shot queued in
 * pendingShot or relaunches from the landing point with a range cut by decay. updateTrail,
 * fillTrail and predictHit replay those later bounces on copies of the state to give the final
 * landing point, a list of landing points, or the flight distance to a target. draw paints the
 * ground rectangle innerRect and then the ball rectangle outerRect.
 */
package unnamed;

public final class TrajectorySim
{
  static final int MAX_TRAIL_POINTS = 3;

  public boolean visible;
  public boolean scoring;
	private int strokeColor;
	private int fillColor;
	private int width;
	private int height;
	private int minSize;
  public Rect outerRect;
  public Rect innerRect;
  public Point touchPoint = new Point(); // the ball on the screen, as outerRect
  /**
   * Allocated with MAX_TRAIL_POINTS entries; reset and clearTrail set each one to (-1, -1).
   */
  private Point[] markers;
  public int landings;
  /**
   * Total flight length up to the final predicted landing: maxDistance plus every replayed bounce.
   * updateTrail and fillTrail set it, and predictHit returns it.
   */
  public int travelled;
  /**
   * Accumulates step advances across bounces, because bounce relaunches pass dist 0 and launch
   * only overwrites it for dist from 205 up to maxDistance. launchBetween, launchFrom and restart
   * zero it.
   */
  public int displayDistance;
	private int offsetX;
	private int shiftX;
	/**
	 * Static, so all instances share it; each resetTarget call rewrites it with computeRange(60,
	 * 85), which updateRect uses as the height divisor.
	 */
	private static int scale;

	public int velocity;
  /**
   * Value of distance at which the current arc lands, set by launch.
   */
  public int maxDistance;
  public int elevation;
  // the last launch's speed and elevation, as the screen reads them
  public int launchPower;
  public int launchAngle;
  public int angle;
  /**
   * Position along the current arc: x and y grow linearly with it, and height follows distance *
   * (velocityY - 5 * distance).
   */
  public int distance;

  /**
   * Taken from the cosine of elevation; it drives both height and the arc length, while
   * horizontalVelocity is split by angle into velocityX and velocityBase.
   */
  private int velocityY;
  private int horizontalVelocity;
  private int velocityX;
  private int velocityBase;
  /**
   * Equals computeRange(velocity, elevation) for the current arc; each bounce scales it by decay
   * to size the next arc.
   */
  private int stepsLeft;
  /**
   * Per-bounce multiplier on stepsLeft; reset and both public launch methods set it to 1638.
   */
  private int decay;
  public boolean running;
  public int speed;
  private Point startPos;
  private Point pos;
  private Point aimPoint;
  /**
   * Screen movement of the ball during the last step, as the difference between successive
   * outerRect positions; deltaPos holds the same movement in world coordinates.
   */
  private Point velocityPoint;
  public boolean landed;
  private Vector3 currentPos;
  private Vector3 launchPos;
  private Vector3 baseOffset;
  private Vector3 deltaPos;
  private Point lastPos;
  private Vector3 trailPos;
  /**
   * Shot queued for the next landing. markShotReady sets its dirty flag, and step and the trail
   * replays read offset, angle and volume from it.
   */
  private Settings pendingShot;


  /**
   * Every object must exist before reset runs, because reset calls reset or set on each of them,
   * including the markers.
   */
  public TrajectorySim()  
	{
    pos = new Point();
    startPos = new Point();
    aimPoint = new Point();
    velocityPoint = new Point();
    lastPos = new Point();
    currentPos = new Vector3();
    launchPos = new Vector3();
    baseOffset = new Vector3();
    deltaPos = new Vector3();
    trailPos = new Vector3();
    pendingShot = new Settings();

    outerRect = new Rect();
    innerRect = new Rect();

    markers = new Point[MAX_TRAIL_POINTS];

    for (int i = 0; i < MAX_TRAIL_POINTS; i++)  markers[i] = new Point();

    reset();
  }


  public final int getLandings()
	{ return landings; }

  public final int getDisplayDistance()
	{ return displayDistance; }

  public final int getSpeed()
	{ return speed; }

  public final int getDistance()
	{ return distance; }

  /**
   * When landed this is launchPos.z, which is 0 because launchPos is built with z 0 and baseOffset
   * comes from toVector3, which also sets z to 0.
   */
  public final int getHeight()
	{ return currentPos.z; }

  public final boolean isLanded()
	{ return landed; }

  public final boolean isRunning()
	{ return running; }

  public final boolean isVisible()
	{ return visible; }


  /**
   * Stores the screen aim point and its world form. launch adds baseOffset to every computed
   * position, so this shifts the whole next flight.
   */
  public final void setAim(int x, int y)
  {
    aimPoint.x = x;
    aimPoint.y = y;
    baseOffset = toVector3(aimPoint);
  }

  private void setAimPoint(Point p)
  {
    aimPoint.copyFrom(p);
    baseOffset = toVector3(aimPoint);
  }

  public final Point copyPos()
  {
    Point p = new Point();
    p.copyFrom(pos);
    return p;
  }

  public final Point copyAim()
  {
    Point p = new Point();
    p.copyFrom(aimPoint);
    return p;
  }

  public final Point copyStart()
  {
    Point p = new Point();
    p.copyFrom(startPos);
    return p;
  }

  /**
   * Reads the elevation and angle fields, so setElevation must run first, as it does in launch.
   * The speed splits into velocityY from the elevation cosine and horizontalVelocity from its
   * sine, and the angle then divides horizontalVelocity into velocityX and velocityBase.
   */
  private void setVelocity(int v)
  {
    int elevRad = FixedMath.toFixed(elevation);
    int angleRad = FixedMath.toFixed(angle);

    velocity = v;
    launchPower = v;
    horizontalVelocity = velocity * FixedMath.fixedSin(elevRad);
    velocityY = velocity * FixedMath.fixedCos(elevRad);
    velocityX = FixedMath.fixedMul(horizontalVelocity, FixedMath.fixedSin(angleRad));
    velocityBase = FixedMath.fixedMul(horizontalVelocity, FixedMath.fixedCos(angleRad));
  }

  /**
   * Clamps elevation to 0..85 and also copies it to launchAngle for the screen.
   */
  private void setElevation(int elev, int ang)
  {
    if (elev < 0)
      elev = 0;
    else
      if (elev > 85)
        elev = 85;

    // Only one 360 is taken off, so 370 becomes 10; angles at or below 360, including negative
    // ones, pass unchanged.
    if (ang > 360)
      ang -= 360;

    elevation = elev;
    angle = ang;
    launchAngle = elev;
  }

  /**
   * Returns the simulator to an idle, hidden, non-scoring state: every point is zeroed, the ball
   * is 4 by 4, the colours are the defaults, decay is 1638 and the speed is the lowest setSpeed
   * allows.
   */
  public final void reset()
  {
    running = false;
    visible = false;
    distance = 0;
    displayDistance = 0;
    maxDistance = 0;
    stepsLeft = 0;
    travelled = 0;
    landings = 0;
    pendingShot.reset();
    pos.reset();
    touchPoint.reset();
    currentPos.reset();
    startPos.reset();
    launchPos.reset();
    aimPoint.reset();
    baseOffset.reset();
    velocityPoint.reset();
    deltaPos.reset();
    lastPos.reset();
    trailPos.reset();
    
    landed = false;
    scoring = false;

    setAim(0, 0);
    setVelocity(0);
    setElevation(0, 0);
    // setSize must come before resetTarget, which sizes innerRect from width and height.
    setSize(4, 4);

    resetTarget();

    decay = 1638;
    setSpeed(12288);

    outerRect.set(0, 0, 4, 4);
    
    for (int i = 0; i < markers.length; i++)  markers[i].set(-1, -1);

    strokeColor = 0xffffffff;
    fillColor = 0xff000000;
  }

  public final void setStrokeColor(int c)
  {
    // A colour of 0 is ignored and the previous stroke colour is kept.
    if (c != 0)  strokeColor = c;
  }

  /**
   * Starts a fresh arc from baseOffset with the given speed, elevation and angle. It places the
   * ball at dist along the arc when dist lies between 205 and maxDistance, and otherwise at the
   * arc's start.
   */
  private void launch(int vel, int nElev, int ang, int dist)
  {    
    distance = 0;
    maxDistance = 0;
    landed = false;
    pos.reset();
    currentPos.reset();
    launchPos.reset();
    startPos.reset();
    velocityPoint.reset();
    deltaPos.reset();

    setElevation(nElev, ang);
    setVelocity(vel);

    // abs keeps maxDistance non-negative whatever the sign of velocityY; step compares distance
    // against it to detect landing.
    maxDistance = MathUtil.abs(FixedMath.fixedMul(velocityY, 819));

    if ((dist >= 205) && (dist <= maxDistance))
    {
      distance = dist;
      displayDistance = distance;
    }

    // This is the same value computeRange(velocity, elevation) returns, since velocityY is
    // velocity times the elevation cosine.
    stepsLeft = FixedMath.fixedToInt(FixedMath.fixedMul(FixedMath.fixedMul(velocityY, velocityY),
                                     FixedMath.fixedMul(0x400, 819)));

    // Landing point: the horizontal position at distance maxDistance with height 0, then shifted
    // by baseOffset.
    launchPos.x = FixedMath.fixedToInt(FixedMath.fixedMul(velocityX, maxDistance));
    launchPos.y = FixedMath.fixedToInt(FixedMath.fixedMul(velocityBase, maxDistance));
    launchPos.z = 0;

    launchPos.add(baseOffset);

    startPos = toPoint2(launchPos);

    Vector3 posAtDistance = new Vector3();
    posAtDistance.reset();

    // distance is still 0 here unless dist passed the check above, so this places the ball either
    // at the arc's start or at dist.
    if ((distance >= 0) && (distance <= maxDistance))
    {                                       
      posAtDistance.x = FixedMath.fixedToInt(FixedMath.fixedMul(velocityX, distance));
      posAtDistance.y = FixedMath.fixedToInt(FixedMath.fixedMul(velocityBase, distance));
      posAtDistance.z = FixedMath.fixedToInt(FixedMath.fixedMul(distance, (velocityY - distance * 5)));
      
      // Height below ground is raised to 0 for the starting position.
      if (posAtDistance.z < 0)  posAtDistance.z = 0;
      
      posAtDistance.add(baseOffset);
    }

    currentPos = posAtDistance;
    pos = toPoint2(currentPos);

    int elevRad = FixedMath.toFixed(elevation);
    int angleRad = FixedMath.toFixed(angle);
    int base = velocity * FixedMath.fixedSin(elevRad);
    int v0x = FixedMath.fixedMul(base, FixedMath.fixedSin(angleRad));
    int v0y = FixedMath.fixedMul(base, FixedMath.fixedCos(angleRad));
    int verticalComp = velocity * FixedMath.fixedCos(elevRad);
    int verticalPos = MathUtil.abs(FixedMath.fixedMul(verticalComp, 819));

    int posX = FixedMath.fixedToInt(FixedMath.fixedMul(v0x, verticalPos));
    int posY = FixedMath.fixedToInt(FixedMath.fixedMul(v0y, verticalPos));

    // the resulting range is not used
    MathUtil.sqrt(posX * posX + posY * posY);

    // outerRect takes the current width and height before resetTarget and updateRect size
    // innerRect from the new position.
    outerRect.set(0, 0, width, height);

    resetTarget();
    updateRect(innerRect);

    outerRect.x = pos.x;
    outerRect.y = pos.y;
    touchPoint.copyFrom(pos);
  }

  /**
   * Launches from the screen point from toward to. The world distance between the two points sets
   * the speed through speedFromAngle, their direction sets the angle, and the current speed
   * setting is kept.
   */
  public final void launchBetween(Point from, Point to, int nElev, int dist)
  {
    setAim(from.x, from.y);

    int d = distance3(toVector3(from), toVector3(to));
    int angle = angleBetween3(toVector3(from), toVector3(to));
    int vel = speedFromAngle(d, nElev);

    // Clearing the shot queue and restoring decay means later bounces follow only the decay rule.
    displayDistance = 0;

    landings = 0;

    pendingShot.reset();
    decay = 1638;

    launch(vel, nElev, angle, dist);
    updateTrail();
  }

  /**
   * Queues a copy of shot for the first landing and sets the frame speed from its frequency,
   * clamped by setSpeed, before launching from the screen point from.
   */
  public final void launchFrom(Point from, int vel, int elev, int ang, int dist, Settings shot)
  {
    displayDistance = 0;
    landings = 0;

    pendingShot.copyFrom(shot);
    
    decay = 1638;
    setSpeed(pendingShot.frequency);
    setAimPoint(from);
      
    launch(vel, elev, ang, dist);
    updateTrail();
  }

  /**
   * Advances the flight by fixedMul(speed, delta) and does nothing unless running. On landing the
   * ball snaps to the precomputed landing point, and with scoring on, each landing may start a new
   * arc from there.
   */
  public final void step(int delta)
  {
    if (!running)  return;

    int d = FixedMath.fixedMul(speed, delta);

    distance += d;

    // displayDistance counts only flight, not the growth of the parameter after landing.
    if (!landed)
      displayDistance += d;

    if (!landed && (distance >= maxDistance))
    {
      // Removes the overshoot: with maxDistance 1000 and distance jumping from 980 to 1030,
      // displayDistance grows by 50 and then drops by 30, matching a step that stopped at 1000.
      displayDistance -= distance - maxDistance;
      
      distance = maxDistance;
      landed = true;
      // Uses the landing point stored by launch instead of evaluating the arc, so the ball ends
      // exactly on startPos.
      currentPos.copyFrom(launchPos);
      pos.copyFrom(startPos);
      velocityPoint.reset();
      deltaPos.reset();

      resetTarget();

      outerRect.x = pos.x;
      outerRect.y = pos.y;
      touchPoint.copyFrom(pos);
      landings++;
    }    

    // velocityPoint is first loaded with the old screen position and deltaPos with the old world
    // position, so the subtractions below give the movement for this step.
    if (!landed)
    {
      velocityPoint.set(outerRect.x, outerRect.y);
      deltaPos.copyFrom(currentPos);
      currentPos.x = FixedMath.fixedToInt(FixedMath.fixedMul(velocityX, distance));
      currentPos.y = FixedMath.fixedToInt(FixedMath.fixedMul(velocityBase, distance));
      currentPos.z = FixedMath.fixedToInt(FixedMath.fixedMul(distance, (velocityY - 5 * distance)));
      currentPos.add(baseOffset);

      pos = toPoint2(currentPos);
      deltaPos.x = currentPos.x - deltaPos.x;
      deltaPos.y = currentPos.y - deltaPos.y;
      deltaPos.z = currentPos.z - deltaPos.z;

      outerRect.x = pos.x;
      outerRect.y = pos.y;
      touchPoint.copyFrom(pos);
      velocityPoint.x = outerRect.x - velocityPoint.x;
      velocityPoint.y = outerRect.y - velocityPoint.y;
    }

    // A relaunch below calls launch, which clears landed, so the ball keeps flying on the next
    // step; otherwise landed stays set and the ball stops here.
    if (scoring && landed)
    {
      if (pendingShot.dirty)
      {
        // Turns the queued offset into an angle change scaled by the current elevation and adds it
        // to the present angle; the queued angle becomes the new elevation.
        int offset = FixedMath.fixedToInt(pendingShot.offset * elevation * 35);
        pendingShot.offset = angle + offset;

        setElevation(pendingShot.angle, pendingShot.offset);

        // Relaunches with the queued volume as speed only when toFixed(volume) exceeds 2417;
        // smaller volumes end the flight.
        if (FixedMath.toFixed(pendingShot.volume) > 2417)
        {
          // Setting the aim to startPos makes the new arc begin at the landing point.
          setAimPoint(startPos);
          
          velocity = pendingShot.volume;
          
          launch(velocity, elevation, angle, 0);
        }
        else
          landed = true;
        
        // This landing consumes the queue whether or not it relaunched.
        pendingShot.reset();
      }
      else
      {
        // bounce with the decayed remaining range
        int newstepsLeft = FixedMath.fixedToInt(stepsLeft * decay);
        
        // Turns the decayed range back into a speed at the current elevation; a result of 0 or
        // less ends the bouncing.
        int v = computeSpeed(newstepsLeft, elevation);

        if (v > 0)
        {
          setAimPoint(startPos);
          velocity = v;
          launch(velocity, elevation, angle, 0);
        }
        else
        {
          landed = true;
        }
      }
    }

		// Runs on every running step, including after landing, so the ground rectangle follows
		// height changes.
		updateRect(innerRect);
  }

	/**
	 * Sizes dstRect as a square that shrinks with height: width minus width * z / scale, kept
	 * between minSize and width. For example, if z / scale came to a quarter, a width of 4 gives a
	 * shift of 1 and a side of 3.
	 */
	private void updateRect(Rect dstRect)
	{
	  offsetX = FixedMath.fixedDiv(FixedMath.toFixed(currentPos.z), FixedMath.toFixed(scale));
		shiftX  = FixedMath.fixedToInt(width * offsetX);
		dstRect.width = width - shiftX;

		if (dstRect.width < minSize)
			dstRect.width = minSize;
		else
	        if (dstRect.width > width)
				dstRect.width = width;

    dstRect.height = dstRect.width;
		// pos.y is -(yComp + z) from toPoint2, so adding z puts the rectangle at the ground point
		// under the ball.
		dstRect.x = pos.x;
		dstRect.y = pos.y + currentPos.z;  
	}

  /**
   * Both rectangles are centred on their x and y, so a width of 4 at x 10 starts at 8. innerRect
   * is filled first, so the ball's outerRect is painted over it.
   */
  public final void draw(ScreenPainter p)
  {
    if (!visible)  return;

    Rect r = new Rect();

    r.set(innerRect.x - (innerRect.width >> 1), innerRect.y -
                 (innerRect.height >> 1), innerRect.width, innerRect.height);

    p.fillRect(r, fillColor, true);  
    
    r.set(outerRect.x - (outerRect.width >> 1), outerRect.y -
                 (outerRect.height >> 1), outerRect.width, outerRect.height);
    
    p.fillRect(r, strokeColor, true);  
  }

  /**
   * Maps a screen point to a world vector with z 0: x becomes x + y, and y becomes the screen y
   * scaled by 5793 and negated.
   */
  public static Vector3 toVector3(Point w)
  {
    Vector3 result = new Vector3();

    result.x = w.x + w.y;
    result.y = -FixedMath.fixedToInt(w.y * 5793);
    result.z = 0;

    return result;
  }

  /**
   * Maps a world vector to the screen: the world y scaled by 2896 is added to x and, together with
   * the height, subtracted to give screen y, so a greater height lowers screen y.
   */
  public static Point toPoint2(Vector3 in)
  {
    Point result = new Point();

    int yComp = FixedMath.fixedToInt(in.y * 2896);

    result.x = in.x + yComp;
    result.y = -(yComp + in.z);

    return result;
  }

  /**
   * Distance in the world ground plane; z is ignored.
   */
  public static int distance3(Vector3 a, Vector3 b)
  {
    int dx = b.x - a.x;
    int dy = b.y - a.y;

    return MathUtil.sqrt(dx * dx + dy * dy);
  }

  public static int distance(Point a, Point b)
  {
    return distance2(a, b);
  }

  public static int distance2(Point a, Point b)
  {
    int dx = b.x - a.x;
    int dy = b.y - a.y;

    return MathUtil.sqrt(dx * dx + dy * dy);
  }

  /**
   * Heading from a to b in the world plane. The slope dy/dx in fixed point goes through fixedAtan,
   * and 0.005 is used where dx or dy is zero so that no division by zero occurs.
   */
  public static int angleBetween3(Vector3 a, Vector3 b)
  {
    int dx = b.x - a.x;
    int dy = b.y - a.y;

    if ((dx == 0) && (dy == 0))  return 0;

    long slope;
    
    if (dx == 0)
    {
      int eps = FixedMath.parseFixed("0.005");
      slope = FixedMath.fixedDiv(FixedMath.toFixed(dy), eps);
    }
    else
      if (dy == 0)
        slope = FixedMath.parseFixed("0.005") / dx;
      else
        slope = FixedMath.toFixed(dy) / dx;
    
    // Depending on whether b lies above or below a in y, and on the atan result compared with 205,
    // 737280 is added before conversion. Otherwise an atan of 0 gives 180 when b is left of a, and
    // 0 when it is not.
    int ang = FixedMath.fixedAtan(slope);

    if (b.y > a.y)
    {
      if (ang <= 205)  return FixedMath.fixedToInt(ang + 737280);
    }
    else
      if (b.y < a.y)
      {
        if (ang >= 205)  return FixedMath.fixedToInt(ang + 737280);
      }
    
    if (ang == 0)
    {
      if (a.x > b.x)  return 180;
      
      return 0;
    }
    
    return FixedMath.fixedToInt(ang);
  }

  /**
   * Uses the same slope scheme as angleBetween3 but for screen points; the atan result is negated
   * first and a different set of offsets is added.
   */
  public static int angleBetween(Point a, Point b)
  {
    int dx = b.x - a.x;
    int dy = b.y - a.y;

    if ((dx == 0) && (dy == 0))  return 0;

    long slope;
    
    if (dx == 0)
    {
      int eps = FixedMath.parseFixed("0.005");
      slope = FixedMath.fixedDiv(FixedMath.toFixed(dy), eps);
    }
    else
      if (dy == 0)
        slope = FixedMath.parseFixed("0.005") / dx;
      else
        slope = FixedMath.toFixed(dy) / dx;

    int ang = FixedMath.fixedAtan(slope);

    ang = -ang;

    if (b.y > a.y)
    {
      if (ang <= 205)  return FixedMath.fixedToInt(ang + 1474560);
      else
        return FixedMath.fixedToInt(ang + 737280);
    }
    else
    {
      if (b.y < a.y)
        if (ang <= 205)  return FixedMath.fixedToInt(ang + 737280);
    }
    
    if (ang == 0)
    {
      if (a.x > b.x)  return 180;

      return 0;
    }

    return FixedMath.fixedToInt(ang);
  }

  /**
   * Speed needed to cover a distance at an elevation: sqrt(dist * 10 / cos(2 * elev)) in fixed
   * point. launchBetween passes the world distance between its points.
   */
  public static int speedFromAngle(int dist, int elev)
  {
    int factor = FixedMath.fixedDiv(FixedMath.toFixed(10), 
          FixedMath.fixedCos(FixedMath.toFixed(elev << 1)));
    
    return FixedMath.fixedToInt(FixedMath.fixedSqrt((long)(dist * factor)));
  }

  /**
   * Speed from a range: 2 * sqrt(5 * steps) / cos(e). step uses it to relaunch a bounce with a
   * decayed range, and solveLaunch uses it to get a speed from a height.
   */
  private static int computeSpeed(int steps, int e)
  {
    int scaledSteps = steps * FixedMath.toFixed(5);
    int sqrtVal = FixedMath.fixedSqrt((long) scaledSteps);
    int cosVal = FixedMath.fixedCos(FixedMath.toFixed(e));
    int numerator  = sqrtVal << 1;  
    
    return FixedMath.fixedToInt(FixedMath.fixedDiv(numerator, cosVal));
  }

  /**
   * Replays the coming bounces without touching the flight. It works on a copy of pendingShot and
   * on local step counts, and changes only travelled, trailPos and lastPos. Without scoring,
   * lastPos stays at the first landing point.
   */
  private void updateTrail()
  {
    lastPos.reset();
    trailPos.reset();
    travelled = maxDistance;
    trailPos.copyFrom(launchPos);
    lastPos.copyFrom(startPos);

    int newSteps;
    
    if (!scoring)  return;

    int termAngle = angle;
    int termElevation = elevation;
    int steps = stepsLeft;

    Settings shot = new Settings();
    shot.copyFrom(pendingShot);
    
    // A queued shot replaces the first bounce: its angle and elevation are used for every replayed
    // bounce, and its range is computeRange of its volume.
    if (shot.dirty == true)
    {
      shot.offset = angle + FixedMath.fixedToInt(shot.offset * elevation * 35);
      termAngle = shot.offset;
      termElevation = shot.angle;
      steps = computeRange(shot.volume, termElevation);
    }

    int elevationRad = FixedMath.toFixed(termElevation);  
    int angleRad = FixedMath.toFixed(termAngle);
    int corrected = FixedMath.fixedCos(elevationRad);
    int tentativeSpeed = 20;
    int finalSpeed = FixedMath.fixedDiv(FixedMath.toFixed(tentativeSpeed), FixedMath.fixedMul(corrected, corrected));
    int partX = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedSin(angleRad));
    int partY = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedCos(angleRad));

    // Each pass multiplies steps by decay, so the loop ends once the product reaches 0 after
    // fixedToInt. A queued shot's pass leaves steps unchanged and uses the volume directly as the
    // bounce speed.
    while (steps > 0)
    {
      if (shot.dirty)
      {
        newSteps = shot.volume;
        shot.reset();
      }
      else
      {
        steps = FixedMath.fixedToInt(steps * decay);
        
        newSteps = FixedMath.fixedToInt(FixedMath.fixedSqrt((long)(finalSpeed * steps)));
      }
      
      // Bounce length grows with the bounce speed and the elevation cosine; it adds to travelled
      // and moves the trail point along the fixed heading given by partX and partY.
      int speed = MathUtil.abs(newSteps * FixedMath.fixedMul(819, corrected));

      travelled += speed;

      trailPos.x = trailPos.x + FixedMath.fixedToInt(newSteps * FixedMath.fixedMul(partX, speed));
      trailPos.y = trailPos.y + FixedMath.fixedToInt(newSteps * FixedMath.fixedMul(partY, speed));
      trailPos.z = 0;
    }

    lastPos = toPoint2(trailPos);
  }

  /** Drops the trail points. */
  public final void clearTrail()
  {
    for (int i = 0; i < markers.length; i++)  markers[i].set(-1, -1);
  }

  /**
   * Writes the landing points of the current arc and of each replayed bounce into data as rows of
   * screen x, screen y and travelled, using the same replay as updateTrail. Each row needs at
   * least three entries, and at most data.length rows are written.
   */
  public final void fillTrail(int[][] data) 
  {
    lastPos.reset();
    trailPos.reset();
    travelled = maxDistance;
    trailPos.copyFrom(launchPos);
    lastPos.copyFrom(startPos);

    int newSteps;
    int n = 0;

    data[0][0] = lastPos.x;
    data[0][1] = lastPos.y;
    data[0][2] = travelled;

    n++;

    // Without scoring, only the first row is filled and the rest of data is left as it was.
    if (!scoring)  return;

    int termAngle = angle;
    int termElevation = elevation;
    int steps = stepsLeft;

    Settings shot = new Settings();
    shot.copyFrom(pendingShot);
    
    if (shot.dirty)
    {
      shot.offset = termAngle + FixedMath.fixedToInt(shot.offset * elevation * 35);
      termAngle = shot.offset;
      termElevation = shot.angle;
      steps = computeRange(shot.volume, termElevation);
    }

    int elevationRad = FixedMath.toFixed(termElevation);
    int angleRad = FixedMath.toFixed(termAngle);
    int corrected = FixedMath.fixedCos(elevationRad);
    int tentativeSpeed = 20;
    int finalSpeed = FixedMath.fixedDiv(FixedMath.toFixed(tentativeSpeed), FixedMath.fixedMul(corrected, corrected));
    int partX = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedSin(angleRad));
    int partY = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedCos(angleRad));

    while ((steps > 0) && (n < data.length))
    {
      if (shot.dirty)
      {
        newSteps = shot.volume;
        
        shot.reset();
      }
      else
      {
        steps = FixedMath.fixedToInt(steps * decay);
        
        newSteps = FixedMath.fixedToInt(FixedMath.fixedSqrt((long)(finalSpeed * steps)));
      }
 
      int speed = MathUtil.abs(newSteps * FixedMath.fixedMul(819, corrected)); 
      travelled += speed;

      trailPos.x = trailPos.x + FixedMath.fixedToInt(newSteps * FixedMath.fixedMul(partX, speed));
      trailPos.y = trailPos.y + FixedMath.fixedToInt(newSteps * FixedMath.fixedMul(partY, speed));
      trailPos.z = 0;

      Point temp = TrajectorySim.toPoint2(trailPos);
      
      data[n][0] = temp.x;
      data[n][1] = temp.y;
      data[n][2] = travelled;
      n++;
    }

    lastPos = TrajectorySim.toPoint2(trailPos);
  }

  public final Point copyLastPos()
  {
    Point p = new Point();
    p.copyFrom(lastPos);
    return p;
  }

  /**
   * Range of an arc: (vel * cos(elev))² * fixedMul(0x400, 819), returned as a plain integer.
   */
  public static int computeRange(int vel, int elev)
  {
    int adjusted = vel * FixedMath.fixedCos(FixedMath.toFixed(elev));
    int term1 = FixedMath.fixedMul(adjusted, adjusted);
    int term2 = FixedMath.fixedMul(0x400, 819);
    
    return FixedMath.fixedToInt(FixedMath.fixedMul(term1, term2));
  }

  /**
   * Height at dist along an arc of the given speed and elevation; it is 0 unless dist is at least
   * 205 and below the arc length norm.
   */
  private static int solveFall(int dist, int vel, int elev)
  {
    int vOrdinate = vel * FixedMath.fixedCos(FixedMath.toFixed(elev));
    int norm = FixedMath.fixedMul(vOrdinate, 819);
    int result = 0;

    if ((dist < norm) && (dist >= 205))
      result = FixedMath.fixedToInt(FixedMath.fixedMul(dist, (vOrdinate - dist * 5)));
    
    return result;
  }

  /**
   * The queued shot is used at the next landing only while scoring is on; step and the replays
   * check dirty.
   */
  public final void markShotReady()
  {
    pendingShot.dirty = true;
  }

  public final void stopScoring()
  {
    scoring = false;
  }

  /** Back to the start of the flight launched last. */
  public final void restart()
  {
    // Flight parameters, positions and the shot queue are kept, and the next running step
    // recomputes the ball from distance 0 on the same arc.
    distance = 0;
    displayDistance = 0;
    travelled = 0;
    landings = 0;
    landed = false;
  }

  /** The ball on the screen into out. */
  public final void project(Point out)
  {
    out.x = touchPoint.x;
    out.y = touchPoint.y;
  }

  public final void setActive(boolean on)
  {
    running = on;
  }

  public final void startRunning()
  {
    running = true;
  }

  public final void setVisible(boolean t)
  {
    visible = t;
  }

  /**
   * Restores innerRect to the full ball size at 0, 0 and clears the shrink values until updateRect
   * runs.
   */
  private void resetTarget()
  {
    innerRect.set(0, 0, width, height);
    scale = computeRange(60, 85);
    offsetX = 0;
    shiftX = 0;
  }

  public final void setDefaultSize()
  {
    width = 4;
    height = 4;
    minSize = 1;
  }

  /**
   * minSize is reset to 1, so updateRect never shrinks the ground rectangle below one unit.
   */
  public final void setSize(int w, int h)
  {
    width = w;
    height = h;
    minSize = 1;
  }

  /**
   * Finds the arc parameter at which height z is reached: halfRange minus sqrt(halfRange² - z *
   * 819), where halfRange is half the arc length. A z above the height at halfRange returns 0, and
   * a negative radicand makes the root 0.
   */
  private static int impactSteps(int z, int v, int e)
  {
    int verticalComp = v * FixedMath.fixedCos(FixedMath.toFixed(e));
    int halfRange = (v * FixedMath.fixedMul(FixedMath.fixedCos(FixedMath.toFixed(e)), 819)) >> 1;

    int t = FixedMath.fixedToInt(FixedMath.fixedMul(halfRange, (verticalComp - halfRange * 5)));

    if ((FixedMath.toFixed(z) > FixedMath.fixedMul(halfRange, verticalComp)) && (z > t))
      return 0;

    int dc = FixedMath.fixedMul(halfRange, halfRange) - z * 819;
    int f;
    
    if (dc < 0)
      f = 0;
    else
      f = FixedMath.fixedSqrt((long) dc);
    
    return halfRange - f;
  }

  /**
   * Returns the flight distance at which the ball passes over targetPos and writes the ball's
   * height there into heightOut[0]. Distances are measured on the screen from aimPoint and
   * compared against lastPos from the latest updateTrail or fillTrail.
   */
  public final int predictHit(Point targetPos, int[] heightOut)
  {
    Point oldPos = new Point();  

    Vector3 newPos = new Vector3();

    int termDist = maxDistance;
    int termAngle = angle;
    int termElevation = elevation;
    int steps = stepsLeft;

    newPos.copyFrom(launchPos);
    oldPos.copyFrom(startPos);

    heightOut[0] = 0;

    int distToTarget = distance2(aimPoint, targetPos);  
    int distToEnd = distance2(aimPoint, lastPos);
    int distToStart = distance2(aimPoint, startPos);

    // Three shortcuts: a target within 0x800 of the final landing gives travelled at ground level;
    // a target no farther than the first landing is solved on the current arc; a target more than
    // 0x800 past the final landing returns 0.
    if (FixedMath.toFixed(MathUtil.abs(distToEnd - distToTarget)) <= 0x800)
    {
      heightOut[0] = 0;
      return travelled;
    }
    else
      if (distToTarget <= distToStart)
      {
        int result = impactDistance(distance3(baseOffset, toVector3(targetPos))
                                    , velocity, termElevation, termAngle);
        
        heightOut[0] = TrajectorySim.solveFall(result, velocity, termElevation);
        
        return result;
      }
      else
        if (FixedMath.toFixed(distToTarget) > FixedMath.toFixed(distToEnd) + 0x800)
        {
          heightOut[0] = 0;

          return 0;
        }

    // Otherwise the bounces are replayed as in updateTrail until one lands beyond the target.
    Settings shot = new Settings();
    shot.copyFrom(pendingShot);

    if (shot.dirty)
    {
      shot.offset = termAngle + FixedMath.fixedToInt(shot.offset * termElevation * 35);
      termAngle = shot.offset;
      termElevation = shot.angle;
      steps = computeRange(shot.volume, termElevation);
    }

    int elevationRad = FixedMath.toFixed(termElevation);
    int angleRad = FixedMath.toFixed(termAngle);
    int corrected = FixedMath.fixedCos(elevationRad);
    int finalSpeed = FixedMath.fixedDiv(FixedMath.toFixed(20), FixedMath.fixedMul(corrected, corrected));
    int partX = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedSin(angleRad));
    int partY = FixedMath.fixedMul(FixedMath.fixedSin(elevationRad), FixedMath.fixedCos(angleRad));

    // tracePos holds the distance flown before the bounce being tested, and posTrace holds that
    // bounce's starting screen point.
    int tracePos = maxDistance;
    Point posTrace = new Point();
    posTrace.copyFrom(startPos);

    while (steps > 0)
    {
      int speed;

      if (shot.dirty)
      {
        speed = shot.volume;
        
        shot.reset();
      }
      else
      {
        steps = FixedMath.fixedToInt(steps * decay);
        speed = FixedMath.fixedToInt(FixedMath.fixedSqrt((long)(finalSpeed * steps)));
      }

      int stride = FixedMath.fixedMul(MathUtil.abs(speed * corrected), 819);
      
      termDist += stride;
      
      newPos.x += FixedMath.fixedToInt(speed * FixedMath.fixedMul(partX, stride));
      newPos.y += FixedMath.fixedToInt(speed * FixedMath.fixedMul(partY, stride));
      newPos.z = 0;
      
      Point testPoint = toPoint2(newPos);  
      int distTest = distance2(aimPoint, testPoint);

      // The target lies on this bounce, so its distance from the bounce start is converted into an
      // arc parameter and added to the distance flown so far.
      if (distToTarget <= distTest)
      {
        int hitDist = impactDistance(distance3(toVector3(posTrace), toVector3(targetPos))
                                 , speed, termElevation, termAngle);
        
        heightOut[0] = TrajectorySim.solveFall(hitDist, speed, termElevation);
        
        return hitDist + tracePos;
      }

      posTrace.copyFrom(testPoint);
      tracePos = termDist;
    }

    heightOut[0] = 0;

    return travelled;
  }

  /**
   * Returns the world position at parameter calcMaxD on the arc given by vel, nElev and nAngle,
   * shifted by basePoint. Outside 0 to the arc length it returns a zero vector without the shift.
   */
  private static Vector3 interpolatePoint(int calcMaxD, Vector3 basePoint, int vel, int nElev, int nAngle)
  {
    Vector3 result = new Vector3();
    result.reset();

    int elevationRad = FixedMath.toFixed(nElev);
    int angleRad = FixedMath.toFixed(nAngle);
    int velComp = vel * FixedMath.fixedSin(elevationRad);
    int verticalComp = vel * FixedMath.fixedCos(elevationRad);
    int velocityX = FixedMath.fixedMul(velComp, FixedMath.fixedSin(angleRad));
    int velocityBase = FixedMath.fixedMul(velComp, FixedMath.fixedCos(angleRad));
    int maxD = FixedMath.fixedMul(verticalComp, 819);
    
    maxD = MathUtil.abs(maxD);

    if ((calcMaxD < 0) || (calcMaxD > maxD))
      return result;   

    result.x = FixedMath.fixedToInt(FixedMath.fixedMul(velocityX, calcMaxD));
    result.y = FixedMath.fixedToInt(FixedMath.fixedMul(velocityBase, calcMaxD));

    int term1 = verticalComp - calcMaxD * 5;
    int term3 = FixedMath.fixedMul(calcMaxD, term1);

    result.z = FixedMath.fixedToInt(term3);

    if (result.z < 0)  result.z = 0;

    result.add(basePoint);

    return result;
  }

  /**
   * Converts a ground distance into an arc parameter by dividing it by the horizontal speed, the
   * root of velocityX² + velocityBase².
   */
  public static int impactDistance(int dist, int vel, int elev, int ang)
  {
    int elevationRad = FixedMath.toFixed(elev);
    int angleRad = FixedMath.toFixed(ang);
    int velComp = vel * FixedMath.fixedSin(elevationRad);
    int velocityX = FixedMath.fixedMul(velComp, FixedMath.fixedSin(angleRad));
    int velocityBase = FixedMath.fixedMul(velComp, FixedMath.fixedCos(angleRad));
    int squareX = FixedMath.fixedMul(velocityX, velocityX);
    int squareY = FixedMath.fixedMul(velocityBase, velocityBase);
    
    return FixedMath.fixedDiv(FixedMath.toFixed(dist), FixedMath.fixedSqrt((long)(squareX + squareY)));
  }

  /**
   * Relaunches from the ball's current position and returns calcMaxD. The speed is raised through
   * computeSpeed when its range is below the scaled height, and impactSteps gives the parameter at
   * which that height is met. The aim is then moved back by the arc's offset to that parameter, so
   * launching at calcMaxD continues from the current spot.
   */
  public final int solveLaunch(int vel, int nElev, int ang)
  {
    Vector3 currentTemp = new Vector3();
    Vector3 launchTemp = new Vector3();
    int calcMaxD = 0;

    currentTemp.copyFrom(currentPos);

    int maxDist = computeRange(vel, nElev);

    if (maxDist < FixedMath.fixedToInt(currentTemp.z * 0x1800))
    {
      int computedSpeed = computeSpeed(currentTemp.z * 3, nElev);

      if (computedSpeed > 0)
        vel = computedSpeed;
    } 

    calcMaxD = impactSteps(currentTemp.z, vel, nElev);

    launchTemp = TrajectorySim.interpolatePoint(calcMaxD, currentTemp, vel, nElev, ang);
    // interpolatePoint added currentTemp, so this leaves only the offset along the arc;
    // subtracting that offset from the current position gives the new start.
    launchTemp.subtract(currentTemp);
    currentTemp.subtract(launchTemp);
    setAimPoint(TrajectorySim.toPoint2(currentTemp));
    
    // launch places the ball at calcMaxD only when it lies between 205 and the new maxDistance;
    // otherwise the ball starts at the new aim point.
    launch(vel, nElev, ang, calcMaxD);

    return calcMaxD;  
  }

  /**
   * Works like solveLaunch, but the speed comes from speedFromAngle for the given calcMaxD, which
   * the impactSteps result then replaces.
   */
  public final int solveLaunchAt(int calcMaxD, int nElev, int angle)
  {
    Vector3 currentTemp = new Vector3();
    Vector3 launchTemp = new Vector3();

    currentTemp.copyFrom(currentPos);

    int vel = TrajectorySim.speedFromAngle(calcMaxD, nElev);

    calcMaxD = impactSteps(currentTemp.z, vel, nElev);

    launchTemp = TrajectorySim.interpolatePoint(calcMaxD, currentTemp, vel, nElev, angle);
    launchTemp.subtract(currentTemp);
    currentTemp.subtract(launchTemp);
    setAimPoint(TrajectorySim.toPoint2(currentTemp));
    launch(vel, nElev, angle, calcMaxD);

    return calcMaxD;
  }

  /**
   * Keeps the frame speed within 12288..36864; reset and launchFrom go through this.
   */
  public final void setSpeed(int speed)
  {
    if (speed < 12288)
      speed = 12288;
    else if (speed > 36864)
      speed = 36864;

      this.speed = speed;
  }

  /**
   * Sets the speed without the setSpeed limits; values under 205 become 0, which stops step from
   * advancing.
   */
  public final void applyGravity(int speed)
  {
    if (speed < 205)
      speed = 0;

    this.speed = speed;
  }

  /**
   * Uses the same acceptance window as launch: values outside 205..maxDistance are ignored.
   */
  public final void setDistance(int dist)
  { 
    if ((dist >= 205) && (dist <= maxDistance))
    {
      distance = dist;
      displayDistance = distance;
    }
  }

}
