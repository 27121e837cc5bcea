package lib.media.render;

/**
 * The movie transitions; GlUtils.buildEffectChain builds the movie by ordinal.
 */
public enum TransferType {
    /**
     * The order is part of the contract: inserting or reordering constants changes the transition
     * an ordinal builds.
     */
    THAW, SCALE, SCALE_TRANS, WINDOW, HORIZONTAL_TRANS, VERTICAL_TRANS, GRADIENT, TEST
}
