/*
 * Custom permission names are held as string constants in the nested permission class, so other
 * code can refer to a field instead of repeating the literal.
 */
package co.alvinor.www;

public final class Manifest {
  /**
   * Permission names are matched exactly, so each value must equal its declared permission
   * character for character.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="cn.sampleapp.www.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="co.sampleapp.www.permission.JPUSH_MESSAGE";
    public static final String MESSAGE="cn.sampleapp.www.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="cn.sampleapp.www.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="co.sampleapp.www.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="co.sampleapp.www.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="co.sampleapp.www.permission.PUSH_WRITE_PROVIDER";
  }
}
