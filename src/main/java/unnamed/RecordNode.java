package unnamed;

import zendavex.Record;

/**
 * node of a record history
 */
public final class RecordNode {

    /**
     * record value of this node
     */
    public Record record;
    /**
     * previous record in the sequence
     */
    public RecordNode previous;
    /**
     * next record in the sequence
     */
    public RecordNode next;
    /**
     * constructs a new node by given record
     * @param record value of this node
     */
    public RecordNode(Record record) {
        // previous and next stay null until the history links the node into its ring
        this.record = record;
    }
}
