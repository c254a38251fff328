/* Stand-in for an R8-renamed AndroidX/kotlinx class (an unchecked "no such branch" error), which cannot be had here. */
package androidx.fragment.app;

public final class i0_2 extends IllegalStateException {
}
