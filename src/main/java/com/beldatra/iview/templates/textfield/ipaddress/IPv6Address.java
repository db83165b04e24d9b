/*
 * Holds one 16-byte IPv6 address and renders it as text in basic, prefix or IPv6/4 form,
 * optionally dropping leading zeros and compressing zero runs to "::". Static validators check a
 * string against one mode; getIPAddressMode tries the modes in turn, and textToNumericFormat
 * validates text, expands any "::" and parses the groups into bytes. The static isXxx predicates
 * pad a byte array to 16 bytes and return null when the address matches, or else a message read
 * from the resource bundle under the method's name. Instances are mutable: setAddressMode and
 * useAbbreviatory must be called before toString for their settings to take effect.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Description: This class define a IPv6 address.
 * </p>
 */

public class IPv6Address
    implements Comparable
{

    /**
     * Represent HEX ipaddress form: XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX
     * (X is HEX string, from 0 to F)
     */
    public static final int MODE_BASIC = 0;

    /**
     * Represent HEX ipaddress and prefix len, form:
     * XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX/NNN
     * (X is HEX string, from 0 to F ; N is number, from 0 to 128)
     */
    public static final int MODE_PREFIX = 1;

    /**
     * Represent transition address (6 groups separated by colon sign, where
     * each group forms a 16-bit portion of the IPv6 address, followed by an
     * IPv4 address in dotted decimal form.) form:
     * XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:NNN.NNN.NNN.NNN (X is HEX string, from 0 to
     * F ; N is decimal number)
     */
    public static final int MODE_IPv6_4 = 2;

    /**
     * Represent IPv4 address (4 group of numbers separated by dot sign,
     * where each group form a 8-bit portion of the IPv4 address.) form:
     * NNN.NNN.NNN.NNN (N is decimal number, each group from 0 to 255)
     */
    public static final int MODE_IPv4 = 3;

    /**
     * Returned by getIPAddressMode when the string is null, empty or matches none of the four
     * modes.
     */
    public static final int ILLEGAL_IP_ADDRESS = -1;

    /**
     * Copies at most 16 bytes into the zero-filled field, so a shorter array leaves the trailing
     * bytes zero and a longer one is truncated; e.g. a 4-byte input fills bytes 0..3 only.
     */
    public IPv6Address(byte[] ipaddress) {
        if (ipaddress == null) {
            throw new IllegalArgumentException(
                "address can not be null.");
        }

        // IPv6 address length is 16 byte.
        System.arraycopy(ipaddress, 0, this.ipaddress,
            0,
            ipaddress.length <= INADDRSZ ? ipaddress.length : INADDRSZ);
    }

    /**
     * Returns the internal array itself, not a copy; compareTo and hashCode read it directly.
     */
    private byte[] getIPAddress() {
        return this.ipaddress;
    }

    // compare to byte by byte, from first byte.
    public int compareTo(Object o) {
        // Any argument that is not an IPv6Address, null included, throws instead of returning a
        // result.
        if ( !(o instanceof IPv6Address)) {
            throw new IllegalArgumentException(
                "o is not IPv6Address type.");
        }

        byte[] thisIP = this.getIPAddress();
        byte[] targetIP = ( (IPv6Address) o).getIPAddress();
        for (int i = 0; i < INADDRSZ; i++) {
            // Adding 256 and taking the remainder turns a signed byte into 0..255, so byte -1
            // (0xff) ranks as 255, above 0x7f, and the ordering is unsigned.
            if ( (thisIP[i] + DIVISOR) % DIVISOR
                > (targetIP[i] + DIVISOR) % DIVISOR) {
                return 1;
            }
            else if ( (thisIP[i] + DIVISOR) % DIVISOR
                < (targetIP[i] + DIVISOR) % DIVISOR) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Two addresses are equal exactly when compareTo finds every byte the same; mode and
     * abbreviation flags are ignored.
     */
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof IPv6Address) {
            int compare = this.compareTo(obj);
            if (0 == compare) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes only the 16 bytes, which keeps it consistent with equals.
     */
    public int hashCode() {
        return Arrays.hashCode(getIPAddress());
    }

    /**
     * MODE_IPv4 is rejected because an instance always formats as an IPv6 address.
     */
    public void setAddressMode(int mode) {
        if (mode != MODE_BASIC && mode != MODE_PREFIX && mode != MODE_IPv6_4) {
            throw new IllegalArgumentException(
                "mode must be one of the 'MODE_BASIC','MODE_PREFIX','MODE_IPv6_4'.");
        }
        this.mode = mode;
    }

    public int getAddressMode() {
        return this.mode;
    }

    public boolean getTrimZero() {
        return this.trimZero;
    }

    public boolean getUseDoubleColon() {
        return this.useDoubleColon;
    }

    /**
     * useDoubleColon has an effect only when trimZero is also true, since toString checks both
     * before compressing.
     */
    public void useAbbreviatory(boolean trimZero, boolean useDoubleColon) {
        this.trimZero = trimZero;
        this.useDoubleColon = useDoubleColon;
    }

    public void useAbbreviatory(boolean trimZero) {
        useAbbreviatory(trimZero , false);
    }

    /**
     * Builds the text group by group from the byte pairs; with trimZero and useDoubleColon, bytes
     * 0..14 zero and byte 15 = 1 give "0:0:0:0:0:0:0:1" and then "::1".
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        if (this.trimZero == true) {
            // Groups 1 to 6 come from bytes 0..11 in every mode, each followed by a colon.
            for (int i = 0; i < 6; i++) {
                buffer.append(
                    trimZeroString(byteToHexString(
                    this.ipaddress[i * 2],
                    this.ipaddress[i * 2 + 1])));
                buffer.append(":");
            }
        }
        else {
            for (int i = 0; i < 6; i++) {
                buffer.append(byteToHexString(
                    this.ipaddress[i * 2],
                    this.ipaddress[i * 2 + 1]));
                buffer.append(":");
            }
        }

        // Bytes 12..15 form two more hex groups here, or the dotted IPv4 part in MODE_IPv6_4.
        if (this.mode != MODE_IPv6_4) { // MODE_BASIC or MODE_PREFIX
            if (this.trimZero == true) {
                for (int i = 6; i < 8; i++) {
                    buffer.append(
                        trimZeroString(byteToHexString(
                        this.ipaddress[i * 2],
                        this.ipaddress[i * 2 + 1])));
                    buffer.append(":");
                }
            }
            else {
                for (int i = 6; i < 8; i++) {
                    buffer.append(byteToHexString(
                        this.ipaddress[i * 2],
                        this.ipaddress[i * 2 + 1]));
                    buffer.append(":");
                }
            }
            // Removes the colon appended after the eighth group.
            buffer.setLength(buffer.length() - 1);
            if (this.mode == MODE_PREFIX) {
                buffer.append("/");
                // No prefix length is stored in the object, so this suffix is always "/0".
                buffer.append("0"); // default perfix length is zero.
            }
        }
        else { // MODE_IPv6_4
            if (this.trimZero == true) {
                for (int i = 3 * 4; i < 4 * 4; i++) {
                    // Negative bytes get 256 added, so -64 prints as 192.
                    if (this.ipaddress[i] >= 0) {
                        buffer.append(this.ipaddress[i]);
                    }
                    else {
                        buffer.append(this.ipaddress[i] + DIVISOR);
                    }
                    buffer.append(".");
                }
            }
            else {
                // Without trimZero each IPv4 number is zero-padded to three digits, e.g. 7 becomes
                // "007".
                for (int i = 0; i < 4; i++) {
                    if (this.ipaddress[i + 3 * 4] >= 0) {
                        buffer.append(fillZeroString(
                            Byte.toString(this.ipaddress[i + 3 * 4]), 3));
                    }
                    else {
                        buffer.append(fillZeroString(
                            Integer.toString(
                            this.ipaddress[i + 3 * 4] + DIVISOR), 3));
                    }
                    buffer.append(".");
                }
            }
            // Removes the dot appended after the fourth number.
            buffer.setLength(buffer.length() - 1);
        }

        // double colon
        if (this.trimZero == true && this.useDoubleColon == true) {
            return getDoubleColonString(buffer.toString());
        }
        else {
            return buffer.toString();
        }
    }

    /**
     * Wraps the hex part in extra colons so every group, including the first and last, is bounded
     * by colons; this lets a run like ":0:0:" match only whole zero groups and not the tail of
     * "10".
     */
    private static final String getDoubleColonString(String ipAddress) {
        String head = null;
        String last = null;
        // For IPv6/4 text only the part up to the last colon is searched, and the dotted part is
        // carried along in last.
        if (ipAddress.indexOf(".") != -1) { // IPv6/4
            head = ":" +
                ipAddress.substring(0, ipAddress.lastIndexOf(":") + 1);
            last = ipAddress.substring(ipAddress.lastIndexOf(":") + 1);
        }
        else if (ipAddress.indexOf("/") != -1) { // prefix
            // For prefix text the "/NNN" suffix is set aside and reattached after compression.
            head = ":" + ipAddress.substring(0, ipAddress.lastIndexOf("/"))
                + ":";
            last = ipAddress.substring(ipAddress.lastIndexOf("/"));
        }
        else { // basic
            head = ":" + ipAddress + ":";
            last = "";
        }

        // Starts with eight zero groups and shortens by one ":0" each pass, so the first match
        // found is the longest run.
        StringBuffer zeroStr = new StringBuffer(":0:0:0:0:0:0:0:0:");
        boolean find = false;

        // look for the longest run of zero groups (at least two)
        for (int i = INADDRSZ / 2; i > 1; i--) {
            if (head.indexOf(zeroStr.toString()) != -1) {
                find = true;
                break;
            }
            else {
                zeroStr.setLength(zeroStr.length() - 2);
            }
        }

        if (find) {
            // The pattern holds only colons and zeros, so replaceFirst treats it literally; only
            // the leftmost longest run is replaced.
            head = head.replaceFirst(zeroStr.toString(), "::");
            // Removes the artificial leading colon unless the run began the address; e.g.
            // ":1:0:0:2:" becomes "1::2:" here.
            if (head.charAt(0) == ':' && !head.startsWith("::")) {
                head = head.substring(1);
            }
            // The trailing colon is dropped only for basic or prefix text; for IPv6/4 it is the
            // real separator before the dotted part.
            if (head.endsWith(":") && !head.endsWith("::")) {
                if (last.length() == 0 || last.charAt(0) == '/') {
                    head = head.substring(0, head.length() - 1);
                }
            }
            return head + last;
        }
        else {
            return ipAddress;
        }
    }

    /**
     * Renders two bytes as four lowercase hex digits, padding each to two; e.g. (0x0a, -1) gives
     * "0aff".
     */
    private String byteToHexString(byte b1,byte b2) {
        String tempStr = null;
        StringBuffer tempBuf = new StringBuffer();
        if (b1 >= 0) {
            tempStr = Integer.toHexString( (int) b1);
        }
        else {
            tempStr = Integer.toHexString(b1 + DIVISOR);
        }
        tempBuf.append(fillZeroString(tempStr.toLowerCase(), 2));

        if (b2 >= 0) {
            tempStr = Integer.toHexString( (int) b2);
        }
        else {
            tempStr = Integer.toHexString(b2 + DIVISOR);
        }
        tempBuf.append(fillZeroString(tempStr.toLowerCase(), 2));

        return tempBuf.toString();
    }

    /**
     * Strips leading zeros but keeps at least one character: "0000" becomes "0", "00a1" becomes
     * "a1".
     */
    static final String trimZeroString(String hex) {
        while (hex.length() > 1 &&
            hex.charAt(0) == '0') {
            hex = hex.substring(1);
        }
        return hex;
    }

    /**
     * Left-pads with '0' to width; a string already longer than width comes back unchanged because
     * the loop count is negative.
     */
    static final String fillZeroString(String str, int width) {
        if (str.length() == width) {
            return str;
        }
        StringBuffer tempBuf = new StringBuffer(4);
        int num = width - str.length();
        for (int i = 0; i < num; i++) {
            tempBuf.append('0');
        }
        tempBuf.append(str);
        return tempBuf.toString();
    }

    /**
     * Right-pads with spaces to width, e.g. ("ab", 4) gives "ab  "; longer strings are returned as
     * they are.
     */
    static final String fillspaceString(String str, int width) {
        if (str.length() == width) {
            return str;
        }
        StringBuffer tempBuf = new StringBuffer(str);

        int num = width - str.length();
        for (int i = 0; i < num; i++) {
            tempBuf.append(" ");
        }
        return tempBuf.toString();
    }

    // mode
    public static int getIPAddressMode(String address,boolean useDoubleColon, boolean blankAllowed)
    {
        // Returns the first mode whose check passes, tried in the order basic, prefix, IPv6/4,
        // IPv4.
        if (address == null || address.length() == 0) {
            return ILLEGAL_IP_ADDRESS;
        }
        else {
            if (checkIPAddress(address , MODE_BASIC , useDoubleColon , blankAllowed) == true) {
                return MODE_BASIC;
            }
            else if (checkIPAddress(address , MODE_PREFIX , useDoubleColon , blankAllowed) == true) {
                return MODE_PREFIX;
            }
            else if (checkIPAddress(address , MODE_IPv6_4 , useDoubleColon , blankAllowed) == true) {
                return MODE_IPv6_4;
            }
            else if (checkIPAddress(address , MODE_IPv4 , useDoubleColon , blankAllowed) == true) {
                return MODE_IPv4;
            }
            else {
                return ILLEGAL_IP_ADDRESS;
            }
        }
    }

    public static boolean checkIPAddress(String address, int mode, boolean useDoubleColon , boolean blankAllowed)
    {
        if (mode != MODE_BASIC && mode!=MODE_PREFIX && mode != MODE_IPv6_4 && mode != MODE_IPv4) {
            throw new IllegalArgumentException("The mode must be one of the 'MODE_BASIC','MODE_PERFIX','MODE_IPv6_4' or 'MODE_IPv4'.");
        }

        // When "::" is not allowed, any string containing it fails here before the mode-specific
        // check runs.
        if (useDoubleColon == false && address != null && address.indexOf("::") != -1) {
            return false;
        }

        if (mode == MODE_BASIC) {
            return checkBasicIP(address , blankAllowed);
        }
        else if (mode == MODE_PREFIX) {
            return checkPerfixIP(address , blankAllowed);
        }
        else if (mode == MODE_IPv6_4) {
            return checkIPv6_4(address , blankAllowed);
        }
        else { // MODE_IPv4
            return checkIPv4(address , blankAllowed);
        }
    }

    /**
     * Structural screen applied before per-group checks; the character class is matched against
     * the lowercased text, so uppercase hex digits pass too.
     */
    private static boolean check(String ipAddress , int mode) {
        if (ipAddress == null) {
            return false;
        }
        // can not contain "//", "..", ":::", more than one "::" or "/",
        // and only MODE_BASIC may end with "::"
        if ((ipAddress.indexOf("//") != -1) ||
            (ipAddress.indexOf("..") != -1) ||
            (ipAddress.indexOf(":::") != -1) ||
            (ipAddress.replaceFirst("::","").indexOf("::") != -1) ||
            (ipAddress.replaceFirst("/","").indexOf("/") != -1) ||
            (mode != MODE_BASIC && ipAddress.endsWith("::"))) {
            return false;
        }

        String regStr = null;
        if (mode == MODE_BASIC) {
            // Spaces are allowed at this stage so that blank groups can be judged later against
            // blankAllowed.
            regStr = "[0-9a-f: ]*";
        }
        else if (mode == MODE_PREFIX) {
            regStr = "[0-9a-f:/ ]*";
        }
        else if (mode == MODE_IPv6_4) {
            regStr = "[0-9a-f:/. ]*";
        }
        else { // mode == MODE_IPv4
            regStr = "[0-9. ]*";
        }
        Pattern pattern = Pattern.compile(regStr);
        Matcher matcher = pattern.matcher(ipAddress.toLowerCase());
        return matcher.matches();
    }

    private static boolean checkIPv6_4(String ipAddress, boolean blankAllowed) {
        if (ipAddress == null || ipAddress.indexOf(":") == -1) {
            return false;
        }

        String ipv6 = ipAddress.substring(0,ipAddress.lastIndexOf(":")+1);
        String ipv4 = ipAddress.substring(ipAddress.lastIndexOf(":")+1);

        ipv6 += "0:0";
        return checkBasicIP(ipv6 , blankAllowed) && checkIPv4(ipv4 , blankAllowed);
    }

    /**
     * Checks characters and structure with check(), then group count and the form of each group.
     */
    private static boolean checkBasicIP(String ipAddress, boolean blankAllowed) {
        if (check(ipAddress , MODE_BASIC) == false) {
            return false;
        }

        // The tokenizer skips empty tokens, so "::" yields no group; without "::" exactly 8 groups
        // are needed, and with it at most 6, so "::" always stands for two or more zero groups.
        // E.g. "1::2:3:4:5:6:7" has 7 groups and fails.
        StringTokenizer tokens = new StringTokenizer(ipAddress,":");
        if ((ipAddress.indexOf("::") == -1  && tokens.countTokens() != INADDRSZ/2) ||
            (ipAddress.indexOf("::") != -1  && tokens.countTokens() >= INADDRSZ/2-1)) {
            return false;
        }

        String temp=null;
        for (; tokens.hasMoreTokens(); ) {
            temp = tokens.nextToken();

            // A group may have spaces around it but not inside it, and at most four characters
            // once trimmed; the hex digits themselves were already enforced by check().
            if (temp.trim().length() != temp.trim().replaceAll(" ", "").length()
                || temp.trim().length() > 4) {
                return false;
            }

            // An all-space group passes only when blankAllowed is true.
            if (temp.length() == 0 ||
                (blankAllowed == false && temp.trim().length() == 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the address before the first '/' as basic text, then the prefix length after it.
     */
    private static boolean checkPerfixIP(String ipAddressPrefix, boolean blankAllowed) {
        if (ipAddressPrefix == null || ipAddressPrefix.indexOf("/") == -1) {
            return false;
        }
        String ipAddress = ipAddressPrefix.substring(0 , ipAddressPrefix.indexOf("/"));
        if (checkBasicIP(ipAddress , blankAllowed) == false) {
            return false;
        }

        String strPrefix = null;
        int prefix = -1;
        strPrefix = ipAddressPrefix.substring(ipAddressPrefix.indexOf("/") + 1);

        // With blankAllowed, a prefix of spaces only is accepted without parsing.
        if (blankAllowed && strPrefix.trim().length() == 0 && strPrefix.length() != 0) {
            return true;
        }

        // The prefix must have no inner spaces and at most three characters, so "1 2" and "1000"
        // fail before parsing.
        if (strPrefix.trim().length() != strPrefix.trim().replaceAll(" ", "").length()
            || strPrefix.trim().length() > 3) {
            return false;
        }

        if (strPrefix.length() == 0 || (blankAllowed == false && strPrefix.trim().length() == 0)) {
            return false;
        }
        else if (blankAllowed && strPrefix.trim().length() == 0) {
            return true;
        }
        // Characters in the prefix are not screened by check(), so letters are rejected here by
        // the parse failure; the value must lie in 0..128, e.g. "64" passes and "129" fails.
        try {
            prefix = Integer.parseInt(strPrefix.trim());
            if (prefix < 0 || prefix > PREFIX_MAX_VALUE) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (NumberFormatException ne) {
            return false;
        }
    }

    /**
     * Nothing screens the characters in this mode, so non-digits are rejected only through the
     * parse failure below.
     */
    private static boolean checkIPv4(String ipAddress,boolean blankAllowed) {
        String temp = null;
        int value = -1;

        if (ipAddress == null || ipAddress.indexOf("..") != -1) {
            return false;
        }

        // Empty tokens are skipped, so "1.2.3." counts only 3 numbers and fails the count test.
        StringTokenizer tokens = new StringTokenizer(ipAddress , ".");

        if (tokens.countTokens() != 4) {
            return false;
        }

        try {
            while (tokens.hasMoreTokens()) {
                temp = tokens.nextToken();

                // Each number may have spaces around it but none inside, and at most three
                // characters once trimmed.
                if (temp.trim().length() != temp.trim().replaceAll(" ", "").length()
                    || temp.trim().length() > 3) {
                    return false;
                }

                if (temp.length() == 0 || (blankAllowed == false && temp.trim().length() == 0)) {
                    return false;
                } else if (blankAllowed && temp.trim().length() == 0) {
                    continue;
                }
                value = Integer.parseInt(temp.trim());

                // Values above 255 fail, e.g. "256".
                if (value < 0 || value > IPv4_MAX_VALUE) {
                    return false;
                }
            }
        }
        catch (NumberFormatException ne) {
            return false;
        }
        return true;
    }

    /**
     * Returns a new zero-padded 16-byte copy for shorter input, the caller's own array when it is
     * exactly 16 bytes, and throws for null or longer input.
     */
    private static byte[] checkAddress(byte[] addr) {
        if (addr != null && addr.length<=INADDRSZ) {
            if (addr.length < INADDRSZ) {
                byte[] tempA = new byte[INADDRSZ];
                System.arraycopy(addr, 0 , tempA , 0 , addr.length);
                for (int n = addr.length; n < INADDRSZ; n++) {
                    tempA[n] = 0;
                }
                return tempA;
            }
            else {
                return addr;
            }
        }
        else {
            throw new IllegalArgumentException(
                "ipaddress can not benull and ipaddress's length can not more than 16.");
        }

    }

    /**
     * pass the byte[] ipaddress to basic,perfix or IPv6/4 format and return it.
     *
     * @param ipaddress byte[]
     * @param mode
     *            The mode of the returned ipaddress String. It must be one of
     *            the 'MODE_BASIC','MODE_PERFIX','MODE_IPv6_4'.
     * @param trimZero (false:the String include the leading 0 of each 16-bits
     *            peace; true:the String trim the leading 0 of each 16-bits
     *            peace.)
     * @param useDoubleColon use double colon representation string
     * @return String the ipaddress String in the mode(basic,perfix,IPv6/4).
     */
    public static String numericToTextFormat(byte[] ipaddress, int mode,
        boolean trimZero,boolean useDoubleColon) {
        if (mode != MODE_BASIC && mode != MODE_PREFIX && mode != MODE_IPv6_4) {
            throw new IllegalArgumentException(
                "The mode must be one of the 'MODE_BASIC','MODE_PERFIX' or 'MODE_IPv6_4'.");
        }
        // A temporary instance does the formatting, so the rules of toString apply, including "/0"
        // for prefix mode and "::" only when trimZero is true.
        IPv6Address addr = new IPv6Address(ipaddress);
        addr.setAddressMode(mode);
        addr.useAbbreviatory(trimZero , useDoubleColon);
        String result = addr.toString();
        return result;
    }

    public static String numericToTextFormat(byte[] ipaddress, int mode,
        boolean trimZero) {
        // Same as the four-argument form with "::" compression turned off.
        return numericToTextFormat(ipaddress,mode,trimZero,false);
    }

    // expands a "::" abbreviation into explicit zero groups
    static final String doubleColon2basic(String ipStr) {
        String str = "";
        String tail = "";
        // For prefix text the '/' suffix is split off; for IPv6/4 text the split moves to the last
        // colon so the dotted part and its colon go into tail.
        int index = ipStr.indexOf("/");
        boolean isV4 = false;
        if (ipStr.indexOf(".") != -1) {
            index = ipStr.lastIndexOf(":");
            isV4 = true;
        }
        if (index != -1) {
            tail = ipStr.substring(index);
            str = ipStr.substring(0 , index);
            // A "::" just before the IPv4 part stays whole in str.
            if (isV4 && str.endsWith(":")) {
                str = str + ":";
            }
        }
        else {
            str = ipStr;
        }

        StringTokenizer tokens = new StringTokenizer(str, ":");

        StringBuffer zeroStr = new StringBuffer();
        // Six hex groups remain when an IPv4 part follows, otherwise eight; the missing count,
        // minus the tokens present, is how many "0:" groups are built.
        byte maxFields = (byte) (isV4 ? (INADDRSZ / 2) - 2 : INADDRSZ / 2);
        for (int i = 0; i < maxFields - tokens.countTokens(); i++) {
            zeroStr.append("0:");
        }
        // "::1" has one token, so seven "0:" groups are prefixed, giving "0:0:0:0:0:0:0:1"; the
        // last colon is dropped when nothing followed the "::".
        if (str.startsWith("::")) {
            str = zeroStr.toString() + str.substring(2);
            if (str.endsWith(":")) {
                str = str.substring(0 , str.length() - 1);
            }
        }
        else if (str.endsWith("::")) {
            str = str.substring(0 , str.indexOf("::") + 1) + zeroStr;
            if (str.endsWith(":")) {
                str = str.substring(0 , str.length() - 1);
            }
        }
        else if (str.indexOf("::") != -1) {
            index = str.indexOf("::") + 1;
            zeroStr.setLength(zeroStr.length() - 1);
            str = str.substring(0 , index) + zeroStr.toString() + str.substring(index);
        }
        return str + tail;
    }

    /**
     * Pass a String IPv6 address representation to byte[] ipaddress.
     *
     * @param textStr
     *            String IPv6 address representation.
     * @return byte[] byte[] ipaddress changed from String IPv6 address
     *         representation, or null if the String is not a valid address.
     */
    public static byte[] textToNumericFormat(String textStr) {

        String ipStr = null;

        // Starts all zero, so bytes not written below stay zero.
        byte[] ipByte = new byte[INADDRSZ];

        // Validation allows "::" but no blank groups; text that fits none of basic, prefix or
        // IPv6/4 gives null.
        if (checkIPAddress(textStr , MODE_BASIC , true, false)
            || checkIPAddress(textStr , MODE_PREFIX , true, false)) {

            // After expansion there are always eight hex groups, so the eight nextToken calls
            // below cannot run out.
            ipStr = doubleColon2basic(textStr);

            byte halfSize = INADDRSZ / 2;
            StringTokenizer tokens = new StringTokenizer(
                ipStr,
                ":/");
            // Tokenizing on '/' as well means any prefix length is the ninth token and is never
            // read, so it is discarded.
            for (int i = 0; i < halfSize; i++) {
                ipStr = tokens.nextToken().trim();
                // Each group is padded to four digits and split into two bytes; "a" becomes
                // "000a", giving 0x00 and 0x0a, and "ff" casts to byte -1.
                ipStr = fillZeroString(ipStr , halfSize / 2);
                ipByte[2 * i] = (byte) (Integer.parseInt(
                    ipStr.substring(0 , 2) , HEX));
                ipByte[2 * i + 1] = (byte) Integer.parseInt(
                    ipStr.substring(2) , HEX);
            }
        }
        else if(checkIPAddress(textStr, MODE_IPv6_4, true, false)) {
            // IPv6/4
            ipStr = doubleColon2basic(textStr);
            StringTokenizer tokens = new StringTokenizer(ipStr , ":.");
            byte IPv4Byte = INADDRSZ / 4;

            for (int i = 0; i < 6; i++) {
                ipStr = tokens.nextToken().trim();
                ipStr = fillZeroString(ipStr , 4);
                ipByte[2 * i] = (byte) (Integer.parseInt(ipStr.substring(
                    0 , 2) , HEX));
                ipByte[2 * i + 1] = (byte) Integer.parseInt(
                    ipStr.substring(2) , HEX);
            }
            for (int i = 0; i < IPv4Byte; i++) {
                ipStr = tokens.nextToken().trim();
                ipStr = fillZeroString(ipStr , 3);
                ipByte[IPv4Byte * 3 + i] = (byte) Integer.parseInt(ipStr);
            }
        }
        else {
            return null;
        }
        return ipByte;
    }

    /**
     * ORing all 16 bytes gives zero only when every byte is zero, i.e. the "::" address, which
     * returns null.
     */
    public static String isAnyLocalAddress(byte[] addr) {
        addr = checkAddress(addr);

        byte allZeroBytes = (byte) 0;
        for (int i = 0; i < INADDRSZ; i++) {
            allZeroBytes |= addr[i];
        }

        return  allZeroBytes == 0 ? null : res.getString("isAnyLocalAddress");
    }

    /**
     * the byte array is IPv4 Compatible Address.
     * @param addr
     *            The ip address
     * @return null if the address is IPv4 compatible, otherwise a message
     */
    public static String isIPv4CompatibleAddress(byte[] addr) {
        // Only the first 12 bytes are tested, so any last four bytes, all zero included, count as
        // compatible.
        addr = checkAddress(addr);

        boolean v4Compatibe = addr[0] == 0 && addr[1] == 0 && addr[2] == 0
            && addr[3] == 0 && addr[4] == 0 && addr[5] == 0 && addr[6] == 0
            && addr[7] == 0 && addr[8] == 0 && addr[9] == 0 && addr[10] == 0
            && addr[11] == 0;

        return  v4Compatibe ? null : res.getString("isIPv4CompatibleAddress");
    }

    /**
     * Null is returned for the form ::ffff:a.b.c.d, where bytes 0..9 are zero and bytes 10 and 11
     * are 0xff (byte -1).
     */
    public static String isIPv4MappedAddress(byte[] addr) {
        addr = checkAddress(addr);

        boolean v4Mapped = addr[0] == 0 && addr[1] == 0 && addr[2] == 0
            && addr[3] == 0 && addr[4] == 0 && addr[5] == 0 && addr[6] == 0
            && addr[7] == 0 && addr[8] == 0 && addr[9] == 0 && addr[10] == -1
            && addr[11] == -1;

        return  v4Mapped ? null : res.getString("isIPv4MappedAddress");
    }

    /**
     * Masking with 0xc0 keeps the top two bits of the second byte, so fe80 through febf match and
     * fec0 does not.
     */
    public static String isLinkLocalAddress(byte[] addr) {
        addr = checkAddress(addr);

        boolean isIPv6LinkLocal = (addr[0] & 0x00ff) == 0x00fe
            && (addr[1] & 0xc0) == 0x80;

        return  isIPv6LinkLocal ? null : res.getString("isLinkLocalAddress");
    }

    /**
     * Null only for "::1": the first 15 bytes are zero and the last is 1.
     */
    public static String isLoopbackAddress(byte[] addr) {
        addr = checkAddress(addr);

        byte allZeroBytes = (byte) 0;
        for (int i = 0; i < INADDRSZ - 1; i++) {
            allZeroBytes |= addr[i];
        }

        boolean loopback = allZeroBytes == 0 && addr[INADDRSZ - 1] == (byte) 1;
        return loopback ? null : res.getString("isLoopbackAddress");
    }

    /**
     * For ff-prefixed addresses the low four bits of the second byte hold the scope; 0xe here, so
     * ff0e::1 matches and ff02::1 does not.
     */
    public static String isMCGlobal(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcGlobal = (addr[0] & 0x00ff) == 0x00ff
            && (addr[1] & 0x000f) == 0x000e;
        return  mcGlobal ? null : res.getString("isMCGlobal");
    }

    /**
     * Scope value 2, e.g. ff02::1.
     */
    public static String isMCLinkLocal(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcLinkLocal = (addr[0] & 0x000000ff) == 0x000000ff
            && (addr[1] & 0x0000000f) == 0x00000002;

        return  mcLinkLocal ? null : res.getString("isMCLinkLocal");
    }

    /**
     * Scope value 1, e.g. ff01::1.
     */
    public static String isMCNodeLocal(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcNodeLocal = (addr[0] & 0x000000ff) == 0x000000ff
            && (addr[1] & 0x0000000f) == 0x00000001;
        return  mcNodeLocal ? null : res.getString("isMCNodeLocal");
    }

    /**
     * Scope value 8, e.g. ff08::1.
     */
    public static String isMCOrgLocal(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcOrgLocal = (addr[0] & 0x000000ff) == 0x000000ff
            && (addr[1] & 0x0000000f) == 0x00000008;
        return  mcOrgLocal ? null : res.getString("isMCOrgLocal");
    }

    /**
     * Scope value 5, e.g. ff05::1.
     */
    public static String isMCSiteLocal(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcSiteLocal = (addr[0] & 0x000000ff) == 0x000000ff
            && (addr[1] & 0x0000000f) == 0x00000005;
        return  mcSiteLocal ? null : res.getString("isMCSiteLocal");
    }

    /**
     * Any address whose first byte is 0xff matches, whatever its scope bits.
     */
    public static String isMulticastAddress(byte[] addr) {
        addr = checkAddress(addr);

        boolean mcast = (addr[0] & 0x000000ff) == 0x000000ff;
        return  mcast ? null : res.getString("isMulticastAddress");
    }

    /**
     * The top two bits of the second byte must both be set, so fec0 through feff match and fe80
     * does not.
     */
    public static String isSiteLocalAddress(byte[] addr) {
        addr = checkAddress(addr);

        boolean siteLocal = (addr[0] & 0xff) == 0xfe
            && (addr[1] & 0xc0) == 0xc0;
        return  siteLocal ? null : res.getString("isSiteLocalAddress");
    }

    /**
     * Supplies the failure messages of the isXxx predicates, keyed by method name, and is loaded
     * once when the class is initialized.
     */
    private static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/ipaddress/Res");

    private static final int INADDRSZ = 16;
    /**
     * Always 16 bytes; the constructor overwrites only as many as it is given.
     */
    private byte[] ipaddress = new byte[INADDRSZ];
    private int mode = MODE_BASIC;
    private boolean trimZero = false;
    private boolean useDoubleColon = false;
    /**
     * Added to a negative byte to get its unsigned value, e.g. -1 + 256 = 255.
     */
    private static final int DIVISOR = 256;
    private static final int BEGIN_INDEX = 12;
    private static final int IPv4_MAX_VALUE = 255;
    private static final int PREFIX_MAX_VALUE = 128;
    private static final int HEX = 16;
}
