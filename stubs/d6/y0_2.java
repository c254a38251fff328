/* Stand-in for a class of the in_app_purchase plugin: a handler's outcome with its error. */
package d6;

public class y0_2 {
  public final Throwable c;

  public y0_2(Throwable error) {
    this.c = error;
  }
}
