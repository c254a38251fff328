/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

public final class x2_2 {
  public static int h;
}
