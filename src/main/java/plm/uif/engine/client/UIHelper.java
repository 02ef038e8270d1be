/*
 * Shared UI constants for fonts, colours, string keys and the default dialog size, plus a factory
 * for title bars with a fixed preferred size.
 */
package plm.uif.engine.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import plm.uif.engine.client.controls.TitleBar;

/**
 * 工具类 Name:UIHelper
 */
public class UIHelper {
  /**
   * Both fonts use the logical "Dialog" family at 12 points, one plain and one bold, so they map
   * to a platform font at runtime.
   */
  public final static Font ST12 = new Font("Dialog", Font.PLAIN, 12);
  public final static Font Font12B = new Font("Dialog", Font.BOLD, 12);
  public final static Color TEXTCOLOR = new Color(48, 70, 110);//$NON-NLS-1$
  public final static Color TEXTCOLOR_LOST = new Color(150, 150, 150);//$NON-NLS-1$
  public final static Color FRAMECOLOR = new Color(98, 140, 97);//$NON-NLS-1$
  public final static Color TBC1 = new Color(239, 243, 249);
  public final static Color TBC2 = new Color(220, 229, 241);
  public final static Color TBC3 = new Color(187, 206, 229);
  public final static Color TBC4 = new Color(221, 232, 242);
  /**
   * These string constants are key names; their text must stay exactly as written for lookups that
   * use them to match.
   */
  public final static String TYPE = "type";
  public final static String CONTEXT = "context"; 
  public final static String OID="oid";//$NON-NLS-1$
  public final static String FORM="form";//$NON-NLS-1$
  public final static String TABLE="table";//$NON-NLS-1$
  public final static String SHOW_DETAIL="showDetial";//$NON-NLS-1$
  public final static String T_OID="T_OID";//$NON-NLS-1$
  public final static String F_OID="F_OID";//$NON-NLS-1$
  
  /**
   * Default dialog size in pixels: 700 wide by 500 high.
   */
  public final static int DIALOG_DEFAULT_WIDTH=700;
  public final static int DIALOG_DEFAULT_HEIGHT=500;
  
  public static TitleBar getTitleBar(String text, String icon) {
    TitleBar tb = new TitleBar(text, icon);
    // The height of 25 pixels fixes the bar's preferred height; layout managers may still stretch
    // the 100-pixel preferred width.
    tb.setPreferredSize(new Dimension(100, 25));
    return tb;
  }

}
