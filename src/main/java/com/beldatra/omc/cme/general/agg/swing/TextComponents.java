/*
 * Adds a cut, copy, paste, delete and select-all popup menu to text components across the
 * application. Once setup has been called, one toolkit-wide mouse listener sees every mouse event.
 * On a popup trigger over an enabled JTextComponent, it schedules a freshly built menu on the
 * event queue. Each menu item's action holds the text component and decides its own enabled state
 * from that component and the clipboard; teardown removes the listener again.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** 文字列入り力コンポーネントを扱うユーティリティクラス. */
public final class TextComponents
{
    private TextComponents() {}

    //- ContextMenuRecognizer
    /** コンテキストメニュー・ハンドラを登録する. */
    public static void setupContextMenuRecognizer()
    {
        // Registration is process-wide through the default Toolkit; teardownContextMenuRecognizer
        // undoes it with the same singleton.
        ContextMenuRecognizer.SINGLETON.setup();
    }
    /** コンテキストメニュー・ハンドラの登録を解除する. */
    public static void teardownContextMenuRecognizer()
    {
        ContextMenuRecognizer.SINGLETON.teardown();
    }
    /** コンテキストメニュー認識用の共通Swingイベントハンドラ. */
    private enum ContextMenuRecognizer
        implements AWTEventListener
    {
        /**
         * There is one shared instance, so the object removed in teardown is the same one added in
         * setup.
         */
        SINGLETON;

        /** Swingコンポーネントによるコンテキストメニューの手続きを, フレームワークに登録する. */
        public void setup()
        {
            // The mask delivers presses, releases, clicks and enter/exit events of every
            // component, so eventDispatched filters them itself.
            Toolkit.getDefaultToolkit().addAWTEventListener( this, AWTEvent.MOUSE_EVENT_MASK );
        }
        /** Swingコンポーネントによるコンテキストメニューの手続きの, フレームワーク登録を抹消する. */
        public void teardown()
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener( this );
        }
        @Override
        public void eventDispatched( AWTEvent evt )
        {
            if( ! (evt instanceof MouseEvent) ) return;
            final MouseEvent mouseEvt = (MouseEvent)evt;
            // Whether a press or a release is the trigger depends on the platform; checking every
            // event covers both.
            if( ! mouseEvt.isPopupTrigger() ) return;
            Component originator = mouseEvt.getComponent();
            if( null == originator ) return;
            // The event source may be a container, so the component actually under the pointer is
            // looked up from the event coordinates.
            Component comp = SwingUtilities.getDeepestComponentAt( originator, mouseEvt.getX(), mouseEvt.getY() );
            if( null == comp || ! comp.isEnabled() ) return;
            if( ! (comp instanceof JTextComponent) ) return;
            final JTextComponent txtComp = (JTextComponent)comp;
            // Deferred to a later event-queue turn, so the check at its start sees any menu opened
            // while the current event is processed.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    // 既に他のメニューが表示中なら何もしない
                    if( 0 < MenuSelectionManager.defaultManager().getSelectedPath().length ) return;
                    // Converts the click point from the source's coordinates into the text
                    // component's, where the menu is shown.
                    Point pos = SwingUtilities.convertPoint( mouseEvt.getComponent(), mouseEvt.getPoint(), txtComp );
                    JPopupMenu contextMenu = TextComponents.buildGeneralContextMenu( txtComp );
                    contextMenu.show( txtComp, pos.x, pos.y );
                }
            });
        }
    }

    //- Construction
    /** JTextComponentの汎用ActionによるJPopupMenuを生成する. */
    public static JPopupMenu buildGeneralContextMenu( JTextComponent txtComp ){
        // A new menu with new actions is built per request, so each item's enabled state is taken
        // from the component at that moment.
        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add( new TextComponents.CutAction( txtComp ) );
        contextMenu.add( new TextComponents.CopyAction( txtComp ) );
        contextMenu.add( new TextComponents.PasteAction( txtComp ) );
        contextMenu.add( new TextComponents.DeleteAction( txtComp ) );
        contextMenu.addSeparator();
        contextMenu.add( new TextComponents.SelectAllAction( txtComp ) );
        return contextMenu;
    }
    /** コンテキストメニューの切り取りAction. */
    private static class CutAction
        extends AbstractAction
    {
        private static final long serialVersionUID = -3949659393082545611L;
        private JTextComponent comp;
        /** Actionオブジェクトを構築する. */
        public CutAction( JTextComponent comp ){
            // The label text comes from a resource key; the other actions follow the same pattern.
            super( Resource.getString( "agg.swing.textcomponents.action.cut" ) );
            this.comp = comp;
        }
        @Override
        public void actionPerformed( ActionEvent evt )
        {
            comp.cut();
        }
        /**
         * Replaces the stored enabled flag with a value computed whenever asked, including when
         * the menu item is created from this action. Cut needs an editable, enabled component with
         * selected text.
         */
        public boolean isEnabled(){
            return comp.isEditable() && comp.isEnabled() && null != comp.getSelectedText();
        }
    }
    /** コンテキストメニューのコピーAction. */
    private static class CopyAction
        extends AbstractAction
    {
        private static final long serialVersionUID = -1991933575569136644L;
        private JTextComponent comp;
        /** Actionオブジェクトを構築する. */
        public CopyAction( JTextComponent comp ){
            super( Resource.getString( "agg.swing.textcomponents.action.copy" ) );
            this.comp = comp;
        }
        @Override
        public void actionPerformed( ActionEvent evt )
        {
            comp.copy();
        }
        public boolean isEnabled(){
            // Copy does not need the component to be editable, so it works on read-only text.
            return comp.isEnabled() && null != comp.getSelectedText();
        }
    }
    /** コンテキストメニューの貼り付けAction. */
    private static class PasteAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 4280667155868813084L;
        private JTextComponent comp;
        /** Actionオブジェクトを構築する. */
        public PasteAction( JTextComponent comp ){
            super( Resource.getString( "agg.swing.textcomponents.action.paste" ) );
            this.comp = comp;
        }
        @Override
        public void actionPerformed( ActionEvent evt )
        {
            comp.paste();
        }
        public boolean isEnabled(){
            if( ! comp.isEditable() || ! comp.isEnabled() ) return false;
            // Paste is offered only when the system clipboard currently holds content available as
            // a string.
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents( this );
            return null != contents && contents.isDataFlavorSupported( DataFlavor.stringFlavor );
        }
    }
    /** コンテキストメニューの削除Action. */
    private static class DeleteAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 694000165603984765L;
        private JTextComponent comp;
        /** Actionオブジェクトを構築する. */
        public DeleteAction( JTextComponent comp ){
            super( Resource.getString( "agg.swing.textcomponents.action.delete" ) );
            this.comp = comp;
        }
        @Override
        public void actionPerformed( ActionEvent evt )
        {
            // A null replacement removes the selected text without inserting anything.
            comp.replaceSelection ( null );
        }
        public boolean isEnabled(){
            return comp.isEditable() && comp.isEnabled() && null != comp.getSelectedText();
        }
    }
    /** コンテキストメニューの全選択Action. */
    private static class SelectAllAction
        extends AbstractAction
    {
        private static final long serialVersionUID = -7342484148151209211L;
        private JTextComponent comp;
        /** Actionオブジェクトを構築する. */
        public SelectAllAction( JTextComponent comp ){
            super( Resource.getString("agg.swing.textcomponents.action.selectall" ) );
            this.comp = comp;
        }
        @Override
        public void actionPerformed( ActionEvent evt )
        {
            comp.selectAll();
        }
        public boolean isEnabled(){
            // Select all needs an enabled component with some text; an empty component disables
            // it.
            return comp.isEnabled() && 0 < comp.getText().length();
        }
    }
}
