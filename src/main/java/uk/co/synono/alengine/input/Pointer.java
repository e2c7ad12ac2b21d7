/*
 * Records one touch point: its position, an id, an in-use flag that starts false, and its creation
 * time, from which getAge measures elapsed milliseconds.
 */
package uk.co.synono.alengine.input;

import uk.co.synono.alengine.geom.Vector;

public class Pointer {

    protected Vector position;
    protected boolean inUse;
    protected long created;
    protected int id;

    /**
     * The given Vector is stored as it is, not copied.
     */
    public Pointer(Vector position, int id) {
        setPosition(position);
        setInUse(false);
        created = System.currentTimeMillis();
        setId(id);
    }

    public Pointer(float x, float y, int id) {
        setPosition(new Vector(x, y));
        setInUse(false);
        created = System.currentTimeMillis();
        setId(id);
    }

    public Vector getPosition() {
        return position;
    }

    public void setPosition(Vector position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Calls set on the existing Vector instead of replacing it, so the object returned by
     * getPosition stays the same.
     */
    public void updatePosition(float x, float y) {
        position.set(x, y);
    }

    /**
     * Wall-clock milliseconds since construction, so a change to the system clock shifts the
     * result.
     */
    public long getAge() {
        return System.currentTimeMillis() - created;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public boolean isInUse() {
        return inUse;
    }

}
