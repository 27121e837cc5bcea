package lib.media.render;

/**
 * The movie filters; MovieFilterView picks the filter by ordinal.
 */
public enum FilterType {
    /**
     * The order is part of the contract: inserting or reordering constants changes which filter an
     * ordinal selects.
     */
    NONE, CAMEO, GRAY, KUWAHARA, SNOW, LUT1, LUT2, LUT3, LUT4, LUT5
}
