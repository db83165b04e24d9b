/*
 * Swing text document that filters edits to a text field, mainly a file name. Each insertion goes
 * through doFileNamevalidation, which can refuse some text: text whose byte count differs from its
 * char count, characters on the blacklist or missing from the whitelist, and, in narrow cases,
 * text that would pass maxLength. Removals are checked only when file-name checking is on, and are
 * refused if the text left over would contain forbidden backslash runs; a dialog is then queued
 * and isOk is set. Messages live in infos, filled from the resource bundle or given by the caller.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 字段的Document类
 *
 */
public class ValidCharDocument extends PlainDocument {

    public ValidCharDocument(){
        super();
    }

    /**
     * Field initializers run before this body, so setMaxLength replaces the default of 50; since
     * no error-info mode is chosen yet, infos[0] stays null here.
     */
    public ValidCharDocument(int maxLength){
        super();
        setMaxLength(maxLength);
    }


    /**
     * A null or empty inValidChar turns the blacklist check off, because isContainInvalidChar then
     * returns 0 for any text.
     */
    public ValidCharDocument(int maxLength, String inValidChar){
        super();
        setMaxLength(maxLength);
        setInValidCharString(inValidChar);
    }

    /**
     * 是否在关闭一个MessageDialog后光标停留在文件名文本框中
     *
     * @return boolean
     */
    public boolean getOk(){
        // Becomes true only after a backslash-error dialog queued by remove has been closed;
        // nothing here resets it except setOk.
        return isOk;
    }

    /**
     *
     * 设置在关闭一个MessageDialog后光标是否停留在文件名文本框中
     *
     * @param isOk boolean
     */
    public void setOk(boolean isOk){
        this.isOk = isOk;
    }


    /**
     *
     * 设置是否检查文件名的合法性
     *
     * @param isCheckFileName boolean
     */
    public void setCheckFileName(boolean isCheckFileName){
        this.isCheckFileName = isCheckFileName;
    }


    /**
     *
     * 设置新建文件夹的时候是否检查文件名的合法性
     *
     * @param isClickNewFolder boolean
     */
    public void setIsClickNewFolder(boolean isClickNewFolder){
        this.isClickNewFolder = isClickNewFolder;
    }


    /**
     * 设置是否支持非英文字符
     *
     * @param isSupportChinese boolean true:支持;false:不支持
     */
    public void setIsSupportChinese(boolean isSupportChinese){
        this.isSupportChinese = isSupportChinese;
    }


    /**
     * 设置是否根据语言而设置长度
     *
     * @param isLanguageRelative boolean true:根据语言而设置长度;false:不使用
     */
    public void setLanguageRelative(boolean isLanguageRelative){
        this.isLanguageRelative = isLanguageRelative;
    }

    /**
     * Has an effect only when language-relative lengths are on; lengths then come from
     * CommonUtil's GBK count instead of the default-charset byte count.
     */
    public void setJudgeLengthByGBK(boolean bln){
        this.fileLengthByGBK = bln;
    }

    public boolean isJudgeLengthByGBK(){
        return this.fileLengthByGBK;
    }

    /**
     *
     * 插入字符串
     *
     * @param offset int
     * @param str String
     * @param attr AttributeSet
     * @throws BadLocationException
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
        // Text that fails validation is dropped silently: nothing is inserted and no exception or
        // message results.
        if (doFileNamevalidation(offset, str, attr)){
            insertValidString(offset, str, attr);
        }
    }


    /**
     * Does the real insertion through PlainDocument and skips all validation.
     */
    void insertValidString(int offset, String str, AttributeSet attr) throws BadLocationException{
        super.insertString(offset, str, attr);
    }

    /**
     *
     * 校验文件名
     *
     * @param offset int
     * @param str String 要插入的字符串
     * @param attr AttributeSet
     * @return boolean 是否允许插入
     * @throws BadLocationException
     */
    boolean doFileNamevalidation(int offset, String str, AttributeSet attr) throws BadLocationException{
        // With non-English text off, any string whose default-charset byte count differs from its
        // char count is refused, e.g. a Chinese character that takes three UTF-8 bytes.
        if ((!isSupportChinese) &&
            (str.getBytes().length != str.length())){
            return false;
        }
        if (str != null){
            // The blacklist is checked first; after it, every inserted char must also appear in
            // validChar when a whitelist is set.
            if (isContainInvalidChar(str, inValidChar) != 0){
                return false;
            }
            if (validChar != null && validChar.length() > 0){
                for (int i = 0; i < str.length(); i++){
                    if (validChar.indexOf(str.charAt(i)) < 0){
                        return false;
                    }
                }
            }
        }
        // The current text is measured the same way as the insert: default-charset bytes, or the
        // GBK length when GBK judging is on, or the plain char count when language-relative mode
        // is off; only the sum is compared with maxLength.
        String documentText = getText(0, getLength());
        int strBytesLength = 0;
        if (documentText != null){
            if (isLanguageRelative){
                strBytesLength = documentText.getBytes().length;
            	if(isJudgeLengthByGBK()){
            		strBytesLength = CommonUtil.getUTFStringGBKLength(documentText);
            	}
            }
            else{
                strBytesLength = documentText.length();
            }
        }
        int strBytesAddLength = 0;
        if (str != null){
            if (isLanguageRelative){
                strBytesAddLength = str.getBytes().length;
            	if(isJudgeLengthByGBK()){
            		strBytesAddLength = CommonUtil.getUTFStringGBKLength(str);
            	}
            }
            else{
                strBytesAddLength = str.length();
            }
        }
        //插入后的长度超过maxLength时，只在新建文件夹的情况下拒绝插入
        if ((strBytesLength + strBytesAddLength) > maxLength){
            // infos[0] is null until setErrorInfo or setDefaultErrorInfo runs, so before that no
            // length limit is enforced.
            if (infos[0] != null && infos[0].length() > 0){
                if (!isClickNewFolder){
                    return true;
                }
                else{
                    // The flag is one-shot: it is cleared here, so only the first over-length
                    // insert after setIsClickNewFolder(true) is refused and the next one succeeds.
                    isClickNewFolder = false;
                    return false;
                }
            }
            else{
                return true;
            }
        }
        else{
            return true;
        }
    }


    /*
     * 重载方法
     */
    public void remove(int offs, int len) throws BadLocationException {

        if (isCheckFileName) {

            // Builds the text as it would read after the removal, so the backslash rules judge the
            // result and not the current content.
            String s1 = getText(0, offs);
            String s2 = getText(offs + len, getLength() - offs - len);
            String s = s1 + s2;

            //如果输入了连续的3个\，那么出错。
            if (s.indexOf("\\\\\\") >= 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    // The dialog is deferred to the event thread, outside this document edit;
                    // showMessageDialog blocks until dismissed, so isOk turns true only after the
                    // user closes it. With no message in infos[3] nothing is shown, but the
                    // removal is still refused.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){
                            JOptionPane.showMessageDialog(component != null ? component : null, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }

            //如果连续的两个\不在开头，那么是错的。
            if (s.indexOf("\\\\") > 0) {
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){
                            JOptionPane.showMessageDialog(component != null ? component : null, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }

            //如果从第3个字符起出现连续的两个\，那么是错的
            if (s.length() >= 2 && s.substring(2, s.length()).indexOf("\\\\") >= 0){
                if (infos[3] != null && infos[3].length() > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){
                            JOptionPane.showMessageDialog(component != null ? component : null, infos[3]);
                            isOk = true;
                        }
                    });
                }
                return;
            }


        }

        // Reached when checking is off or all three backslash rules pass.
        super.remove(offs, len);
    }

    /**
     * 设置maxLength
     *
     * @param maxLength int
     */
    public void setMaxLength(int maxLength){
        // Zero and negative limits throw and leave the old maxLength unchanged.
        if (maxLength <= 0){
            throw new IllegalArgumentException(
                "_maxLength can not less then 0");
        }
        else{
            this.maxLength = maxLength;
            // The message is rebuilt only in default-message mode, so texts given through
            // setErrorInfo are never overwritten, and with no mode chosen infos is left alone.
            if (!setErrorInfo && setDefaultErrorInfo){
                infos[0] = MessageFormat.format(res.getString("MaxCharLengthReached"),
                                            String.valueOf(this.maxLength));
            }
        }
    }


    /**
     * 设置不合法字符串
     *
     * @param invalidChar String
     */
    public void setInValidCharString(String invalidChar){
        this.inValidChar = invalidChar;
        if (!setErrorInfo && setDefaultErrorInfo){
            infos[1] = res.getString("InvalidChar") + inValidChar;
        }
    }
    

    /**
     * 设置合法字符串
     *
     * @param validChar String
     */
    public void setValidCharString(String validChar){
        this.validChar = validChar;
        // Setting a whitelist clears the blacklist, so from here only validChar limits which
        // characters may be typed.
        inValidChar = null;
        if (!setErrorInfo && setDefaultErrorInfo){
            infos[2] = res.getString("NotAValidChar") + this.validChar;
        }
    }


    /**
     * 返回maxLength
     *
     * @return int
     */
    public int getMaxLength(){
        return maxLength;
    }


    /**
     * 返回不合法字符串
     *
     * @return String
     */
    public String getInValidCharString(){
        return inValidChar;
    }
    
    public static int isValidFilename(String fileName, int maxLen){
        // Uses defaultInVaildFileNameChar, which unlike the instance blacklist lacks '.', so dots
        // are judged by the position rules below instead.
        return isValidFilename(fileName, maxLen, defaultInVaildFileNameChar);
    }


    /**
     * 判断文件名是否有效
     *
     * @param fileName String
     * @param maxLen int
     * @return int
     * 非法文件名(null) = 1
     * 长度溢出 = 2
     * 开始字符串非法（以"."开头，或扩展名前以"."结尾) = 3
     * 非法字符 = 4
     * 有效的 = 0
     */
    public static int isValidFilename(String fileName, int maxLen, String invalidChar){
        int result = 0;
        if (fileName == null) return 1;
        // Names are trimmed before every check, so a name of only spaces counts as empty and
        // returns 2.
        fileName = fileName.trim();
        //length check
        if ((fileName.length() == 0) ||
            (fileName.length() > maxLen))
            result = 2;
        //starting invalid char check
        else if (fileName.charAt(0) == '.'){
            result = 3;
        }
        else if (fileName.lastIndexOf(".") > 0
                 && fileName.substring(0, fileName.lastIndexOf(".")).endsWith(".")){
            result = 3;
        }
        else{
            result = isContainInvalidChar(fileName, invalidChar);
        }
        return result;
    }

    /**
     * 判断是否有非法字符
     *
     * @param str String
     * @return int
     * 非法字符 = 4
     * 有效的 = 0
     */
    private static int isContainInvalidChar(String str, String invalidChar){
        // A null or empty blacklist lets every string pass with 0; str itself must be non-null
        // since its length is read.
        if (invalidChar != null &&
            invalidChar.length() > 0){
            int i = 0;
            for (int len = str.length(); i < len; i++){
                if (invalidChar.indexOf(String.valueOf(str.charAt(i))) >= 0){
                    return 4;
                }
            }
        }
        return 0;
    }


    /**
     * 返回validChar
     *
     * @return String
     */

    public String getValidCharString(){
        return validChar;
    }


    public void setErrorInfo(String maxLengthInfo, String invalidCharInfo,
                             String validCharInfo, String slashInfo){
        // The two mode flags stay mutually exclusive, so later setters leave these texts alone; a
        // null or empty slot 0 turns the length limit off and a null or empty slot 3 suppresses
        // the backslash dialog.
        setDefaultErrorInfo = false;
        setErrorInfo = true;
        infos[0] = maxLengthInfo;
        infos[1] = invalidCharInfo;
        infos[2] = validCharInfo;
        infos[3] = slashInfo;
    }

    /**
     * Fills all four messages from the bundle using the current maxLength and character sets;
     * while this mode is on, the setters refresh their own slot.
     */
    public void setDefaultErrorInfo(){
        setDefaultErrorInfo = true;
        setErrorInfo = false;
        infos[0] = MessageFormat.format(res.getString(
            "MaxCharLengthReached"), String.valueOf(this.maxLength));
        infos[1] = res.getString("InvalidChar") + inValidChar;
        infos[2] = res.getString("NotAValidChar") + this.validChar;
        infos[3] = res.getString("MoreSlashes");
    }
    
    /**
     * Parent of the backslash-error dialog; when null, JOptionPane falls back to its default
     * frame.
     */
    public void setParentComponent(Component parent){
        this.component = parent;
    }

    /**
     * Shared by all instances and loaded once when the class is initialized.
     */
    private static ResourceBundle res =
        XmlToolUtil.getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/textfield/Res");

    public static final String defaultInVaildFileNameChar =
            "`~!@#$%^&*()\":;?/\\,|{}[]<> '+=-";

    /**
     * Default blacklist for each document; unlike the static file-name default it also forbids
     * '.'.
     */
    private String inValidChar = "`~!@#$%^&*()\":;?/\\,.|{}[]<> '+=-";
    private String validChar = null;
    private static final int DEFAULT_MAX_LENGTH = 50;
    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * Message slots: 0 over-length, 1 blacklisted char, 2 non-whitelisted char, 3 backslash error;
     * all null until an error-info mode is chosen.
     */
    private String[] infos = new String[4];
    private boolean isCheckFileName = false;
    private boolean isClickNewFolder = false;
    private boolean isSupportChinese = true;
    private boolean isLanguageRelative = false;
    private boolean isOk = false;
    private Component component = null;
    private boolean fileLengthByGBK = false;
    private boolean setErrorInfo = false;
    private boolean setDefaultErrorInfo = false;
}
