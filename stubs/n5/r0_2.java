/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

/** A pigeon message with public fields. */
public class r0_2 {
  public Long a;
  public String b;
  public String c;
  public String d;
  public String e;
  public String f;
  public String g;
}
