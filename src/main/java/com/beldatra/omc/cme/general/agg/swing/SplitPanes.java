/*
 * Static helpers that keep divider positions of a JSplitPane in the pane's own client properties,
 * keyed by a private enum, so no extra fields are needed. A listener records the last positive
 * divider location. Memory/restore pairs save either the pixel location or the 0.0–1.0 proportions
 * of the current and last location, and put them back later, by default clearing what they read.
 * Reverse-mode getters and setters measure the location from the far end: the pane's height for
 * vertical splits and its width otherwise, minus the divider size.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/** Utility class for JSplitPane. */
public final class SplitPanes
{
    private SplitPanes() {}

    /** 分割条の位置を表すプロパティ値 */
    private static enum SplitPaneClientProperty
    {
        /** 分割条の位置(ピクセル単位) */
        DIVIDERLOCATION,
        /** 分割条の位置を表すプロポーション(0.0-1.0の範囲) */
        PROPORTIONAL_DIVIDERLOCATION,
        /** 分割条の前回位置を表すプロポーション(0.0-1.0の範囲) */
        PROPORTIONAL_LASTDIVIDERLOCATION,
        /**
         * Key under which the listener keeps the last positive location; read back by
         * getLastValidDividerLocation.
         */
        LAST_VALID_DIVIDERLOCATION
        ;
    };

    /** マウスでドラッグする等の操作で与えられた, ユーザの指定する分割条の有効な位置について,
     *  これが矛盾の無い安定な値であるようにする.
     *  このために,
     *  JSplitPaneの値変化イベントを監視し,
     *  有効な領域の仕切り位置の値のみを連続的にクライアント・プロパティに保管することにより実現する.
     *  (但し, 指定された位置が正である場合)
     */
    @SuppressWarnings("unchecked")
    public static void syncLastValidDividerLocation( final JSplitPane splitPane )
    {
        // Each call adds a new listener, so calling twice on the same pane registers two.
        splitPane.addPropertyChangeListener(
                new PropertyChangeListener(){
                    @Override
                    public void propertyChange( PropertyChangeEvent evt ){
                        // Every other property change on the pane also arrives here and is
                        // ignored.
                        if( ! JSplitPane.DIVIDER_LOCATION_PROPERTY.equals( evt.getPropertyName() ) )
                            return;
                        // The divider location property reports its new value as an Integer.
                        int location = (Integer)evt.getNewValue();
                        // Zero or negative locations are not stored, nor is any location while the
                        // divider size is 0, so the earlier valid value stays in place.
                        if( 0 < splitPane.getDividerSize() && 0 < location )
                            splitPane.putClientProperty( SplitPaneClientProperty.LAST_VALID_DIVIDERLOCATION, location );
                    }
                }
            );
    }
    /** 保管された最後の有効な分割条の位置を得る. 保管されていなければ-1を返す. */
    public static int getLastValidDividerLocation( JSplitPane splitPane )
    {
        // A missing key gives null, which fails the instanceof test and yields -1.
        Object prop = splitPane.getClientProperty( SplitPaneClientProperty.LAST_VALID_DIVIDERLOCATION );
        if( prop instanceof Integer ){
            return (Integer)prop;
        }
        return -1;
    }

    /** 分割条の位置をプロパティ経由で記憶する */
    public static void memoryDividerLocation( JSplitPane splitPane )
    {
        // Overwrites any earlier saved pixel value; restoreDividerLocation reads it back.
        splitPane.putClientProperty( SplitPaneClientProperty.DIVIDERLOCATION, splitPane.getDividerLocation() );
    }
    /** 分割条の位置を, プロパティに記憶していた値に設定しなおす */
    public static void restoreDividerLocation( JSplitPane splitPane ){
        // Clears the saved value after use.
        restoreDividerLocation( splitPane, false );
    }
    /** 分割条の位置を, プロパティに記憶していた値に設定しなおす */
    public static void restoreDividerLocation( JSplitPane splitPane, boolean remain )
    {
        Object prop = splitPane.getClientProperty( SplitPaneClientProperty.DIVIDERLOCATION );
        if( prop instanceof Integer ){
            // If nothing was saved, the location is left unchanged.
            splitPane.setDividerLocation( (Integer)prop );
            // Clearing makes a second restore do nothing until memoryDividerLocation runs again;
            // passing remain as true keeps the value for repeated restores.
            if( ! remain ) splitPane.putClientProperty( SplitPaneClientProperty.DIVIDERLOCATION, null );
        }
    }

    /** 分割条の位置をのプロポーションプロパティ値を記憶する */
    public static void memoryProportionalDividerLocation( JSplitPane splitPane )
    {
        // A negative location means the divider has not been placed yet; then both saved
        // proportions keep their earlier values.
        if( splitPane.getDividerLocation() < 0 ) return;
        // Both values are clamped ratios in 0.0–1.0, so the double setter of JSplitPane accepts
        // them on restore.
        splitPane.putClientProperty( SplitPaneClientProperty.PROPORTIONAL_DIVIDERLOCATION,
                getProportionalDividerLocation( splitPane ) );
        splitPane.putClientProperty( SplitPaneClientProperty.PROPORTIONAL_LASTDIVIDERLOCATION,
                getProportionalLastDividerLocation( splitPane ) );
    }
    /** 分割条の位置を, プロポーションプロパティに記憶していた値に設定しなおす */
    public static void restoreProportionalDividerLocation( JSplitPane splitPane ){
        restoreProportionalDividerLocation( splitPane, false );
    }
    /** 分割条の位置を, プロポーションプロパティに記憶していた値に設定しなおす */
    public static void restoreProportionalDividerLocation( JSplitPane splitPane, boolean remain )
    {
        Object prop = splitPane.getClientProperty( SplitPaneClientProperty.PROPORTIONAL_DIVIDERLOCATION );
        if( prop instanceof Double ){
            // JSplitPane converts the ratio to pixels from the pane's current size, so a pane
            // resized since saving gets the same ratio, not the same pixels.
            splitPane.setDividerLocation( (Double)prop );
            if( ! remain ) splitPane.putClientProperty( SplitPaneClientProperty.PROPORTIONAL_DIVIDERLOCATION, null );
        }
        // The last-location proportion is restored independently; either key may be missing.
        prop = splitPane.getClientProperty( SplitPaneClientProperty.PROPORTIONAL_LASTDIVIDERLOCATION );
        if( prop instanceof Double ){
            // Turned back into pixels by setProportionalLastDividerLocation, since JSplitPane has
            // no proportional setter for the last location.
            setProportionalLastDividerLocation( splitPane,(Double)prop );
            if( ! remain ) splitPane.putClientProperty( SplitPaneClientProperty.PROPORTIONAL_LASTDIVIDERLOCATION, null );
        }
    }

    /** 分割条の位置値経路設定用の値を得る. */
    public static int getDividerLocation( JSplitPane splitPane, boolean reverse ){
        // With reverse set, the result is measured from the far end; see
        // calcReversedDividerLocation.
        if( reverse ){
            // 基本経路の値を得る.
            return calcReversedDividerLocation( splitPane );
        }else{
            return splitPane.getDividerLocation();
        }
    }
    /** 分割条の位置を, 経路を指定しつつ設定する. */
    public static void setDividerLocation( JSplitPane splitPane, boolean reverse, int location ){
        if( reverse ){
            // Here location is measured from the far end and is converted before being applied.
            setReversedDividerLocation( splitPane, location );
        }else{
            splitPane.setDividerLocation( location );
        }
    }
    /** 右経路を基準としたDividerの位置を設定する. */
    public static void setReversedDividerLocation( JSplitPane splitPane, int location ){
        location = calcReversedDividerLocation( splitPane, location );
        splitPane.setDividerLocation( location );
    }
    /** 右経路を基準としたDividerの位置設定値を計算する. */
    public static int calcReversedDividerLocation( JSplitPane splitPane ){
        return calcReversedDividerLocation( splitPane, splitPane.getDividerLocation() );
    }
    /** 右経路を基準としたDividerの位置設定値を計算する. */
    public static int calcReversedDividerLocation( JSplitPane splitPane, int location ){
        int total = getDividerTotal( splitPane );
        // Gives the space left beyond the divider, measured from the far edge. Example: width 500,
        // divider size 10 and location 100 give 390. Applying the formula to 390 gives 100 again,
        // so the same method converts both ways.
        location = total - splitPane.getDividerSize() - location;
        return location;
    }

    /** 分割条の位置のプロポーションを計算する. */
    public static double getProportionalLastDividerLocation( JSplitPane splitPane ){
        return getProportionalDividerLocation( splitPane, true );
    }
    /** 分割条の位置のプロポーション値を, ちょっと不正確かもしれないが算出して適用する. */
    public static void setProportionalLastDividerLocation( JSplitPane splitPane, double proportion ){
        // The usable extent is the pane size minus the divider size, clamped at 0 so a tiny pane
        // cannot give a negative location.
        double total = getDividerTotal( splitPane );
        total -= splitPane.getDividerSize();
        if( total < 0 ) total = 0;
        // The cast truncates: width 500, divider size 10 and proportion 0.5 give 245.
        splitPane.setLastDividerLocation( (int)(total * proportion) );
    }
    /** 分割条の位置のプロポーションを計算する. */
    public static double getProportionalDividerLocation( JSplitPane splitPane ){
        return getProportionalDividerLocation( splitPane, false );
    }
    /** 分割条の位置のプロポーションを計算する. */
    private static double getProportionalDividerLocation( JSplitPane splitPane, boolean last )
    {
        double total = getDividerTotal( splitPane );
        total -= splitPane.getDividerSize();
        // A pane with no room left, unsized or smaller than the divider, yields 0.0 instead of
        // dividing by zero.
        if( total <= 0 ) return 0.0;
        double dividerLocation = (last)? splitPane.getLastDividerLocation() : splitPane.getDividerLocation();
        if( dividerLocation < 0 ) dividerLocation = 0.0;
        // Clamping keeps the ratio in 0.0–1.0. Location -1 gives 0.0, while width 500, divider
        // size 10 and location 245 give 0.5.
        if( dividerLocation > total ) dividerLocation = total;
        return  dividerLocation / total;
    }
    /** スプリットパーンの垂直・水平方向の分であるトータル幅を得る. */
    public static int getDividerTotal( JSplitPane splitPane ){
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, whose divider moves along the height; any
        // other orientation uses the width.
        return (0==splitPane.getOrientation())? splitPane.getHeight() : splitPane.getWidth();
    }

}
