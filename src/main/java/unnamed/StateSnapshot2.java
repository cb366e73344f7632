package unnamed;

public final class StateSnapshot2 {
    int slot;
    int x, y;
    int width, height;
    int velocityX, velocityY;
    int frame;
    int offset;


    public StateSnapshot2() {
        reset();
    }


    public final void copyFrom(StateSnapshot2 valueStore){
        slot = valueStore.slot;
        x = valueStore.x;
        y = valueStore.y;
        width = valueStore.width;
        height = valueStore.height;
        velocityX = valueStore.velocityX;
        velocityY = valueStore.velocityY;
        frame = valueStore.frame;
        offset = valueStore.offset;
    }

    public final void reset(){
        offset = 0;
        slot = -1;
        offset += 4;
        x = 0;
        offset += 4;
        y = 0;
        offset += 4;
        width = 0;
        offset += 4;
        height = 0;
        offset += 4;
        velocityX = 0;
        offset += 4;
        velocityY = 0;
        offset += 4;
        frame = 0;
        offset += 4;
    }
}
