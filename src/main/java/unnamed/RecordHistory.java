package unnamed;

import zendavex.Record;

/**
 * holds record history
 */
public final class RecordHistory {

    /**
     * current record in the history
     */
    public RecordNode current;
    /**
     * push a new record to the history
     * @param record record to push
     */
    public final void push(Record record) {
      // the first node links to itself both ways, so the history is a circular list with no null
      // links
      if(current == null) {
          current = new RecordNode(record);
          current.previous = current;
          current.next = current;
          return; 
      }
      RecordNode newNode = new RecordNode(record);
      // the new node is spliced in just before current, which keeps the ring closed
      newNode.next = current;
      newNode.previous = current.previous;
      current.previous = newNode;
      newNode.previous.next = newNode;
      current = newNode;
    }
    /**
     * go to the record pushed before current, which follows it along next
     */
    public final void goBack() {
        // throws NullPointerException when nothing has been pushed yet; on a single record it
        // stays on that record
        current = current.next;
        return;
    }
}
