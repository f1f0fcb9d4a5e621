package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this class reads lines from an input stream
 */
public final class LineReader {

    private InputStream input;
    private ByteArrayOutputStream buffer;
    /**
     * instantiates new line reader
     * @param input input stream for reading
     * @param capacity initial capacity for buffer
     */
    public LineReader(InputStream input, int capacity) {
        buffer = new ByteArrayOutputStream(capacity);
        this.input = input;
    }

    /**
     * reads a line from the input stream
     * @return a line from input stream, null if there are no more lines in inpstream
     * @throws IOException
     */
    public final String readLine() throws IOException {
        // one buffer is reused for every line, so it must be cleared before reading
        buffer.reset();
        int readByte;
        while(true) {
            readByte = input.read();
            // the newline is dropped and a carriage return is kept in the returned line
            if(readByte == '\n')
                return buffer.toString();
            if(readByte == -1)
            {
                // a final line without a newline is still returned, but an empty line at end of
                // stream gives null
                if(buffer.size() > 0)
                    return buffer.toString();
                else 
                    return null;
            }
            // bytes are buffered raw and decoded with the platform default encoding by toString
            buffer.write(readByte);
        }
    }
    /**
     * closes this line reader
     * @throws IOException
     */
    public final void close() throws IOException {
        input.close();
        buffer.close();
    }
}
