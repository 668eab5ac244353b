/*
 * Stand-in for com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener (not served).
 * Told the selected range whenever it changes (see CrystalRangeSeekbar).
 */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
