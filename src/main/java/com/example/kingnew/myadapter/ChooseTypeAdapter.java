package com.example.kingnew.myadapter;

/**
 * The customer add screen keeps a field of this type and never fills it: it has no member that a
 * caller uses.
 */
public class ChooseTypeAdapter {
}
