// Stand-in for the RichText library's image settings (not served by any registry).
package com.zzhoujay.richtext;

public class ImageHolder {
    /** How a picture is scaled into its box; none keeps its own size. */
    public enum ScaleType {
        none
    }
}
