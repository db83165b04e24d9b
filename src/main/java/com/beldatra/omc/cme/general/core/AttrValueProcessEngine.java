/*
 * Builds the typed AttributeInfo for one attribute value. Each constant is a Function that takes a
 * Triple of attribute metadata, owning record and raw string, unpacks it with
 * Tuple.getFirst/Second/Third and constructs one concrete info class. AttributeInfoUtil maps each
 * AttributeType to one of these constants and applies it. Afterwards it sets the key and nullable
 * flags itself, so the constants only attach type-specific ranges and tips. The record in the
 * triple is null when a caller builds an info without one.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.base.Function;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.collect.Tuple.Triple;
import com.beldatra.omc.cme.general.core.moc.Attribute;

/**
 * 策略模式 简单工厂
 *
 */
public enum AttrValueProcessEngine implements Function<Triple<Attribute, TableViewRecord, String>, AttributeInfo> {

    /**
     * Plain strings; AttributeInfoUtil also routes the PASSWORD and LIST types to this constant.
     */
    STRINGINFO {

        @Override
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            StringInfo info = new StringInfo(attr, record, value);
            // The length trait is stored as it comes, possibly null; no default bound is
            // substituted here.
            info.setRange(attr.getStringLenTrait());

            // Tips live on the length trait, so they are copied only when the trait exists;
            // otherwise setTips is not called at all.
            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }

            return info;
        }
    },

    /**
     * ENUMINFO and MULTIENUMINFO both produce an EnumInfo, and neither attaches a range or tips at
     * this step.
     */
    ENUMINFO {

        /**
         * 创建Enum类型的AttributeInfo
         *
         * @param triple
         * @return
         */
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            AttributeInfo info = new EnumInfo(attr, record, value);
            return info;
        }
    },

    /**
     * Signed integers; AttributeInfoUtil sends INTEGER, BYTE and SHORT here, all bounded by the
     * same numeric trait.
     */
    INTEGERINFO {

        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            // The variable is declared as AttributeInfo, so the cast on the next line is what
            // reaches IntegerInfo.setRange.
            AttributeInfo info = new IntegerInfo(attr, record, value);
            ((IntegerInfo) info).setRange(attr.getNumBoundTrait());
            return info;
        }
    },

    /**
     * Bitmaps get neither a range nor tips at this step.
     */
    BITMAPINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            AttributeInfo info = new BitmapInfo(attr, record, value);
            return info;
        }
    },

    /**
     * DOUBLE takes its own double bound trait rather than the numeric trait used by the integer
     * constants.
     */
    DOUBLEINFO {

        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);
            AttributeInfo info = new DoubleInfo(attr, record, value);
            ((DoubleInfo) info).setRange(attr.getDoubleBoundTrait());
            return info;
        }
    },

    /**
     * Builds the same EnumInfo as ENUMINFO; only the MULTI_ENUM mapping in AttributeInfoUtil
     * reaches this constant.
     */
    MULTIENUMINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            AttributeInfo info = new EnumInfo(attr, record, value);
            return info;
        }
    },

    /**
     * U_INTEGER, U_SHORT and U_BYTE share the numeric bound trait with INTEGERINFO; declaring the
     * variable as AbstractIntegerInfo reaches setRange without a cast.
     */
    UNSIGNEDNUMERICINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            AbstractIntegerInfo info = new UnsignedNumericInfo(attr, record, value);
            info.setRange(attr.getNumBoundTrait());
            return info;
        }
    },

    /**
     * ATM, MAC, TIME, DATE, IPv4 and IPv6 all repeat the string recipe on BasicStringInfo types.
     * The length trait becomes the range, and a null one makes BasicStringInfo.bValidValueRange
     * accept any length. Tips follow only when the trait is present.
     */
    ATMINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            // BasicStringInfo.checkValidate ends with checkSpecialType, the hook where a type such
            // as this one can add its own format check.
            BasicStringInfo info = new AtmInfo(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },

    MACINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            BasicStringInfo info = new MacInfo(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },

    TIMEINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            BasicStringInfo info = new TimeInfo(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },

    /**
     * Serves both the DATE and DATE_TIME types, which AttributeInfoUtil maps to this single
     * constant.
     */
    DATEINFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            BasicStringInfo info = new DateInfo(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },

    IPV4INFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            BasicStringInfo info = new Ipv4Info(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },

    IPV6INFO {
        public AttributeInfo apply(Triple<Attribute, TableViewRecord, String> triple) {
            Attribute attr = Tuple.getFirst(triple);
            TableViewRecord record = Tuple.getSecond(triple);
            String value = Tuple.getThird(triple);

            BasicStringInfo info = new Ipv6Info(attr, record, value);
            info.setRange(attr.getStringLenTrait());

            if (null != attr.getStringLenTrait()) {
                info.setTips(attr.getStringLenTrait().getTips());
            }
            return info;
        }
    },


}
