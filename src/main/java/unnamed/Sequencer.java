package unnamed;

import java.io.DataInputStream;

public final class Sequencer implements Marker {

    public SizedImage images[];

    private int count;
    private byte layerCount;
    private Segment segments[][];
    private SceneData tracks[];
    private IntArrayBox lengthTables[];
    private TrailBuffer offsetTables[];
    private StateSnapshot states[];
    private boolean mirrored;
    private boolean looping;
    private boolean enabled;
    private boolean active;
    /** images (shareFrom, cloneFrom), or tracks, offsetTables and segments (copyFrom, cloneFrom), are another sequencer's: a release drops them and leaves their contents. */
    private boolean sharedImages, sharedData;

    private static int scales[] = { 100 };

    public Sequencer() {
        images = null;
        initFields();
    }

    public final void load(IntHolder holder) {
        int length = holder.ids.length;
        suspend();
        if (images == null)
            images = new SizedImage[length];
        for (int ix = 0; ix < length; ix++) {
            images[ix] = new SizedImage();
            images[ix].load(holder.ids[ix]);
        }
    }

    public final void load(int imageId) {
        images = new SizedImage[1];
        sharedImages = false;
        if (images[0] == null)
            images[0] = new SizedImage();
        images[0].load(imageId);
    }

    public final void readData(int resourceId) {
        DataInputStream dis = ResourceLoader.openStream(resourceId);
        sharedData = false;

        int ix, jx, ux;

        DataReader reader = new DataReader();

        layerCount = reader.readByte(dis);

        segments = new Segment[layerCount][];
        for (ix = 0; ix < layerCount; ix++) {
            short segCount = reader.readShort(dis);
            segments[ix] = new Segment[segCount];

            short buf[] = new short[4];
            for (jx = 0; jx < segCount >> 3; jx++) {
                for (ux = 0; ux < 4; ux++)
                    buf[ux] = reader.readShort(dis);
                segments[ix][jx] = new Segment(buf[0], buf[1], buf[2], buf[3]);
            }
        }

        short numTracks = reader.readShort(dis);
        count = numTracks;
        states = new StateSnapshot[numTracks];
        for (jx = 0; jx < numTracks; jx++)
            states[jx] = new StateSnapshot();
        tracks = new SceneData[numTracks];
        for (ix = 0; ix < numTracks; ix++) {
            short columns = reader.readShort(dis);
            short rows = reader.readShort(dis);
            short depth = reader.readShort(dis);

            tracks[ix] = new SceneData();
            tracks[ix].columns = columns;
            tracks[ix].rows = rows;
            tracks[ix].depth = depth;
            tracks[ix].entries = new LayoutInfo[columns];

            for (int row = 0; row < columns; row++) {
                short itemCount = reader.readShort(dis);

                short ux0 = reader.readShort(dis);
                short posX = reader.readShort(dis);
                short posY = reader.readShort(dis);
                short padX = reader.readShort(dis);
                short padY = reader.readShort(dis);

                tracks[ix].entries[row] = new LayoutInfo();
                (tracks[ix].entries[row]).x = itemCount;
                (tracks[ix].entries[row]).y = ux0;
                (tracks[ix].entries[row]).width = posX;
                (tracks[ix].entries[row]).height = posY;
                (tracks[ix].entries[row]).padding = padX;
                (tracks[ix].entries[row]).spacing = padY;
                (tracks[ix]).entries[row].items = new Item[itemCount];

                for (int jj = 0; jj < itemCount; jj++) {
                    tracks[ix].entries[row].items[jj] = new Item();
                    tracks[ix].entries[row].items[jj].x = reader.readShort(dis);
                    tracks[ix].entries[row].items[jj].y = reader.readShort(dis);
                    tracks[ix].entries[row].items[jj].segment = reader.readShort(dis);

                    byte flags = reader.readByte(dis);

                    // flag values 2 and 4 mark an item drawn flipped
                    if (flags == 2 || flags == 4) {
                        tracks[ix].entries[row].items[jj].flipped = true;
                    } else {
                        tracks[ix].entries[row].items[jj].flipped = false;
                    }

                    tracks[ix].entries[row].items[jj].image = reader.readByte(dis);
                }
            }
        }

        offsetTables = new TrailBuffer[scales.length];
        for (ix = 0; ix < offsetTables.length; ix++) {
            offsetTables[ix] = new TrailBuffer();
            offsetTables[ix].points = new int[count][];
            for (jx = 0; jx < count; jx++) {
                int columns = tracks[jx].columns;
                offsetTables[ix].points[jx] = new int[columns];
                for (ux = 0; ux < columns; ux++) {
                    if (ux == 0) {
                        offsetTables[ix].points[jx][ux] = tracks[jx].entries[ux].height * scales[ix] / 10;
                    } else {
                        offsetTables[ix].points[jx][ux] = offsetTables[ix].points[jx][ux - 1] + (tracks[jx].entries[ux].height * scales[ix] / 10);
                    }
                }
            }
        }

        lengthTables = new IntArrayBox[count];
        for (int row = 0; row < count; row++) {
            lengthTables[row] = new IntArrayBox();
            int columns = tracks[row].columns;
            lengthTables[row].values = new int[columns];
            for (int cu = 0; cu < columns; cu++)
                lengthTables[row].values[cu] = 0;
        }
        try {
            dis.close();
        } catch (Exception e) {
        }
    }

    public final void load(int resourceId, int imageId) {
        this.load(imageId);
        this.readData(resourceId);
    }

    public final boolean isReady() {
        if (images == null || tracks == null)
            return false;
        return true;
    }

    public final void render(int track) {
        if (active == false || images == null || tracks == null)
            return;

        if (isInvalid(track, states[track].wickets))
            return;

        int startOffset = states[track].wickets;

        int itemCount = tracks[track].entries[startOffset].x;

        for (int i = 0; i < itemCount; i++) {
            int xx = tracks[track].entries[startOffset].items[i].x;
            int yy = (tracks[track]).entries[startOffset].items[i].y;
            int seg = tracks[track].entries[startOffset].items[i].segment;
            byte imageIndex = tracks[track].entries[startOffset].items[i].image;

            int x = tracks[track].entries[startOffset].y;
            int u3 = segments[imageIndex][seg].width;
            int v3 = segments[imageIndex][seg].height;
            int iy = segments[imageIndex][seg].sourceY;
            int ix = segments[imageIndex][seg].sourceX;
            int sy = yy + states[track].extras;

            int sx;
            if (mirrored) {
                sx = (states[track].balls + x - xx) - u3;
            } else
                sx = xx + states[track].balls;

            boolean flipMode = mirrored;
            if (tracks[track].entries[startOffset].items[i].flipped)
                flipMode = !mirrored;

            if (!flipMode)
                ScreenPainter.drawSprite((images[imageIndex]), sx, sy, ix, iy, u3, v3, 0);
            else {
                ScreenPainter.drawSprite((images[imageIndex]), sx, sy, ix, iy, u3, v3, 2);
            }
        }
    }

    /** The track drawn at x, y (its offset stays there until the owner puts it back). */
    public final void draw(int track, int x, int y) {
        setOffsetXY(track, x, y);
        render(track);
    }

    public final int getSegmentLength(int track, int index) {
        if (isInvalid(track, index))
            return 0;
        int size = offsetTables[0].points[track][index];
        if (index > 0)
            size = size - offsetTables[0].points[track][index - 1];
        return size;
    }

    public final Rect getBounds(int track) {
        if (isOutOfRange(track))
            return null;
        Rect rect = new Rect();
        rect.x = 0;
        rect.y = 0;
        rect.width = tracks[track].rows;
        rect.height = tracks[track].depth;
        return rect;
    }

    public final int getFrame(int track) {
        if (isOutOfRange(track))
            return 0;
        return states[track].wickets;
    }

    public final int getStart(int track) {
        if (isOutOfRange(track))
            return 0;
        return states[track].score;
    }

    public final void resetIndex(int track) {
        if (isInvalid(track, 0)) {
            return;
        }
        states[track].wickets = 0;
    }

    public final int getFirstIndex() {
        if (isOutOfRange(0))
            return 0;
        return states[0].overs;
    }

    public final int getOffsetDiff(int track1, int track2) {
        int index1 = getFrame(track1);
        int index2 = getFrame(track2);
        int width1 = tracks[track1].entries[index1].width;
        int width2 = tracks[track2].entries[index2].width;
        return width2 - width1;
    }

    public final int getLastIndex(int i) {
        if (isOutOfRange(i)) {
            return 0;
        }
        return (tracks[i].columns - 1);
    }

    public final int getFrameCount(int i) {
        if (isOutOfRange(i)) {
            return 0;
        }
        return (tracks[i].columns);
    }

    public final int[] getOffsets(int track) {
        if (isOutOfRange(track)) {
            return null;
        }
        return lengthTables[track].values;
    }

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

    public final void start(int track, int startOffset, int arg1, int arg2) {
        if (isInvalid(track, startOffset))
            return;

        states[track].reset();

        int lastTrackOffset = startOffset - 1;
        if (lastTrackOffset < 0)
            lastTrackOffset = 0;

        enabled = true;
        active = true;

        clearOffsets(track);

        states[track].balls = arg1;
        states[track].extras = arg2;

        states[track].overs = lastTrackOffset;
        states[track].wickets = startOffset;
        states[track].score = startOffset;
        states[track].status = 1;
        applyFlags(states[track].status);

        if (lastTrackOffset == startOffset) {
            states[track].time = 0;
        } else {
            states[track].time = offsetTables[0].points[track][lastTrackOffset] + lengthTables[track].values[lastTrackOffset];
        }
    }

    public final void startWith(int track, int arg1, int arg2, byte status) {
        if (isInvalid(track, 0))
            return;
        states[track].reset();

        enabled = true;
        active = true;
        clearOffsets(track);

        states[track].balls = arg1;
        states[track].extras = arg2;
        states[track].overs = 0;
        states[track].wickets = 0;
        states[track].score = 0;
        states[track].status = status;
        applyFlags(states[track].status);
        states[track].time = 0L;
    }

    public final Point getOffset(int track) {
        Point point = new Point();
        if (isOutOfRange(track)) {
            return point;
        } else {
            point.x = states[track].balls;
            point.y = states[track].extras;
            return point;
        }
    }

    public final void setOffset(int track, Point arg1) {
        if (isOutOfRange(track)) {
            return;
        } else {
            states[track].balls = arg1.x;
            states[track].extras = arg1.y;
            return;
        }
    }

    public final void setOffsetXY(int track, int x, int y) {
        if (isOutOfRange(track)) {
            return;
        } else {
            states[track].balls = x;
            states[track].extras = y;
            return;
        }
    }

    public final boolean advance(long interval, int track) {
        boolean ret = false;

        if (enabled == false || isOutOfRange(track)) {
            return false;
        }

        int lastTrackOffset = states[track].wickets;
        int _x = lastTrackOffset;
        int _z = lastTrackOffset;
        int totalTracks = tracks[track].columns;

        applyFlags(states[track].status);

        states[track].time += interval;
        if (states[track].time >= offsetTables[0].points[track][_x] + lengthTables[track].values[_x]) {
            int _tx = _x + 1;

            for (; _tx < totalTracks; _tx++) {
                if (offsetTables[0].points[track][_tx] + lengthTables[track].values[_tx] >= states[track].time) {
                    ret = true;
                    _x = _tx;
                    states[track].wickets = _tx;
                    break;
                }

                if (_tx == (totalTracks - 1)) {
                    _x = _tx;
                    states[track].wickets = _tx;
                    states[track].time = offsetTables[0].points[track][states[track].wickets - 1] + lengthTables[track].values[states[track].wickets - 1];
                }
            }
        }
        if (looping && (states[track].wickets >= (tracks[track].columns - 1)) && states[track].time >= ((offsetTables[0].points[track][states[track].wickets]) + (lengthTables[track].values[states[track].wickets]))) {
            ret = true;

            _x = states[track].score;
            states[track].wickets = states[track].score;
            _z = totalTracks - 1;
            if (states[track].score == 0)
                states[track].time = 0;
            else
                states[track].time = offsetTables[0].points[track][states[track].score - 1] + lengthTables[track].values[states[track].score - 1];
        }
        states[track].overs = _z;
        if (_x != _z) {
            int onices = tracks[track].entries[_x].padding - tracks[track].entries[_z].padding;
            int extras = tracks[track].entries[_x].spacing - tracks[track].entries[_z].spacing;
            if (mirrored) {
                int offset = tracks[track].entries[_x].y - tracks[track].entries[_z].y;
                states[track].balls -= onices + offset;
            } else {
                states[track].balls += onices;
            }
            states[track].extras += extras;
        }
        return ret;
    }

    public final void rewindTo(int track, int index) {
        if (isInvalid(track, index))
            return;
        int frame = states[track].wickets;
        int prevFrame = states[track].overs;
        if (frame - prevFrame > 1 && prevFrame <= index && frame > index) {
            int onesPadding = tracks[track].entries[frame].padding - tracks[track].entries[prevFrame].padding;
            int onesSpacing = tracks[track].entries[frame].spacing - tracks[track].entries[prevFrame].spacing;
            if (mirrored) {
                int offset = tracks[track].entries[frame].y - tracks[track].entries[prevFrame].y;
                states[track].balls += onesPadding + offset;
            } else {
                states[track].balls -= onesPadding;
            }
            states[track].extras -= onesSpacing;

            states[track].wickets = index;
            states[track].overs = index - 1;
            if (index == 0)
                states[track].time = 0;
            else
                states[track].time = offsetTables[0].points[track][index - 1] + lengthTables[track].values[index - 1];

            int zeroesPadding = tracks[track].entries[index].padding - tracks[track].entries[prevFrame].padding;
            int zeroesSpacing = tracks[track].entries[index].spacing - tracks[track].entries[prevFrame].spacing;
            if (mirrored) {
                int offset = tracks[track].entries[index].y - tracks[track].entries[prevFrame].y;
                states[track].balls -= zeroesPadding + offset;
            } else {
                states[track].balls += zeroesPadding;
            }
            states[track].extras += zeroesSpacing;
        }
    }

    public final boolean isFinished(int track) {
        if (isOutOfRange(track))
            return false;
        if (states[track].wickets >= tracks[track].columns - 1 && states[track].time >= offsetTables[0].points[track][states[track].wickets] + lengthTables[track].values[states[track].wickets]) {
            return true;
        }
        return false;
    }

    public final Rect getDiff(int track, int index1, int index2) {
        Rect diff = new Rect();
        if (isInvalid(track, index1))
            return diff;
        if (isInvalid(track, index2))
            return diff;
        if (index1 != index2) {
            diff.x = tracks[track].entries[index1].padding - tracks[track].entries[index2].padding;
            diff.y = tracks[track].entries[index1].spacing - tracks[track].entries[index2].spacing;
            diff.width = tracks[track].entries[index1].y - tracks[track].entries[index2].y;
            diff.height = tracks[track].entries[index1].width - tracks[track].entries[index2].width;
        }
        return diff;
    }

    public final Rect getFrameRect(int track, int index) {
        Rect point = new Rect();

        if (isInvalid(track, index))
            return point;

        point.x = tracks[track].entries[index].padding;
        point.y = tracks[track].entries[index].spacing;
        point.width = tracks[track].entries[index].y;
        point.height = tracks[track].entries[index].width;

        return point;
    }

    public final void suspend() {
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
        suspend();
        releaseData();
    }

    private void releaseData() {
        int jx, ux;
        int tabWell = count;

        if (sharedData) {
            tracks = null;
            offsetTables = null;
            segments = null;
        }
        if (tracks != null) {
            for (jx = 0; jx < tabWell; jx++) {
                if (tracks[jx] == null)
                    continue;
                int row = tracks[jx].columns;
                for (ux = 0; ux < row; ux++) {
                    if (tracks[jx].entries[ux] != null && tracks[jx].entries[ux].items != null) {
                        tracks[jx].entries[ux].items = null;
                    }
                }
                tracks[jx].columns = 0;
                if (tracks[jx].entries != null) {
                    tracks[jx].entries = null;
                }
            }
            tracks = null;
        }
        if (states != null) {
            int bauk = states.length;
            for (ux = 0; ux < bauk; ux++) {
                if (states[ux] == null)
                    continue;
                states[ux] = null;
            }

            states = null;
        }
        if (offsetTables != null) {
            for (ux = 0; ux < scales.length; ux++) {
                if (offsetTables[ux] == null)
                    continue;
                for (jx = 0; jx < tabWell; jx++) {
                    if ((offsetTables[ux]).points[jx] == null)
                        continue;
                    (offsetTables[ux]).points[jx] = null;
                }
            }
            for (ux = 0; ux < scales.length; ux++) {
                if (offsetTables[ux] == null)
                    continue;
                if ((offsetTables[ux]).points == null)
                    continue;
                (offsetTables[ux]).points = null;
            }
            for (ux = 0; ux < scales.length; ux++) {
                if (offsetTables[ux] == null)
                    continue;

                offsetTables[ux] = null;
            }

            offsetTables = null;
        }
        if (lengthTables != null) {

            for (jx = 0; jx < tabWell; jx++) {
                if (lengthTables[jx] == null)
                    continue;
                if ((lengthTables[jx]).values == null)
                    continue;
                (lengthTables[jx]).values = null;
            }
            lengthTables = null;
        }
        if (segments != null) {
            int leg = segments.length;
            for (ux = 0; ux < leg; ux++) {
                if (segments[ux] == null)
                    continue;
                segments[ux] = null;
            }

            segments = null;
        }
        count = 0;
        sharedData = false;
    }

    private void initFields() {
        count = 0;
        layerCount = 0;
        segments = null;
        tracks = null;
        offsetTables = null;
        lengthTables = null;
        states = null;
        mirrored = false;
        enabled = true;
        active = true;
    }

    public final void setFlags(int track, byte flags) {
        if (isOutOfRange(track)) {
            return;
        }
        if ((flags & 0x1) == 1) {
            states[track].status |= 1;
            states[track].status &= ~8;
        } else if ((flags & 0x8) == 8) {
            states[track].status |= 8;
        }

        if ((flags & 0x10) == 16) {
            states[track].status &= ~6;
            states[track].status |= 0x10;
        } else {
            if ((flags & 0x2) == 2) {
                states[track].status |= 2;
            }

            if ((flags & 0x4) == 4) {
                states[track].status |= 4;
            }
        }
        applyFlags(states[track].status);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(boolean running) {
        this.active = running;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void shareFrom(Sequencer other) {
        suspend();
        images = other.images;
        sharedImages = true;
    }

    public final void copyFrom(Sequencer other) {
        initFields();
        releaseData();
        this.layerCount = other.layerCount;
        this.count = other.count;
        this.segments = other.segments;
        this.tracks = other.tracks;
        this.offsetTables = other.offsetTables;
        this.sharedData = true;
        this.states = new StateSnapshot[count];
        for (int ix = 0; ix < count; ix++) {
            this.states[ix] = new StateSnapshot();
        }

        this.lengthTables = new IntArrayBox[count];
        for (int jx = 0; jx < count; jx++) {
            this.lengthTables[jx] = new IntArrayBox();
            int columns = tracks[jx].columns;
            this.lengthTables[jx].values = new int[columns];
            for (int ux = 0; ux < columns; ux++)
                this.lengthTables[jx].values[ux] = 0;
        }
    }

    public final void cloneFrom(Sequencer other) {
        release();
        initFields();
        layerCount = other.layerCount;
        count = other.count;
        segments = other.segments;
        images = other.images;
        tracks = other.tracks;
        offsetTables = other.offsetTables;
        sharedImages = sharedData = true;
        states = new StateSnapshot[count];
        for (int ix = 0; ix < count; ix++) {
            states[ix] = new StateSnapshot();
        }

        lengthTables = new IntArrayBox[count];
        for (int jx = 0; jx < count; jx++) {
            lengthTables[jx] = new IntArrayBox();
            int columns = tracks[jx].columns;
            lengthTables[jx].values = new int[columns];
            for (int ux = 0; ux < columns; ux++)
                lengthTables[jx].values[ux] = 0;
        }
    }

    private boolean isInvalid(int i, int j) {
        if (i < 0 || i >= count)
            return true;

        if (j >= 0 && j < tracks[i].columns)
            return false;
        return true;
    }

    public final boolean isOutOfRange(int l) {
        if (l < 0 || l >= count)
            return true;

        return false;
    }

    private void clearOffsets(int trackNo) {
        if (isOutOfRange(trackNo))
            return;
        int len = tracks[trackNo].columns - 1;
        for (; len >= 0; len--) {
            lengthTables[trackNo].values[len] = 0;
        }
    }
}
