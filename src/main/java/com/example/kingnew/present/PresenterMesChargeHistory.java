package com.example.kingnew.present;

/**
 * The presenter type of the ID-check history screen, which loads its pages itself.
 */
public interface PresenterMesChargeHistory {
}
