package unnamed;

// One menu of a ListMenu: its row count and selection, title, footer, soft keys, next and parent menu.
public final class RowState {

    public int count;

    public int selection;

    public byte[] text;

    public int headerId;

    public int labelWidth;

    public int footerId;

    public int leftSoftKey;

    public int rightSoftKey;

    public int nextMenu;

    public int parentMenu;

    public RowState() {
        reset();
    }

    public final void reset() {
        count = 0;
        selection = 0;
        text = null;
        headerId = -1;
        labelWidth = 0;
        footerId = -1;
        leftSoftKey = -1;
        rightSoftKey = -1;
        nextMenu = -1;
        parentMenu = -1;
    }
}
