// Stand-in for the RichText library's link-tap callback (not served by any registry).
package com.zzhoujay.richtext.callback;

/** Return true when the link is handled; false lets it open as a normal link. */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
