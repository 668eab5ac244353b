/*
 * Groups sizes under AspectRatio keys in a TreeMap. Each ratio holds its sizes in a TreeSet
 * ordered by area.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Camera sizes grouped by their aspect ratio.
 */
class SizeMap {
    private final TreeMap<AspectRatio, SortedSet<Size>> ratios = new TreeMap<>();

    /**
     * Adds the size under its ratio; returns false when it was there already.
     */
    public boolean add(Size size) {
        for (AspectRatio ratio : ratios.keySet()) {
            if (ratio.matches(size)) {
                // The size goes into the first ratio that matches it. TreeSet.add returns false
                // when an equal-area size is already in that set.
                return ratios.get(ratio).add(size);
            }
        }
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        // No existing ratio matched, so a new key is built from this size's own width and height.
        ratios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        ratios.remove(ratio);
    }

    public Set<AspectRatio> ratios() {
        // Returns a copy, so callers may remove ratios while iterating over it.
        return new TreeSet<>(ratios.keySet());
    }

    public SortedSet<Size> sizes(AspectRatio ratio) {
        // Returns the live set, or null for a ratio that has no entry.
        return ratios.get(ratio);
    }

    public void clear() {
        ratios.clear();
    }

    public boolean isEmpty() {
        return ratios.isEmpty();
    }
}
