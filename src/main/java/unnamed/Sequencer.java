/*
 * Plays frame animations described by a binary resource, drawn from loaded or borrowed images.
 * readData builds layers of source rectangles, tracks of frames whose items point into a layer,
 * and cumulative frame end times. start or startWith places a track and picks its first frame;
 * each advance adds elapsed time, moves to the frame whose end covers it, shifts the track's
 * offset by the frames' dx and dy difference, and wraps when looping; render draws the current
 * frame's items at that offset. Position and time are kept per track, while mirroring, looping,
 * enabled and visible are held once for the sequencer.
 */
package unnamed;

import java.io.DataInputStream;

public final class Sequencer implements Marker {

    /**
     * One image per layer; an item's image byte indexes both this array and segments.
     */
    public SizedImage images[];

    /**
     * Number of tracks read by readData; isInvalid and isOutOfRange check track indexes against
     * it, and the release loops rely on it still matching the per-track arrays.
     */
    private int count;
    /**
     * Read as a signed byte, so a stored value above 127 comes back negative.
     */
    private byte layerCount;
    /**
     * Source rectangles indexed by layer, then by an item's segment number.
     */
    private Segment segments[][];
    /**
     * Frame data per track: each frame holds its size, duration, dx and dy movement, and the items
     * to draw.
     */
    private SceneData tracks[];
    /**
     * Per-track, per-frame delays added to the end times wherever start, advance, rewindTo and
     * isFinished compare time. They are zero after readData, start, startWith, copyFrom and
     * cloneFrom.
     */
    private IntArrayBox extraTimes[];
    /**
     * One table per entry of scales, each holding cumulative frame end times per track; only table
     * 0 is read.
     */
    private TrailBuffer timeTables[];
    /**
     * Playback state per track: offset, current, previous and start frame, flags and elapsed time.
     */
    private StateSnapshot states[];
    /**
     * Both are derived from one track's flags by applyFlags and shared by all tracks, so render
     * uses whatever the last applyFlags call set.
     */
    private boolean mirrored;
    private boolean looping;
    /**
     * enabled gates advance and visible gates render for every track at once; start and startWith
     * switch both on.
     */
    private boolean enabled;
    private boolean visible;
    /** images (shareFrom, cloneFrom), or tracks, timeTables and segments (copyFrom, cloneFrom), are another sequencer's: a release drops them and leaves their contents. */
    private boolean sharedImages, sharedData;

    /**
     * Duration multipliers in tenths: 100 makes each end-time term ten times the stored duration.
     */
    private static int scales[] = { 100 };

    public Sequencer() {
        images = null;
        initFields();
    }

    /**
     * Once releaseImages has run, images is always null, so a fresh array gets one loaded image
     * per id. If images were present, releaseImages also zeroes layerCount.
     */
    public final void load(IntHolder holder) {
        int length = holder.ids.length;
        releaseImages();
        if (images == null)
            images = new SizedImage[length];
        for (int ix = 0; ix < length; ix++) {
            images[ix] = new SizedImage();
            images[ix].load(holder.ids[ix]);
        }
    }

    /**
     * The single-image array is marked owned, so a later releaseImages resets it.
     */
    public final void load(int imageId) {
        images = new SizedImage[1];
        sharedImages = false;
        if (images[0] == null)
            images[0] = new SizedImage();
        images[0].load(imageId);
    }

    /**
     * Stream layout, with every short read little-endian through DataReader: a layer-count byte;
     * per layer, a segment-count short and four-short segment records; a track-count short; per
     * track, frame count, width and height; per frame, item count, width, height, duration, dx and
     * dy; per item, x, y and segment shorts, then a flags byte and an image byte.
     */
    public final void readData(int resourceId) {
        // If the stream is null or too short, each read fails inside DataReader and yields 0, so
        // counts come out as zero instead of throwing; a failing close is swallowed at the end.
        DataInputStream dis = ResourceLoader.openStream(resourceId);
        sharedData = false;

        int ix, jx, ux;

        layerCount = DataReader.readByte(dis);

        segments = new Segment[layerCount][];
        for (ix = 0; ix < layerCount; ix++) {
            short segCount = DataReader.readShort(dis);
            segments[ix] = new Segment[segCount];

            short buf[] = new short[4];
            for (jx = 0; jx < segCount >> 3; jx++) {
                for (ux = 0; ux < 4; ux++)
                    buf[ux] = DataReader.readShort(dis);
                segments[ix][jx] = new Segment(buf[0], buf[1], buf[2], buf[3]);
            }
        }

        // count copies the track total, and every per-track array below is sized by it.
        short numTracks = DataReader.readShort(dis);
        count = numTracks;
        states = new StateSnapshot[numTracks];
        for (jx = 0; jx < numTracks; jx++)
            states[jx] = new StateSnapshot();
        tracks = new SceneData[numTracks];
        for (ix = 0; ix < numTracks; ix++) {
            short frameCount = DataReader.readShort(dis);
            short width = DataReader.readShort(dis);
            short height = DataReader.readShort(dis);

            tracks[ix] = new SceneData();
            tracks[ix].frameCount = frameCount;
            tracks[ix].width = width;
            tracks[ix].height = height;
            tracks[ix].frames = new LayoutInfo[frameCount];

            for (int row = 0; row < frameCount; row++) {
                short itemCount = DataReader.readShort(dis);

                short frameWidth = DataReader.readShort(dis);
                short frameHeight = DataReader.readShort(dis);
                short duration = DataReader.readShort(dis);
                short dx = DataReader.readShort(dis);
                short dy = DataReader.readShort(dis);

                tracks[ix].frames[row] = new LayoutInfo();
                (tracks[ix].frames[row]).itemCount = itemCount;
                (tracks[ix].frames[row]).width = frameWidth;
                (tracks[ix].frames[row]).height = frameHeight;
                (tracks[ix].frames[row]).duration = duration;
                (tracks[ix].frames[row]).dx = dx;
                (tracks[ix].frames[row]).dy = dy;
                (tracks[ix]).frames[row].items = new Item[itemCount];

                for (int jj = 0; jj < itemCount; jj++) {
                    tracks[ix].frames[row].items[jj] = new Item();
                    tracks[ix].frames[row].items[jj].x = DataReader.readShort(dis);
                    tracks[ix].frames[row].items[jj].y = DataReader.readShort(dis);
                    tracks[ix].frames[row].items[jj].segment = DataReader.readShort(dis);

                    // The flip test below checks for equality, so a flags value of 6, with both
                    // bits set, or any value other than 2 or 4 leaves the item unflipped.
                    byte flags = DataReader.readByte(dis);

                    // flag values 2 and 4 mark an item drawn flipped
                    if (flags == 2 || flags == 4) {
                        tracks[ix].frames[row].items[jj].flipped = true;
                    } else {
                        tracks[ix].frames[row].items[jj].flipped = false;
                    }

                    tracks[ix].frames[row].items[jj].image = DataReader.readByte(dis);
                }
            }
        }

        // Builds cumulative end times: frame ux ends at the sum of its own and earlier durations,
        // each scaled by scales[ix]/10. Durations 5, 3, 4 at scale 100 give 50, 80, 120, so each
        // frame starts where its predecessor ends.
        timeTables = new TrailBuffer[scales.length];
        for (ix = 0; ix < timeTables.length; ix++) {
            timeTables[ix] = new TrailBuffer();
            timeTables[ix].endTimes = new int[count][];
            for (jx = 0; jx < count; jx++) {
                int frameCount = tracks[jx].frameCount;
                timeTables[ix].endTimes[jx] = new int[frameCount];
                for (ux = 0; ux < frameCount; ux++) {
                    if (ux == 0) {
                        timeTables[ix].endTimes[jx][ux] = tracks[jx].frames[ux].duration * scales[ix] / 10;
                    } else {
                        timeTables[ix].endTimes[jx][ux] = timeTables[ix].endTimes[jx][ux - 1] + (tracks[jx].frames[ux].duration * scales[ix] / 10);
                    }
                }
            }
        }

        extraTimes = new IntArrayBox[count];
        for (int row = 0; row < count; row++) {
            extraTimes[row] = new IntArrayBox();
            int frameCount = tracks[row].frameCount;
            extraTimes[row].values = new int[frameCount];
            for (int cu = 0; cu < frameCount; cu++)
                extraTimes[row].values[cu] = 0;
        }
        try {
            dis.close();
        } catch (Exception e) {
        }
    }

    /**
     * Loads the single image, then parses the data; neither step reads what the other sets.
     */
    public final void load(int resourceId, int imageId) {
        this.load(imageId);
        this.readData(resourceId);
    }

    /**
     * True once both images and track data are present; it does not check that any track was
     * started.
     */
    public final boolean isReady() {
        if (images == null || tracks == null)
            return false;
        return true;
    }

    public final void render(int track) {
        if (visible == false || images == null || tracks == null)
            return;

        if (isInvalid(track, states[track].frame))
            return;

        int frame = states[track].frame;

        int itemCount = tracks[track].frames[frame].itemCount;

        for (int i = 0; i < itemCount; i++) {
            int itemX = tracks[track].frames[frame].items[i].x;
            int itemY = (tracks[track]).frames[frame].items[i].y;
            int seg = tracks[track].frames[frame].items[i].segment;
            byte imageIndex = tracks[track].frames[frame].items[i].image;

            // Items are placed relative to the track offset; frameWidth matters only when
            // mirroring.
            int frameWidth = tracks[track].frames[frame].width;
            int width = segments[imageIndex][seg].width;
            int height = segments[imageIndex][seg].height;
            int sourceY = segments[imageIndex][seg].sourceY;
            int sourceX = segments[imageIndex][seg].sourceX;
            int sy = itemY + states[track].y;

            int sx;
            // Mirroring reflects the item inside the frame width, so its right edge lands where
            // its left edge was. With offset x 100, frame width 40, item x 5 and width 10, sx is
            // 125 instead of 105.
            if (mirrored) {
                sx = (states[track].x + frameWidth - itemX) - width;
            } else
                sx = itemX + states[track].x;

            // An item's own flipped bit inverts the sequencer-wide mirroring, so a flipped item in
            // a mirrored track is drawn unflipped; drawSprite gets 2 when the result is flipped
            // and 0 otherwise.
            boolean flipMode = mirrored;
            if (tracks[track].frames[frame].items[i].flipped)
                flipMode = !mirrored;

            if (!flipMode)
                ScreenPainter.drawSprite((images[imageIndex]), sx, sy, sourceX, sourceY, width, height, 0);
            else {
                ScreenPainter.drawSprite((images[imageIndex]), sx, sy, sourceX, sourceY, width, height, 2);
            }
        }
    }

    /** The track drawn at x, y (its offset stays there until the owner puts it back). */
    public final void draw(int track, int x, int y) {
        setOffsetXY(track, x, y);
        render(track);
    }

    /**
     * Recovers one frame's length as the gap between consecutive end times, ignoring extraTimes.
     * With end times 50, 80, 120, frame 0 lasts 50 and frame 1 lasts 30; invalid input gives 0.
     */
    public final int getFrameDuration(int track, int index) {
        if (isInvalid(track, index))
            return 0;
        int duration = timeTables[0].endTimes[track][index];
        if (index > 0)
            duration = duration - timeTables[0].endTimes[track][index - 1];
        return duration;
    }

    /**
     * The track's full size placed at 0,0; null when the track is out of range.
     */
    public final Rect getBounds(int track) {
        if (isOutOfRange(track))
            return null;
        Rect rect = new Rect();
        rect.x = 0;
        rect.y = 0;
        rect.width = tracks[track].width;
        rect.height = tracks[track].height;
        return rect;
    }

    public final int getFrame(int track) {
        if (isOutOfRange(track))
            return 0;
        return states[track].frame;
    }

    public final int getStartFrame(int track) {
        if (isOutOfRange(track))
            return 0;
        return states[track].startFrame;
    }

    public final void resetFrame(int track) {
        if (isInvalid(track, 0)) {
            return;
        }
        states[track].frame = 0;
    }

    /**
     * Reports the previous frame of track 0 only.
     */
    public final int getPreviousFrame() {
        if (isOutOfRange(0))
            return 0;
        return states[0].previousFrame;
    }

    /**
     * Height of track2's current frame minus track1's; heights 40 and 52 give 12.
     */
    public final int getOffsetDiff(int track1, int track2) {
        int index1 = getFrame(track1);
        int index2 = getFrame(track2);
        int height1 = tracks[track1].frames[index1].height;
        int height2 = tracks[track2].frames[index2].height;
        return height2 - height1;
    }

    public final int getLastFrame(int track) {
        if (isOutOfRange(track)) {
            return 0;
        }
        return (tracks[track].frameCount - 1);
    }

    public final int getFrameCount(int track) {
        if (isOutOfRange(track)) {
            return 0;
        }
        return (tracks[track].frameCount);
    }

    /**
     * Returns the live array rather than a copy, so a caller's writes lengthen those frames
     * wherever end time plus extra delay is compared.
     */
    public final int[] getExtraTimes(int track) {
        if (isOutOfRange(track)) {
            return null;
        }
        return extraTimes[track].values;
    }

    /**
     * Recomputes the shared mirrored and looping fields from one track's flag byte. mirrored ends
     * true only when bit 0x10 is clear and bit 0x2 or 0x4 is set; looping ends true only when bit
     * 0x8 is set. 0x0A gives both, and 0x1A gives looping alone.
     */
    private void applyFlags(byte flags) {
        mirrored = false;
        looping = false;

        if ((flags & 0x1) == 1) {
            mirrored = false;
            looping = false;
        }

        if ((flags & 0x10) != 16) {
            if ((flags & 0x2) == 2) {
                mirrored = true;
            }

            if ((flags & 0x4) == 4) {
                mirrored = true;
            }

        }

        if ((flags & 0x8) == 8) {
            looping = true;
        }
    }

    /**
     * Flags are fixed at 1, so the track plays neither mirrored nor looping; enabled and visible
     * are switched on for the whole sequencer.
     */
    public final void start(int track, int frame, int x, int y) {
        if (isInvalid(track, frame))
            return;

        states[track].reset();

        // Clamped so that starting at frame 0 gives a previous frame of 0 rather than -1.
        int previousFrame = frame - 1;
        if (previousFrame < 0)
            previousFrame = 0;

        enabled = true;
        visible = true;

        clearExtraTimes(track);

        states[track].x = x;
        states[track].y = y;

        states[track].previousFrame = previousFrame;
        states[track].frame = frame;
        states[track].startFrame = frame;
        states[track].flags = 1;
        applyFlags(states[track].flags);

        // Time is set to the start of frame, which is the end of the frame before it. With end
        // times 50, 80, 120, starting at frame 2 gives 80 and starting at frame 0 gives 0.
        // extraTimes were cleared above, so they add nothing.
        if (previousFrame == frame) {
            states[track].time = 0;
        } else {
            states[track].time = timeTables[0].endTimes[track][previousFrame] + extraTimes[track].values[previousFrame];
        }
    }

    /**
     * Like start, but always from frame 0 at time 0, with the caller's flags deciding mirroring
     * and looping.
     */
    public final void startWith(int track, int x, int y, byte flags) {
        if (isInvalid(track, 0))
            return;
        states[track].reset();

        enabled = true;
        visible = true;
        clearExtraTimes(track);

        states[track].x = x;
        states[track].y = y;
        states[track].previousFrame = 0;
        states[track].frame = 0;
        states[track].startFrame = 0;
        states[track].flags = flags;
        applyFlags(states[track].flags);
        states[track].time = 0L;
    }

    /**
     * Returns a fresh Point on each call, so changing it does not move the track.
     */
    public final Point getOffset(int track) {
        Point point = new Point();
        if (isOutOfRange(track)) {
            return point;
        } else {
            point.x = states[track].x;
            point.y = states[track].y;
            return point;
        }
    }

    public final void setOffset(int track, Point offset) {
        if (isOutOfRange(track)) {
            return;
        } else {
            states[track].x = offset.x;
            states[track].y = offset.y;
            return;
        }
    }

    public final void setOffsetXY(int track, int x, int y) {
        if (isOutOfRange(track)) {
            return;
        } else {
            states[track].x = x;
            states[track].y = y;
            return;
        }
    }

    /**
     * Returns true when the track switched frames through normal progress or a loop wrap, and
     * false at once while the sequencer is disabled. The track's own flags are applied first,
     * because mirrored and looping are shared by all tracks.
     */
    public final boolean advance(long interval, int track) {
        boolean frameChanged = false;

        if (enabled == false || isOutOfRange(track)) {
            return false;
        }

        int frame = states[track].frame;
        int previous = frame;
        int frameCount = tracks[track].frameCount;

        applyFlags(states[track].flags);

        // The frame search starts only once time passes the current frame's end plus its extra
        // delay, and it can skip several frames in one call.
        states[track].time += interval;
        if (states[track].time >= timeTables[0].endTimes[track][frame] + extraTimes[track].values[frame]) {
            int next = frame + 1;

            // Picks the first later frame whose end has not been passed. With end times 50, 80,
            // 120 at frame 0, time 55 lands on frame 1 and time 100 lands on frame 2.
            for (; next < frameCount; next++) {
                if (timeTables[0].endTimes[track][next] + extraTimes[track].values[next] >= states[track].time) {
                    frameChanged = true;
                    frame = next;
                    states[track].frame = next;
                    break;
                }

                // If even the last frame's end is passed, the track parks on the last frame with
                // time rewound to that frame's start, and frameChanged stays false. From frame 0,
                // time 140 gives frame 2 at time 80.
                if (next == (frameCount - 1)) {
                    frame = next;
                    states[track].frame = next;
                    states[track].time = timeTables[0].endTimes[track][states[track].frame - 1] + extraTimes[track].values[states[track].frame - 1];
                }
            }
        }
        // Looping wraps only from the last frame once its end is passed. The track returns to
        // startFrame with time at that frame's start, and previous becomes the last frame so the
        // offset shift below runs from it.
        if (looping && (states[track].frame >= (tracks[track].frameCount - 1)) && states[track].time >= ((timeTables[0].endTimes[track][states[track].frame]) + (extraTimes[track].values[states[track].frame]))) {
            frameChanged = true;

            frame = states[track].startFrame;
            states[track].frame = states[track].startFrame;
            previous = frameCount - 1;
            if (states[track].startFrame == 0)
                states[track].time = 0;
            else
                states[track].time = timeTables[0].endTimes[track][states[track].startFrame - 1] + extraTimes[track].values[states[track].startFrame - 1];
        }
        // Records the frame held before this call, or the last frame after a wrap; rewindTo relies
        // on this value.
        states[track].previousFrame = previous;
        // Keeps the offset moving with the animation: it shifts by the new frame's dx and dy minus
        // the old frame's. Mirrored tracks move x the other way and also by the width change, so
        // old dx 2, new dx 6 and widths 30 to 34 give x += 4 unmirrored and x -= 8 mirrored.
        if (frame != previous) {
            int dx = tracks[track].frames[frame].dx - tracks[track].frames[previous].dx;
            int dy = tracks[track].frames[frame].dy - tracks[track].frames[previous].dy;
            if (mirrored) {
                int offset = tracks[track].frames[frame].width - tracks[track].frames[previous].width;
                states[track].x -= dx + offset;
            } else {
                states[track].x += dx;
            }
            states[track].y += dy;
        }
        return frameChanged;
    }

    /**
     * Acts only when the last advance jumped more than one frame and index lies between
     * previousFrame and the frame before the current one. It undoes that jump's offset shift,
     * moves to index with time at its start, then applies the shift from previousFrame to index.
     * With previous 1, frame 4 and index 2, the net x change becomes dx2 - dx1 instead of dx4 -
     * dx1.
     */
    public final void rewindTo(int track, int index) {
        if (isInvalid(track, index))
            return;
        int frame = states[track].frame;
        int prevFrame = states[track].previousFrame;
        if (frame - prevFrame > 1 && prevFrame <= index && frame > index) {
            int dx = tracks[track].frames[frame].dx - tracks[track].frames[prevFrame].dx;
            int dy = tracks[track].frames[frame].dy - tracks[track].frames[prevFrame].dy;
            if (mirrored) {
                int offset = tracks[track].frames[frame].width - tracks[track].frames[prevFrame].width;
                states[track].x += dx + offset;
            } else {
                states[track].x -= dx;
            }
            states[track].y -= dy;

            states[track].frame = index;
            states[track].previousFrame = index - 1;
            if (index == 0)
                states[track].time = 0;
            else
                states[track].time = timeTables[0].endTimes[track][index - 1] + extraTimes[track].values[index - 1];

            int indexDx = tracks[track].frames[index].dx - tracks[track].frames[prevFrame].dx;
            int indexDy = tracks[track].frames[index].dy - tracks[track].frames[prevFrame].dy;
            if (mirrored) {
                int offset = tracks[track].frames[index].width - tracks[track].frames[prevFrame].width;
                states[track].x -= indexDx + offset;
            } else {
                states[track].x += indexDx;
            }
            states[track].y += indexDy;
        }
    }

    /**
     * True once the track sits on its last frame and its time has reached that frame's end plus
     * extra delay; an out-of-range track reports false.
     */
    public final boolean isFinished(int track) {
        if (isOutOfRange(track))
            return false;
        if (states[track].frame >= tracks[track].frameCount - 1 && states[track].time >= timeTables[0].endTimes[track][states[track].frame] + extraTimes[track].values[states[track].frame]) {
            return true;
        }
        return false;
    }

    /**
     * Field-wise differences, index1 minus index2, of dx, dy, width and height. The Rect is
     * returned as created when the indexes match or either one is invalid.
     */
    public final Rect getDiff(int track, int index1, int index2) {
        Rect diff = new Rect();
        if (isInvalid(track, index1))
            return diff;
        if (isInvalid(track, index2))
            return diff;
        if (index1 != index2) {
            diff.x = tracks[track].frames[index1].dx - tracks[track].frames[index2].dx;
            diff.y = tracks[track].frames[index1].dy - tracks[track].frames[index2].dy;
            diff.width = tracks[track].frames[index1].width - tracks[track].frames[index2].width;
            diff.height = tracks[track].frames[index1].height - tracks[track].frames[index2].height;
        }
        return diff;
    }

    public final Rect getFrameRect(int track, int index) {
        Rect rect = new Rect();

        if (isInvalid(track, index))
            return rect;

        rect.x = tracks[track].frames[index].dx;
        rect.y = tracks[track].frames[index].dy;
        rect.width = tracks[track].frames[index].width;
        rect.height = tracks[track].frames[index].height;

        return rect;
    }

    /**
     * With shared images the loop bound is 0, so the other sequencer's images are neither reset
     * nor cleared; only this reference is dropped. sharedImages returns to false so the next
     * images loaded count as owned.
     */
    public final void releaseImages() {
        if (images == null) {
            return;
        } else {
            int len = sharedImages ? 0 : images.length;
            for (int ix = 0; ix < len; ix++)
                if (images[ix] != null)
                    images[ix].reset();
            for (int jx = 0; jx < len; jx++)
                images[jx] = null;
            layerCount = 0;
            images = null;
            sharedImages = false;
            return;
        }
    }

    public final void release() {
        releaseImages();
        releaseData();
    }

    /**
     * Shared tracks, timeTables and segments are detached first, so the clearing loops below leave
     * the other sequencer's arrays intact. states and extraTimes are always created by this
     * sequencer, so they are always cleared. The count-bounded loops must run before count is
     * zeroed at the end.
     */
    private void releaseData() {
        int jx, ux;

        if (sharedData) {
            tracks = null;
            timeTables = null;
            segments = null;
        }
        if (tracks != null) {
            for (jx = 0; jx < count; jx++) {
                if (tracks[jx] == null)
                    continue;
                int frameCount = tracks[jx].frameCount;
                for (ux = 0; ux < frameCount; ux++) {
                    if (tracks[jx].frames[ux] != null && tracks[jx].frames[ux].items != null) {
                        tracks[jx].frames[ux].items = null;
                    }
                }
                tracks[jx].frameCount = 0;
                if (tracks[jx].frames != null) {
                    tracks[jx].frames = null;
                }
            }
            tracks = null;
        }
        if (states != null) {
            int stateCount = states.length;
            for (ux = 0; ux < stateCount; ux++) {
                if (states[ux] == null)
                    continue;
                states[ux] = null;
            }

            states = null;
        }
        if (timeTables != null) {
            for (ux = 0; ux < scales.length; ux++) {
                if (timeTables[ux] == null)
                    continue;
                for (jx = 0; jx < count; jx++) {
                    if ((timeTables[ux]).endTimes[jx] == null)
                        continue;
                    (timeTables[ux]).endTimes[jx] = null;
                }
            }
            for (ux = 0; ux < scales.length; ux++) {
                if (timeTables[ux] == null)
                    continue;
                if ((timeTables[ux]).endTimes == null)
                    continue;
                (timeTables[ux]).endTimes = null;
            }
            for (ux = 0; ux < scales.length; ux++) {
                if (timeTables[ux] == null)
                    continue;

                timeTables[ux] = null;
            }

            timeTables = null;
        }
        if (extraTimes != null) {

            for (jx = 0; jx < count; jx++) {
                if (extraTimes[jx] == null)
                    continue;
                if ((extraTimes[jx]).values == null)
                    continue;
                (extraTimes[jx]).values = null;
            }
            extraTimes = null;
        }
        if (segments != null) {
            int layers = segments.length;
            for (ux = 0; ux < layers; ux++) {
                if (segments[ux] == null)
                    continue;
                segments[ux] = null;
            }

            segments = null;
        }
        count = 0;
        sharedData = false;
    }

    /**
     * Drops data references without clearing them and resets mirrored, enabled and visible;
     * images, looping and both sharing flags are left as they are.
     */
    private void initFields() {
        count = 0;
        layerCount = 0;
        segments = null;
        tracks = null;
        timeTables = null;
        extraTimes = null;
        states = null;
        mirrored = false;
        enabled = true;
        visible = true;
    }

    /**
     * Merges into the stored flags rather than replacing them. Bit 0x1 sets itself and clears
     * looping bit 0x8, otherwise 0x8 is added; bit 0x10 clears 0x2 and 0x4 and sets itself,
     * otherwise 0x2 and 0x4 are added. Nothing here clears 0x10, so mirroring stays off until
     * start or startWith. Stored 1 merged with 0x0A gives 0x0B, mirrored and looping; merging 0x10
     * then gives 0x19, looping only.
     */
    public final void setFlags(int track, byte flags) {
        if (isOutOfRange(track)) {
            return;
        }
        if ((flags & 0x1) == 1) {
            states[track].flags |= 1;
            states[track].flags &= ~8;
        } else if ((flags & 0x8) == 8) {
            states[track].flags |= 8;
        }

        if ((flags & 0x10) == 16) {
            states[track].flags &= ~6;
            states[track].flags |= 0x10;
        } else {
            if ((flags & 0x2) == 2) {
                states[track].flags |= 2;
            }

            if ((flags & 0x4) == 4) {
                states[track].flags |= 4;
            }
        }
        applyFlags(states[track].flags);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Borrows the other sequencer's images; sharedImages stops releaseImages from resetting them.
     */
    public final void shareFrom(Sequencer other) {
        releaseImages();
        images = other.images;
        sharedImages = true;
    }

    /**
     * Shares the other sequencer's layers, tracks and time tables but builds fresh states and
     * zeroed extra delays, so both play the same frames independently; this sequencer's images
     * stay. initFields runs first, so releaseData finds nothing to clear and only resets count and
     * sharedData.
     */
    public final void copyFrom(Sequencer other) {
        initFields();
        releaseData();
        this.layerCount = other.layerCount;
        this.count = other.count;
        this.segments = other.segments;
        this.tracks = other.tracks;
        this.timeTables = other.timeTables;
        this.sharedData = true;
        this.states = new StateSnapshot[count];
        for (int ix = 0; ix < count; ix++) {
            this.states[ix] = new StateSnapshot();
        }

        this.extraTimes = new IntArrayBox[count];
        for (int jx = 0; jx < count; jx++) {
            this.extraTimes[jx] = new IntArrayBox();
            int frameCount = tracks[jx].frameCount;
            this.extraTimes[jx].values = new int[frameCount];
            for (int ux = 0; ux < frameCount; ux++)
                this.extraTimes[jx].values[ux] = 0;
        }
    }

    /**
     * Like copyFrom, but it also borrows images. release runs before initFields, so owned images
     * and data are cleared before the references are replaced.
     */
    public final void cloneFrom(Sequencer other) {
        release();
        initFields();
        layerCount = other.layerCount;
        count = other.count;
        segments = other.segments;
        images = other.images;
        tracks = other.tracks;
        timeTables = other.timeTables;
        sharedImages = sharedData = true;
        states = new StateSnapshot[count];
        for (int ix = 0; ix < count; ix++) {
            states[ix] = new StateSnapshot();
        }

        extraTimes = new IntArrayBox[count];
        for (int jx = 0; jx < count; jx++) {
            extraTimes[jx] = new IntArrayBox();
            int frameCount = tracks[jx].frameCount;
            extraTimes[jx].values = new int[frameCount];
            for (int ux = 0; ux < frameCount; ux++)
                extraTimes[jx].values[ux] = 0;
        }
    }

    /**
     * A track index is valid from 0 to count - 1, and a frame from 0 to that track's frameCount -
     * 1; with 3 frames, frame 3 is invalid.
     */
    private boolean isInvalid(int track, int frame) {
        if (track < 0 || track >= count)
            return true;

        if (frame >= 0 && frame < tracks[track].frameCount)
            return false;
        return true;
    }

    public final boolean isOutOfRange(int track) {
        if (track < 0 || track >= count)
            return true;

        return false;
    }

    private void clearExtraTimes(int track) {
        if (isOutOfRange(track))
            return;
        int frame = tracks[track].frameCount - 1;
        for (; frame >= 0; frame--) {
            extraTimes[track].values[frame] = 0;
        }
    }
}
