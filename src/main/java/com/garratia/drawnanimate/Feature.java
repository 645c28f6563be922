package com.garratia.drawnanimate;

/**
 * The features a free user gets only in part (FeatureGateUtils).
 */
public enum Feature {
    PROJECT,
    GIF
}
