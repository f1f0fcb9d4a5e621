package zendavex;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LineReader;
import unnamed.RecordHistory;
import unnamed.RecordNode;

/**
 * Pages through a dictionary split into numbered chunk resources, keeping a ring of windowSize
 * records in memory; pageStart and cursor are positions inside that ring window, pageHead and
 * selectedNode the matching nodes.
 */
public class En2FaDictionary {
    private String resourcePrefix;
    private int windowSize;
    private int maxRecordSize;
    private int pageSize;
    private String[] indexWords;
    private int[] indexOffsets;
    private int indexCount;
    private int totalWords;
    private InputStream currentStream;
    private int currentFile;
    private int wordNumber;
    private RecordHistory recordRing;
    private int pageStart;
    private int cursor;
    private RecordNode pageHead;
    private RecordNode selectedNode;
    private String[] displayWords;

    /**
     * Creates a new English-to-Persian dictionary instance with the specified
     * window size, page size, and resource file prefix.
     *
     * @param  viewport_size      maximum number of entries in the virtual view
     *                            window; must be larger than `page_size`
     * @param  page_size          number of entries to display per screen page;
     *                            must be greater than zero
     * @param  resource_prefix    prefix string for dictionary data resources
     *                            (index and data chunks)
     *
     * @throws IllegalArgumentException  if `page_size < 1` or
     *                                   `viewport_size <= page_size`
     * @throws En2FaException            if initialization fails due to read errors
     *                                   or corrupted data
     */
    public En2FaDictionary(int viewport_size, int page_size, String resource_prefix) {
        resourcePrefix = resource_prefix;
        try {
            initialize(viewport_size, page_size);
        } catch (IOException e) {
            throw new En2FaException();
        }
    }

    /**
     * Initializes the number of cached records, the number of dictionary entries on screen
     * and loads in the index file containing information about the dictionary chunks.
     *
     * @throws En2FaException If something goes wrong while loading in the index
     *     file or setting up the initial neighbor window.
     */
    private void initialize(int viewport_size, int page_size) throws IOException {
        // The window must hold at least one record beyond a page, so that windowSize - pageSize,
        // the lead-in above the page, is at least one.
        if (page_size < 1 || viewport_size <= page_size) {
            throw new IllegalArgumentException();
        }

        windowSize = viewport_size;
        pageSize = page_size;

        LineReader reader = new LineReader(
            getClass().getResourceAsStream(resourcePrefix + "index"),
            50
        );

        // The index resource starts with three count lines: total records, largest record size in
        // bytes, then the number of chunks.
        totalWords = Integer.parseInt(reader.readLine());
        maxRecordSize = Integer.parseInt(reader.readLine());
        indexCount = Integer.parseInt(reader.readLine());

        indexWords = new String[indexCount];
        indexOffsets = new int[indexCount];

        // Loads the first word and record offset of each chunk for quick lookup
        for (int i = 0; i < indexCount; i++) {
            String line = reader.readLine();
            // Each index line is the chunk's first word, a tab, then the record number of its
            // first record.
            int tabPosition = line.indexOf("\t");

            indexWords[i] = line.substring(0, tabPosition);
            indexOffsets[i] = Integer.parseInt(line.substring(tabPosition + 1));
        }

        reader.close();

        // Sets up a circular linked stack
        recordRing = new RecordHistory();

        for (int i = 0; i < windowSize; i++) {
            // Every record is presized to the largest record, so reading one should not need to
            // grow its buffer.
            recordRing.push(new Record(maxRecordSize));
        }

        displayWords = new String[pageSize];

        // Fills the window starting at the first record.
        seekToRecord(1);
    }

    /**
     * Locates the chunk file that contains a specified word.
     *
     * @param  needle           word to search for in the list of indexed chunk
     *                          boundaries
     * @return                  index of chunk that contains `needle`; if a
     *                          negative value is returned, the following
     *                          formula can be used to get the index:
     *                          `-return_value - 2`
     */
    private static int binarySearchWords(String[] haystack, String needle) {
        int low = 0;
        int high = haystack.length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int cmp = needle.compareTo(haystack[mid]);

            if (cmp > 0) {
                low = mid + 1;
            } else if (cmp < 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }

        // A miss returns -(insertion point + 1), so -result - 2 is the entry just before the
        // insertion point, the chunk whose range holds the needle. A miss before the first entry
        // gives -1.
        return -(low + 1);
    }

    /**
     * Locates the chunk file that contains the record at a specified
     * line offset.
     *
     * @param  offsets          list of chunk line offsets
     * @param  needle           line offset of record to search for
     * @return                  index of chunk that contains `needle`; if a
     *                          negative value is returned, the following
     *                          formula can be used to get the index:
     *                          `-return_value - 2`
     */
    private static int binarySearchOffsets(int[] offsets, int needle) {
        int low = 0;
        int high = offsets.length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = offsets[mid];

            if (needle > midVal) {
                low = mid + 1;
            } else if (needle < midVal) {
                high = mid - 1;
            } else {
                return mid;
            }
        }

        // Same encoding as the word search: for offsets {1, 500, 900} and needle 650, the
        // insertion point is 2, the result is -3, and -(-3) - 2 = 1 picks the chunk starting at
        // 500.
        return -(low + 1);
    }

    /**
     * Reads in a specified number of records from the open data stream and puts
     * them in the circular record history buffer.
     *
     * @throws En2FaException  If an error occurs while reading from the stream.
     *
     * @return  The last record that was read. Useful to call when
     *     `quantity = 1`, i.e., reading only one word.
     */
    private Record readRecords(int quantity) {
        try {
            Record record = null;

            while (quantity-- > 0) {
                // Each read overwrites the oldest record in the ring and then steps back, so the
                // ring is a sliding window over the dictionary.
                record = recordRing.current.record;

                // If the current chunk is exhausted, continues with the next one,
                // wrapping around to the first chunk after the last
                if (!record.readFrom(currentStream)) {
                    // After the last chunk the reading wraps to chunk 0, so paging past the end
                    // continues at the start of the dictionary.
                    openFile(currentFile == indexCount - 1 ? 0 : currentFile + 1);
                    record.readFrom(currentStream);
                }

                // openFile sets wordNumber to one less than the chunk's first record number, so
                // this increment gives each record its global number.
                record.recordNumber = ++wordNumber;

                recordRing.goBack();
            }

            // Null if `quantity <= 0`.
            return record;
        } catch (IOException e) {
            throw new En2FaException(e.getMessage());
        }
    }

    /**
     * Opens a specified chunk file.
     *
     * @param  index           position of chunk file to open
     * @throws En2FaException  if an error occurs during file operations
     */
    private void openFile(int index) {
        try {
            if (currentStream != null) {
                currentStream.close();
            }

            currentStream = getClass().getResourceAsStream(
                resourcePrefix + index
            );

            currentFile = index;
            // This stays one less than the chunk's first record number until readRecords
            // increments it before numbering each record.
            wordNumber = indexOffsets[index] - 1;
        } catch (IOException e) {
            throw new En2FaException(e.getMessage());
        }
    }

    /**
     * Opens a chunk containing a specified word and creates a window of view.
     *
     * @param   word           word to seek
     * @throws  En2FaException if an error occurs while reading the chunk
     */
    public void gotoWord(String word) {
        int tmpIndex;

        if ((tmpIndex = binarySearchWords(indexWords, word)) < 0) {
            // -1 means the word sorts before the first chunk's first word, so the search starts in
            // chunk 0.
            tmpIndex = tmpIndex == -1 ?
                0 : -tmpIndex - 2;
        }

        openFile(tmpIndex);

        byte[] needle = word.getBytes();

        // Reads forward until the first headword not below the target, or the dictionary's last
        // record, leaving that record as the latest one read. Bytes come from the platform default
        // charset.
        while (readRecords(1).compareWordWith(needle) < 0 && wordNumber < totalWords) {
        }

        // When fewer than windowSize - 1 records of this chunk were read, the ring does not yet
        // hold enough lead-in, so the window is rebuilt by seeking.
        if (wordNumber - indexOffsets[currentFile] < windowSize - 1) {
            seekToRecord(wordNumber);
        } else {
            // The matched record becomes the top of the page, and the rest of the page is read
            // after it.
            selectedNode = pageHead = recordRing.current.previous;

            pageStart = cursor = (windowSize - pageSize);

            readRecords(pageSize - 1); // We already read one above
        }
    }

    /**
     * Seeks to a specified record and sets up a window view with it at the
     * top of the displayed page.
     *
     * @param  recordNumber    number of record to seek
     */
    private void seekToRecord(int recordNumber) {
        try {
            int offset;

            // Starts windowSize - pageSize records before the target so that they fill the lead-in
            // above the page. A result below 1 wraps to the end of the dictionary.
            if ((offset = recordNumber - (windowSize - pageSize)) < 1) {
                offset += totalWords;
            }

            int tmpIndex;

            if ((tmpIndex = binarySearchOffsets(indexOffsets, offset)) < 0) {
                tmpIndex = -tmpIndex - 2;
            }

            openFile(tmpIndex);
            // Skips from the chunk's first record to the wanted record inside this chunk.
            recordRing.current.record.skip(
                currentStream,
                offset - indexOffsets[tmpIndex]
            );

            wordNumber = offset - 1;

            // These records fill the lead-in. The page head is the node reached after them.
            readRecords(windowSize - pageSize);

            selectedNode = pageHead = recordRing.current;

            // The cursor starts on the page's first line.
            cursor = pageStart = (windowSize - pageSize);

            readRecords(pageSize);
        } catch (IOException e) {
            throw new En2FaException(e.getMessage());
        }
    }

    public void forward() {
        // The cursor is on the last buffered record, so one more record has to be read.
        if (cursor == windowSize - 1) {
            advancePage(1);
        } else {
            cursor++;

            selectedNode = selectedNode.next;

            // The page scrolls by one line once the cursor moves below its bottom line.
            if (cursor - pageStart >= pageSize) {
                pageStart++;

                pageHead = pageHead.next;
            }
        }
    }

    public void backward() {
        // The cursor is on the first buffered record, so the window is rebuilt from an earlier
        // record.
        if (cursor == 0) {
            retreatPage(1);
        } else {
            cursor--;

            selectedNode = selectedNode.previous;

            if (cursor < pageStart) {
                pageStart--;

                pageHead = pageHead.previous;
            }
        }
    }

    /**
     * Advances one page downward in the virtual window of view.
     */
    public void pageDown() {
        advancePage(pageSize);
    }

    /**
     * Moves the display viewport downward.
     *
     * @param quantity  The number of lines to advance.
     */
    private void advancePage(int quantity) {
        int needed;

        // Counts how many lines of the new page would fall past the buffered window. Example:
        // windowSize 10, pageSize 4, pageStart 6, quantity 4 gives 4 records to read.
        if ((needed = pageStart + quantity + pageSize - windowSize) > 0) {
            readRecords(needed);

            // The newly read records shift the window, so the position only
            // moves by the part that was already buffered
            int shift = quantity - needed;

            pageStart += shift;
            cursor += shift;
        } else {
            pageStart += quantity;
            cursor += quantity;
        }

        // The nodes always move by the full quantity, even when the indices moved less, because
        // the new records were inserted into the ring ahead of the nodes.
        while (quantity-- > 0) {
            pageHead = pageHead.next;
            selectedNode = selectedNode.next;
        }
    }

    /**
     * Moves the display viewport upward.
     */
    public void pageUp() {
        retreatPage(pageSize);
    }

    /**
     * Moves the display viewport upward.
     *
     * @param quantity  The number of lines to retreat. If it reaches past the
     *     start of the buffered window, the window is rebuilt by seeking.
     */
    private void retreatPage(int quantity) {
        if (pageStart < quantity) {
            // Keeps the cursor's line within the page, so the selection returns to the same line
            // after the rebuild.
            int offset = cursor - pageStart;
            int record;

            // A record number below 1 wraps to the end of the dictionary, matching how forward
            // reading wraps.
            if ((record = pageHead.record.recordNumber - quantity) < 1) {
                record += totalWords;
            }

            seekToRecord(record);

            cursor += offset;

            while (offset-- > 0) {
                selectedNode = selectedNode.next;
            }
        } else {
            pageStart -= quantity;
            cursor -= quantity;

            while (quantity-- > 0) {
                pageHead = pageHead.previous;
                selectedNode = selectedNode.previous;
            }
        }
    }

    /**
     * Gets the display list as a string array containing the words in the
     * current viewport.
     *
     * @return  the headwords of the records currently in the viewport
     */
    public String[] getDisplayList() {
        RecordNode node = pageHead;

        // Fills and returns the same array on every call, so callers see its contents change on
        // later calls.
        for (int i = 0; i < pageSize; i++) {
            displayWords[i] = node.record.getWord();

            node = node.next;
        }

        return displayWords;
    }

    /**
     * Gets the translation of the word that is currently selected by the view
     * cursor.
     *
     * @return  byte representation of the selected word's translation in
     *          Persian
     */
    public byte[] getSelectedTranslation() {
        return selectedNode.record.getTranslation();
    }

    /**
     * Gets the index of the currently selected entry, starting at zero.
     *
     * @return  zero-based index of the currently selected entry
     */
    public int getSelectedIndex() {
        return cursor - pageStart;
    }

    /**
     * Gets the currently selected entry's headword.
     *
     * @return  Headword of the currently selected entry
     */
    public String getSelectedWord() {
        return selectedNode.record.getWord();
    }
}
