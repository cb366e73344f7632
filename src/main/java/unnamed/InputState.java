/*
 * Parses tab-separated byte content into a table of cells once the stream is opened: onOpened
 * counts the fields on the first line, then reads the whole content field by field, storing each
 * non-empty field as a zero-terminated DataBuffer, and getCell returns a cell's bytes. The table
 * is indexed first by field position and then by line. clear releases every cell and runs before
 * parsing and on failure. Every path through onOpened closes the stream before returning.
 */
package unnamed;

public final class InputState extends StreamReader
{
    /**
     * Indexed as cells[field][line]; each inner array grows in steps of 100 lines.
     */
    private DataBuffer[][] cells = null;
    /**
     * rows is the field count of the first line and cols the number of lines read so far.
     */
    private int rows = 0;
    private int cols = 0;

    /**
     * Parses the tab-separated content into cells; quoted fields may
     * contain doubled quotes.
     */
    protected final boolean onOpened()
    {
        this.clear();
        this.seek(0, 0);

        // Count the fields of the first line
        int fields = 0;
        int count;
        while (true)
        {
            byte b;
            if ((b = this.readByte()) == 0)
            {
                count = 0;
                break;
            }
            // Every tab and the carriage return ending the line each count one field, so two tabs
            // then a carriage return give 3; content with no carriage return gives 0 and the parse
            // fails.
            if (b == 9 || b == 13)
            {
                ++fields;
            }
            if (b == 13)
            {
                count = fields;
                break;
            }
        }

        this.rows = count;
        boolean parsed;

        if (this.rows == 0)
        {
            parsed = false;
        }
        else
        {
            this.cols = 0;
            this.cells = new DataBuffer[this.rows][];
            this.seek(0, 0);

            // Parsing needs the whole content available at once; otherwise it returns false.
            if (this.available() == this.length)
            {
                int remaining = this.length;
                int capacity = 0;
                int[] consumed = new int[1];

                while (remaining > 0)
                {
                    // Each pass of this loop reads one line, assigning fields to positions 0 to
                    // rows - 1 in order; line breaks are not matched to positions, so every line
                    // is expected to hold as many fields as the first.
                    ++this.cols;
                    for (int j = 0; j < this.rows; ++j)
                    {
                        if (this.cols > capacity)
                        {
                            if (this.cells[j] == null)
                            {
                                this.cells[j] = new DataBuffer[capacity + 100];
                            }
                            else
                            {
                                DataBuffer[] grown = new DataBuffer[capacity + 100];
                                System.arraycopy(this.cells[j], 0, grown, 0, capacity);
                                this.cells[j] = grown;
                            }
                        }

                        int slot = this.cols - 1;
                        int read = 0;
                        int quotes = 0;
                        DataBuffer cell;

                        // Read one cell up to the next tab or line end
                        while (true)
                        {
                            byte b;
                            if ((b = this.readByte()) == 0)
                            {
                                consumed[0] = 0;
                                cell = null;
                                break;
                            }

                            ++read;

                            // Quotes are counted but do not hide tabs or line ends; they only
                            // select the unquoting copy below.
                            if (b == 34)
                            {
                                ++quotes;
                                continue;
                            }

                            int skip;
                            if (b == 13)
                            {
                                // A carriage return also consumes the byte after it, counted in
                                // read, so this field's terminator is 2 bytes long.
                                ++read;
                                this.seek(2, 1);
                                skip = 2;
                            }
                            else
                            {
                                if (b != 9)
                                {
                                    continue;
                                }
                                skip = 1;
                            }

                            consumed[0] = read;

                            // A field with no bytes before its terminator stays a null cell.
                            if (read - skip == 0)
                            {
                                cell = null;
                            }
                            else
                            {
                                // Rewinds to the field start to copy it; seek(2, n) is used
                                // throughout to step n bytes from the current position.
                                this.seek(2, -read);
                                (cell = new DataBuffer()).bytes = new byte[read - skip + 1];

                                if (quotes != 0)
                                {
                                    // A quote is dropped unless the byte before it was a dropped
                                    // quote, so a doubled quote keeps one: the field "a""b"
                                    // becomes a"b.
                                    byte previous = 0;
                                    cell.length = 0;

                                    for (int k = 0; k < read - skip; ++k)
                                    {
                                        byte c;
                                        if ((c = this.readByte()) == 34 && (c != 34 || previous != 34))
                                        {
                                            previous = c;
                                        }
                                        else
                                        {
                                            cell.bytes[cell.length++] = c;
                                            previous = 0;
                                        }
                                    }
                                }
                                else
                                {
                                    cell.length = read - skip;
                                    this.read(cell.bytes, cell.length);
                                }

                                cell.bytes[cell.length] = 0;
                                // Steps over the terminator so the next read starts at the next
                                // field.
                                this.seek(2, skip);
                            }
                            break;
                        }

                        this.cells[j][slot] = cell;
                        // readByte returning 0 mid-field ends the parse as a failure and discards
                        // everything read, so the last field must also end with a tab or line end.
                        if (consumed[0] == 0)
                        {
                            this.clear();
                            parsed = false;
                            this.close();
                            return parsed;
                        }
                        // The loop ends once the bytes of all fields, terminators included, add up
                        // to the content length.
                        remaining -= consumed[0];
                    }

                    if (this.cols > capacity)
                    {
                        capacity += 100;
                    }
                }

                this.close();
                parsed = true;
            }
            else
            {
                parsed = false;
            }
        }

        this.close();
        return parsed;
    }

    private void clear()
    {
        if (this.cells != null)
        {
            for (int i = 0; i < this.rows; ++i)
            {
                if (this.cells[i] != null)
                {
                    for (int j = 0; j < this.cols; ++j)
                    {
                        if (this.cells[i][j] != null)
                        {
                            this.cells[i][j].release();
                        }
                        this.cells[i][j] = null;
                    }
                    this.cells[i] = null;
                }
            }
            this.cells = null;
        }
        this.rows = 0;
        this.cols = 0;
    }

    /**
     * Indices are field then line and are not range-checked; an empty field gives null.
     */
    public final Object getCell(int row, int col)
    {
        return (this.cells != null && this.cells[row] != null && this.cells[row][col] != null)
            ? this.cells[row][col].bytes : null;
    }
}
