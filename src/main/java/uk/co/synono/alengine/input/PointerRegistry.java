/*
 * Keeps a list of Pointers, filled through registerPointerInput, which both adds new ids and
 * updates known ones. Every lookup scans the list in order.
 */
package uk.co.synono.alengine.input;

import java.util.ArrayList;

import uk.co.synono.alengine.geom.Vector;

public class PointerRegistry {

    private ArrayList<Pointer> pointers;

    public PointerRegistry() {
        this.pointers = new ArrayList<Pointer>();
    }

    /**
     * Example: a first call with id 2 appends a new Pointer, and a later call with id 2 moves that
     * same Pointer and returns it, so the list holds one entry per id.
     */
    public Pointer registerPointerInput(float x, float y, int id) {
        for (Pointer pointer : pointers) {
            if (pointer.getId() == id) {
                pointer.updatePosition(x, y);
                return pointer;
            }
        }
        Pointer pointer = new Pointer(new Vector(x, y), id);
        pointers.add(pointer);
        return pointer;
    }

    public void unregisterPointerInput(int id) {
        for (Pointer pointer : pointers) {
            if (pointer.getId() == id) {
                pointers.remove(pointer);
                // The loop must stop right after the removal, because iterating an ArrayList
                // further after remove throws ConcurrentModificationException. An unknown id does
                // nothing.
                break;
            }
        }
    }

    /**
     * Pointer defines no equals, so this matches only the same object, not another Pointer with
     * the same id.
     */
    public boolean isRegistered(Pointer pointer) {
        return pointers.contains(pointer);
    }

    public Pointer get(int index) {
        return pointers.get(index);
    }

    public Pointer getById(int id) {
        for (Pointer pointer : pointers) {
            if (pointer.getId() == id) {
                return pointer;
            }
        }
        // Returns null when no pointer has this id.
        return null;
    }

    public int size() {
        return pointers.size();
    }

}
