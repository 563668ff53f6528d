/* Stand-in for androidx.room:room-rxjava2 2.2.x (see RxRoom.java): a Single query that found no row. */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
