package gl.render.photo;

/**
 * Why a photo could not be turned into a bitmap.
 */
public enum PhotoLoadError {
    /**
     * The only constant, so every failure reported with this enum is a decode failure.
     */
    DECODE_FAILED
}
