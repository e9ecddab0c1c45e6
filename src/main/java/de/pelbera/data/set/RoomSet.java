package de.pelbera.data.set;

import de.pelbera.data.IRoom;

import java.util.HashMap;
import java.util.Map;

/**
 * The rooms of a subject's time intervals, counting how many intervals use each room (null for
 * intervals without a room).
 */
public class RoomSet {

    private final Map<IRoom, Integer> counts = new HashMap<IRoom, Integer>();

    /**
     * Counts one more use of the room, so it always returns true.
     */
    public synchronized boolean add(IRoom r) {
        counts.merge(r, 1, Integer::sum);
        return true;
    }
}
