package pl.droidsonroids.gif;

/**
 * Resource ids of the library's attributes and styleables.
 */
@SuppressWarnings({ "UnusedDeclaration", "MagicNumber" })
public final class R {

    /**
     * Styleable arrays and the indices of their attributes.
     */
    public static final class styleable {

        public static final int[] GifTextureView = { R.attr.gifSource, R.attr.isOpaque };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = { R.attr.freezesAnimation };
        public static final int GifView_freezesAnimation = 0;

        private styleable() {
        }
    }

    private R() {
    }

    /**
     * Attribute resource ids.
     */
    public static final class attr {

        public static final int freezesAnimation = 2130837641;

        public static final int gifSource = 2130837643;

        public static final int isOpaque = 2130837664;

        private attr() {
        }
    }
}
