/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

/** A native WebViewClient that forwards its events through its proxy API. */
public class g3_2 {
  public static int c;
  public final e2_2 a;

  public g3_2(e2_2 api) {
    this.a = api;
  }
}
