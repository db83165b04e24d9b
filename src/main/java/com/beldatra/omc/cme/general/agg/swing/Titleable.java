package com.beldatra.omc.cme.general.agg.swing;

/** 必ずしも"タイトル"の文字列を表現していなくてもOK.
 *  (Line境界のある)テキスト表現ができれば ...
 */
public interface Titleable
{
    /** このオブジェクトを文字列で記述する. */
    public String getTitle();
}
