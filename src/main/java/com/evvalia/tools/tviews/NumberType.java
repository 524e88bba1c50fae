/*
 * Maps a boxed Number to its concrete type and converts a double back into that same boxed type. A
 * value computed as a double can then be returned in the caller's original number class.
 */
package com.evvalia.tools.tviews;

import java.math.BigDecimal;

enum NumberType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    /**
     * Types are checked in order. A null value throws NullPointerException from getClass, and any
     * other Number subclass, such as BigInteger, throws IllegalArgumentException.
     */
    public static NumberType fromNumber(Number value) {
        if (value instanceof Long)
            return LONG;
        if (value instanceof Double)
            return DOUBLE;
        else if (value instanceof Integer)
            return INTEGER;
        else if (value instanceof Float)
            return FLOAT;
        else if (value instanceof Short)
            return SHORT;
        else if (value instanceof Byte)
            return BYTE;
        else if (value instanceof BigDecimal)
            return BIG_DECIMAL;
        else
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    public Number toNumber(double value) {
        switch (this) {
            case LONG:
                // Narrowing casts truncate toward zero: 2.9 becomes 2 for LONG and INTEGER, and
                // BYTE wraps, so 300.0 becomes 44.
                return (Long) (long) value;
            case DOUBLE:
                return (Double) value;
            case INTEGER:
                return (Integer) (int) value;
            case FLOAT:
                return (Float) (float) value;
            case SHORT:
                return (Short) (short) value;
            case BYTE:
                return (Byte) (byte) value;
            case BIG_DECIMAL:
                // new BigDecimal(double) keeps the exact binary value, so 0.1 yields a long
                // expansion rather than exactly 0.1.
                return (BigDecimal) new BigDecimal(value);
        }
        throw new InstantiationError("can't convert " + this + " to a Number object");
    }
}
