/*
 * Swing layout and keyboard helpers. setDefaultButtons binds Enter and Escape on buttons to one
 * shared static action, which clicks the button. showPopupMenu shifts a popup so it stays inside
 * the bounds of its topmost ancestor. The centering methods place a component at the middle of the
 * screen, or over a target or its outermost JViewport. setPreferredSizeofButtons gives a button
 * group one common width.
 */
package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

/**
 * 屏幕UI 工具类，实现一些功能方法，供项目中公共调用<br>
 */
public class ScreenUIToolKit {

  /**
   * 定义缺省的按钮按钮 .
   * 
   * @param defaultButton_ 缺省按钮
   * @param escapeButton_ 退出按钮
   */
  public static void setDefaultButtons( AbstractButton defaultButton_, AbstractButton escapeButton_ ) {
    // WHEN_IN_FOCUSED_WINDOW lets the key fire while anything in the button's window has focus.
    // Both keys map to the same ActionMapKey and action, which tells them apart by whether the
    // button's map holds enterKeyStroke.
    if ( defaultButton_ != null ) {
      InputMap inputMap = defaultButton_.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
      inputMap.put( enterKeyStroke, ActionMapKey );
      defaultButton_.getActionMap( ).put( ActionMapKey, action );
    }
    if ( escapeButton_ != null ) {
      InputMap inputMap = escapeButton_.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
      inputMap.put( escapeKeyStroke, ActionMapKey );
      escapeButton_.getActionMap( ).put( ActionMapKey, action );
    }
  }

  /**
   * A null or empty array is left alone. Example: preferred widths 60 and 95 both become
   * 95×height. Widths 50 and 70 are raised to MIN_WIDTH, 80.
   */
  public static void setPreferredSizeofButtons( JButton[] buttons, int height ) {
    if ( buttons == null || buttons.length == 0 ) {
      return;
    }
    boolean isEqual = false;
    int maxWidth = 0;
    int oldWidth = 0;
    for ( int i = buttons.length - 1; i >= 0; i-- ) {
      oldWidth = buttons[i].getPreferredSize( ).width;
      maxWidth = ( maxWidth <= oldWidth ? oldWidth : maxWidth );
    }
    maxWidth = ( maxWidth <= MIN_WIDTH ? MIN_WIDTH : maxWidth );
    for ( int i = buttons.length - 1; i >= 0; i-- ) {
      buttons[i].setPreferredSize( new Dimension( maxWidth, height ) );
    }
  }

  /**
   * 根据指定的位置显示弹出式菜单 .
   * 
   * @param popup_ 弹出式菜单
   * @param me_ 鼠标事件
   */
  public static void showPopupMenu( JPopupMenu popup_, MouseEvent me_ ) {
    int px = 0;
    int py = 0;
    int width = 0;
    int height = 0;
    Component c;
    Component root;
    Point rootLocation;
    Dimension parentSize;
    Insets insets;
    int margin;
    Dimension size;
    Point popupPos = null;

    px = me_.getX( );
    py = me_.getY( );

    // The popup is packed first so its size can be read. Before layout the size may still be zero,
    // hence the preferred-size fallback below.
    popup_.pack( );
    popup_.validate( );
    size = popup_.getSize( );
    width = size.width;
    height = size.height;

    // 布局尚未完成时改用首选尺寸
    if ( width == 0 || height == 0 ) {
      Dimension d = popup_.getPreferredSize( );
      width = d.width;
      height = d.height;
    }

    c = me_.getComponent( );
    root = c;
    // px and py are relative to this component's screen origin.
    popupPos = c.getLocationOnScreen( );

    // The topmost ancestor's screen rectangle is the area the popup is kept inside.
    while ( root.getParent( ) != null ) {
      root = root.getParent( );
    }
    rootLocation = root.getLocationOnScreen( );
    parentSize = root.getSize( );
    insets = null;

    if ( popup_.isBorderPainted( ) ) {
      insets = popup_.getBorder( ).getBorderInsets( popup_ );
    }
    Insets rootInsets = ( (Container) root ).getInsets( );
    margin = 1;
    // Each reserve is the popup border inset plus the root inset plus a 1-pixel margin.
    int bottomSpace = ( insets != null ? insets.bottom : 0 ) + rootInsets.bottom + margin;
    int rightSpace = ( insets != null ? insets.right : 0 ) + rootInsets.right + margin;
    // Only the bottom and right edges are tested. Example: popupPos.y=500, py=80, height=200,
    // bottomSpace=5, root y=0, height 700. Since 785>700, py becomes -5, opening just above the
    // component.
    if ( popupPos.y + py + height + bottomSpace > rootLocation.y + parentSize.height ) {
      py = rootLocation.y + parentSize.height - height - bottomSpace - popupPos.y;
    }
    if ( popupPos.x + px + width + rightSpace > rootLocation.x + parentSize.width ) {
      px = rootLocation.x + parentSize.width - width - rightSpace - popupPos.x;
    }

    // Showing relative to the event's component keeps px and py in the coordinates computed above.
    popup_.show( me_.getComponent( ), px, py );
  }

  /**
   * 在屏幕上居中定位一个组件 .
   * 
   * @param c_ 被居中定位的组件
   */
  public static void centerLocateToScreen( java.awt.Component c_ ) {
    if ( c_ == null )
      return;
    Toolkit tk = Toolkit.getDefaultToolkit( );
    Dimension dim = tk.getScreenSize( );

    // The component's current size is used, so it must already be sized. For example, 400×300 on a
    // 1920×1080 screen lands at (760,390).
    Dimension fdim = c_.getSize( );
    Point pt = new Point( );
    pt.x = (int) ( dim.getWidth( ) / 2 - fdim.getWidth( ) / 2 );
    pt.y = (int) ( dim.getHeight( ) / 2 - fdim.getHeight( ) / 2 );

    c_.setLocation( pt );
  }

  /**
   * 对组件进行居中定位(这里采用的都是屏幕上绝对位置的计算) .
   * 
   * @param c_ 被居中定位的组件
   * @param locateTarget_ 相对位置参考的目标
   */
  public static void centerLocate( Component c_, Container locateTarget_ ) {

    if ( c_ == null || null == locateTarget_ ) {
      return;
    }
    Container compParent = locateTarget_;
    Container parent = null;
    // The search starts at the target's parent, and later matches overwrite earlier ones. So the
    // outermost JViewport ancestor wins.
    Container tmpParent = compParent.getParent( );
    // 取最外层的 JViewport 作为参考目标
    while ( tmpParent != null ) {
      if ( tmpParent instanceof JViewport ) {
        parent = tmpParent;
      }
      tmpParent = tmpParent.getParent( );
    }
    if ( null == parent ) {
      parent = locateTarget_;
    }
    // getLocationOnScreen needs the reference container to be showing on screen.
    Point p = parent.getLocationOnScreen( );
    Point p1 = new Point( );
    // 计算相对位置在定位目标的中心点开始计算的
    p1.x = p.x + ( parent.getWidth( ) / 2 - c_.getWidth( ) / 2 );
    p1.y = p.y + ( parent.getHeight( ) / 2 - c_.getHeight( ) / 2 );

    c_.setLocation( p1 );
  }

  /**
   * The false argument makes the stroke fire on key press, not release.
   */
  static final KeyStroke enterKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false );

  // 按钮最小宽度
  private static final int MIN_WIDTH = 80;
  static final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );

  private static final String ENTER = "ENTER";

  private static final String ESCAPE = "ESCAPE";

  /**
   * This single key is shared by both bindings, so the Enter and Escape buttons resolve to the
   * same action.
   */
  static final String ActionMapKey = "ActionMapKey";

  /**
   * Action for button defaults. 按钮的默认 Action.
   */
  static final Action action = new AbstractAction( ) {
    public void actionPerformed( ActionEvent e_ ) {
      AbstractButton b = (AbstractButton) e_.getSource( );
      // Only a button holding the Enter binding has the focus check applied; the Escape button
      // always clicks.
      if ( b.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).get( enterKeyStroke ) != null ) {
        Container parent = b.getRootPane( ).getParent( );
        Component focusOwner = null;
        if ( parent != null ) {
          if ( parent instanceof Window ) {
            focusOwner = ( (Window) parent ).getFocusOwner( );
          }
          else if ( parent instanceof JInternalFrame ) {
            focusOwner = ( (JInternalFrame) parent ).getFocusOwner( );
          }
        }
        // 无焦点或焦点在多行文本组件上时，回车不触发缺省按钮
        if ( focusOwner == null || focusOwner instanceof TextArea || focusOwner instanceof JEditorPane || focusOwner instanceof JTextArea ) {
          // With no focus owner, or focus in a multi-line text component, Enter is left to that
          // component.
          return;
        }
      }
      // doClick(20) shows the button pressed for 20 ms and fires its action listeners.
      b.doClick( 20 );
    }
  };

}
