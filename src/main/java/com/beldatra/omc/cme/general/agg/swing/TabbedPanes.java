/*
 * Brings a chosen tab of a JTabbedPane into view by scrolling the tab strip's viewport, found
 * among the pane's children, to the tab's bounds widened to the pane's width.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.JViewport;

/** Utility class for JTabbedPane. */
public final class TabbedPanes
{
    private TabbedPanes() {}

    /** 指定されたインデックスのタブをビューポート上で可視の状態にする.
     *  @param tabbedPane {@link JTabbedPane}
     *  @param index タブのインデックス
     */
    public static void scrollTabToVisible( JTabbedPane tabbedPane, int index )
    {
        JViewport tabViewport = null;
        for( Component comp : tabbedPane.getComponents() ){
            // The viewport is matched by component name alone; if no child carries that name,
            // nothing is scrolled.
            if( "TabbedPane.scrollableViewport".equals( comp.getName() ) ){
                tabViewport = (JViewport)comp;
                break;
            }
        }
        if( null == tabViewport ){
            // スクロール可能なタブ領域が無い場合
            return;
        }

        Dimension size = new Dimension( tabbedPane.getSize() );
        Rectangle rect = new Rectangle( tabbedPane.getBoundsAt( index ) );
        // Pane width 400 and tab width 80 grow the rectangle by 160 per side to 400 wide, with
        // height unchanged, so room around the tab scrolls into view too.
        rect.grow( (size.width-rect.width)/2, 0 );

        // タブ領域のビューポートを直接スクロールする
        tabViewport.scrollRectToVisible( rect );
    }

}
