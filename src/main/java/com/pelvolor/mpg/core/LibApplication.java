/*
 * Exposes static native entry points to Java callers and adapts Java calls to them. The first
 * block is native declarations with no Java bodies, all overloads except a, c and u taking an int
 * index first. The second block is static bridges that take the same values with the index moved
 * to the end, then call the matching native overload with the index first and the other arguments
 * in their original order. No fields are held, nothing is checked or converted on the Java side,
 * and each result is returned unchanged. Every native body must be bound before its first call,
 * and this class loads no library.
 */
package com.pelvolor.mpg.core;

/**
 * Has only static members and no declared constructor, so Java supplies a public no-argument one;
 * an instance would carry no state, and callers are expected to use the static methods directly.
 */
public class LibApplication {
    public static native Object a(Object obj);

    public static native void c(Object obj, Object obj2, Object obj3, Object obj4);

    /**
     * The bare name i is kept only where the full parameter list differs from every other i
     * overload, because Java rejects two methods whose parameters match and whose return types
     * differ.
     */
    public static native char i(int index, Object obj);

    /**
     * Shares (int, Object, int) with the int-returning i_5 and the Object-returning i_12, which is
     * why those two carry suffixes and this one keeps the bare name.
     */
    public static native char i(int index, Object obj, int num);

    /**
     * Parameter order here is index, int, float, Object; the four-argument callFloat supplies
     * exactly these values, with its trailing index moved to the front.
     */
    public static native float i(int index, int num, float floatValue, Object obj);

    /**
     * The _3 suffix exists because (int, Object) is already taken by the char overload above. Each
     * suffixed name from i_3 to i_56 resolves such a clash with a bare i of the same parameter
     * list.
     */
    public static native float i_3(int index, Object obj);

    /**
     * The only bare overload taking just the index; i_6, i_8, i_38, i_49, i_53 and i_54 have the
     * same single int parameter and so need suffixes.
     */
    public static native int i(int index);

    /**
     * The char comes before the int here, and the bridge callInt(char, int, int) keeps that order,
     * so a call such as callInt('x', 4, 2) becomes i(2, 'x', 4).
     */
    public static native int i(int index, char ch, int num);

    public static native int i(int index, float floatValue);

    public static native int i(int index, int num, int num2);

    /**
     * Reached through callInt(Object, int); a bare i(index, obj) call there would bind to the char
     * overload instead.
     */
    public static native int i_4(int index, Object obj);

    public static native int i_5(int index, Object obj, int num);

    public static native int i(int index, Object obj, int num, int num2);

    public static native int i(int index, Object obj, Object obj2);

    public static native int i(int index, Object obj, Object obj2, int num);

    public static native int i(int index, Object obj, Object obj2, Object obj3);

    public static native long i_6(int index);

    /**
     * A long parameter keeps this apart from i(int, int), so callLong(long, int) reaches it; an
     * int argument would need a long-typed variable or cast to get here through that bridge.
     */
    public static native long i(int index, long longValue);

    public static native long i_7(int index, Object obj);

    public static native long i(int index, Object obj, long longValue);

    public static native long i(int index, Object obj, Object obj2, long longValue);

    public static native Object i_8(int index);

    /**
     * The byte overload is reached only when the caller's static argument type is byte; an int
     * literal would select the int overload declared below it.
     */
    public static native Object i(int index, byte byteValue);

    public static native Object i(int index, char ch);

    public static native Object i(int index, int num);

    public static native Object i_9(int index, int num, int num2);

    /**
     * Unlike most overloads, the primitive int sits before the two Object parameters.
     */
    public static native Object i(int index, int num, Object obj, Object obj2);

    public static native Object i_10(int index, long longValue);

    public static native Object i(int index, long longValue, long longValue2);

    public static native Object i(int index, long longValue, Object obj);

    public static native Object i(int index, long longValue, Object obj, Object obj2, Object obj3);

    public static native Object i_11(int index, Object obj);

    public static native Object i(int index, Object obj, char ch);

    public static native Object i_12(int index, Object obj, int num);

    public static native Object i(int index, Object obj, int num, char ch);

    public static native Object i_13(int index, Object obj, int num, int num2);

    /**
     * Four consecutive ints follow the Object, and the void i_23 shares this exact parameter list.
     */
    public static native Object i(int index, Object obj, int num, int num2, int num3, int num4);

    public static native Object i(int index, Object obj, int num, int num2, Object obj2);

    public static native Object i(int index, Object obj, int num, Object obj2);

    public static native Object i(int index, Object obj, int num, Object obj2, Object obj3);

    /**
     * The trailing boolean is the only thing separating this from the Object-returning overload
     * with two Objects after the int.
     */
    public static native Object i(int index, Object obj, int num, Object obj2, boolean flag);

    public static native Object i_14(int index, Object obj, long longValue);

    public static native Object i(int index, Object obj, long longValue, long longValue2);

    public static native Object i(int index, Object obj, long longValue, Object obj2, Object obj3, int num);

    public static native Object i_15(int index, Object obj, Object obj2);

    public static native Object i_16(int index, Object obj, Object obj2, int num);

    public static native Object i(int index, Object obj, Object obj2, int num, char ch);

    public static native Object i(int index, Object obj, Object obj2, int num, Object obj3);

    public static native Object i(int index, Object obj, Object obj2, int num, Object obj3, Object obj4);

    public static native Object i_17(int index, Object obj, Object obj2, long longValue);

    public static native Object i(int index, Object obj, Object obj2, long longValue, Object obj3);

    public static native Object i(int index, Object obj, Object obj2, long longValue, Object obj3, Object obj4);

    public static native Object i_18(int index, Object obj, Object obj2, Object obj3);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, int num, int num2);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, long longValue);

    /**
     * The long sits between the third and fourth Object parameters, and the void i_33 shares the
     * same parameter list.
     */
    public static native Object i(int index, Object obj, Object obj2, Object obj3, long longValue, Object obj4,
            Object obj5);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, Object obj4);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, Object obj4, long longValue,
            Object obj5);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, Object obj4, Object obj5);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6);

    public static native Object i(int index, Object obj, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6, Object obj7);

    public static native Object i(int index, Object obj, Object obj2, boolean flag);

    public static native Object i(int index, Object obj, Object obj2, boolean flag, Object obj3, Object obj4);

    public static native Object i(int index, Object obj, boolean flag);

    /**
     * Void counterpart of i(int, Object); the suffix is required because only the return type
     * differs.
     */
    public static native void i_19(int index, Object obj);

    public static native void i_20(int index, Object obj, char ch);

    public static native void i(int index, Object obj, float floatValue);

    public static native void i_21(int index, Object obj, int num);

    public static native void i_22(int index, Object obj, int num, int num2);

    public static native void i_23(int index, Object obj, int num, int num2, int num3, int num4);

    public static native void i_24(int index, Object obj, int num, int num2, Object obj2);

    public static native void i_25(int index, Object obj, int num, Object obj2);

    public static native void i(int index, Object obj, int num, Object obj2, int num2, int num3);

    public static native void i_26(int index, Object obj, int num, Object obj2, Object obj3);

    public static native void i_27(int index, Object obj, int num, Object obj2, boolean flag);

    /**
     * The widest void signature, with nine values after the index. The int, boolean and long sit
     * at fixed positions, but the four Object slots accept any reference, so swapping two Object
     * arguments at a call site still compiles.
     */
    public static native void i(int index, Object obj, int num, boolean flag, Object obj2, Object obj3,
            long longValue, Object obj4, Object obj5);

    public static native void i_28(int index, Object obj, long longValue);

    public static native void i_29(int index, Object obj, Object obj2);

    public static native void i_30(int index, Object obj, Object obj2, int num);

    public static native void i(int index, Object obj, Object obj2, long longValue, int num);

    public static native void i_31(int index, Object obj, Object obj2, long longValue, Object obj3);

    public static native void i(int index, Object obj, Object obj2, long longValue, Object obj3, Object obj4,
            Object obj5);

    public static native void i_32(int index, Object obj, Object obj2, Object obj3);

    public static native void i_33(int index, Object obj, Object obj2, Object obj3, long longValue, Object obj4,
            Object obj5);

    public static native void i(int index, Object obj, Object obj2, Object obj3, long longValue, boolean flag,
            boolean flag2);

    public static native void i_34(int index, Object obj, Object obj2, Object obj3, Object obj4);

    public static native void i(int index, Object obj, Object obj2, Object obj3, Object obj4, long longValue);

    public static native void i_35(int index, Object obj, Object obj2, Object obj3, Object obj4, Object obj5);

    public static native void i(int index, Object obj, Object obj2, Object obj3, Object obj4, Object obj5,
            Object obj6, long longValue, Object obj7);

    public static native void i(int index, Object obj, Object obj2, Object obj3, boolean flag, Object obj4);

    public static native void i_36(int index, Object obj, Object obj2, boolean flag);

    public static native void i_37(int index, Object obj, boolean flag);

    public static native void i(int index, Object obj, boolean flag, Object obj2);

    public static native void i(int index, boolean flag);

    /**
     * The boolean-returning natives all carry suffixes, because each parameter list is already
     * used by a bare i with a different return type.
     */
    public static native boolean i_38(int index);

    public static native boolean i_39(int index, long longValue);

    public static native boolean i_40(int index, Object obj);

    public static native boolean i_41(int index, Object obj, int num);

    public static native boolean i_42(int index, Object obj, int num, int num2);

    public static native boolean i_43(int index, Object obj, Object obj2);

    public static native boolean i_44(int index, Object obj, Object obj2, int num);

    public static native boolean i_45(int index, Object obj, Object obj2, int num, Object obj3);

    public static native boolean i_46(int index, Object obj, Object obj2, Object obj3);

    public static native boolean i_47(int index, Object obj, Object obj2, boolean flag);

    public static native boolean i_48(int index, Object obj, boolean flag);

    /**
     * The byte[] and int[] returning natives return arrays directly rather than as Object, so
     * bridge callers receive the array type with no cast.
     */
    public static native byte[] i_49(int index);

    public static native byte[] i_50(int index, Object obj);

    public static native byte[] i_51(int index, Object obj, int num);

    public static native byte[] i_52(int index, Object obj, Object obj2);

    public static native int[] i_53(int index);

    public static native Object[] i_54(int index);

    public static native Object[] i_55(int index, Object obj);

    public static native Object[] i_56(int index, Object obj, Object obj2);

    // Static bridges: each forwards its arguments to the native routine selected by the trailing index.

    public static char callChar(Object obj, int index) {
        // Compiles to the char overload because it is the only bare i with exactly (int, Object).
        // The argument order flips from (obj, index) to (index, obj).
        return i(index, obj);
    }

    public static char callChar(Object obj, int num, int index) {
        // Flips (obj, num, index) to (index, obj, num); the char overload is picked because i_5
        // and i_12 use different names for the same parameters.
        return i(index, obj, num);
    }

    public static float callFloat(int num, float floatValue, Object obj, int index) {
        // Only the index moves and the rest keep their order, so callFloat(7, 1.5f, o, 3) becomes
        // i(3, 7, 1.5f, o).
        return i(index, num, floatValue, obj);
    }

    public static float callFloat(Object obj, int index) {
        // Must name i_3, because i(index, obj) would resolve to the char-returning overload.
        return i_3(index, obj);
    }

    public static int callInt(char ch, int num, int index) {
        return i(index, ch, num);
    }

    public static int callInt(float floatValue, int index) {
        // A float argument matches i(int, float) exactly; an int argument would instead select
        // callInt(int, int, int) only if a third int were given.
        return i(index, floatValue);
    }

    public static int callInt(int num, int num2, int index) {
        return i(index, num, num2);
    }

    public static int callInt(Object obj, int index) {
        // Uses i_4 for an int result; the suffix, not the arguments, chooses the return type.
        return i_4(index, obj);
    }

    public static int callInt(Object obj, int num, int index) {
        return i_5(index, obj, num);
    }

    public static int callInt(Object obj, int num, int num2, int index) {
        return i(index, obj, num, num2);
    }

    public static int callInt(Object obj, Object obj2, int index) {
        // The bare i(int, Object, Object) is the int-returning one, so no suffix is needed here,
        // whereas the boolean result needs i_43.
        return i(index, obj, obj2);
    }

    public static int callInt(Object obj, Object obj2, int num, int index) {
        return i(index, obj, obj2, num);
    }

    public static int callInt(Object obj, Object obj2, Object obj3, int index) {
        return i(index, obj, obj2, obj3);
    }

    public static long callLong(long longValue, int index) {
        // Java picks a bridge from the static argument types at the call site: a long variable
        // selects this method, while an int variable selects callObject(int, int) and reaches a
        // different native.
        return i(index, longValue);
    }

    public static long callLong(Object obj, int index) {
        // Suffix i_7 selects the long result for the same (int, Object) parameters used by the
        // char, int and float variants.
        return i_7(index, obj);
    }

    public static long callLong(Object obj, long longValue, int index) {
        return i(index, obj, longValue);
    }

    public static long callLong(Object obj, Object obj2, long longValue, int index) {
        return i(index, obj, obj2, longValue);
    }

    public static Object callObject(byte byteValue, int index) {
        // An int literal such as 5 would pick callObject(int, int) instead, since Java types
        // literals as int; only a byte-typed argument reaches this bridge.
        return i(index, byteValue);
    }

    public static Object callObject(char ch, int index) {
        // A char argument lands here; the same value widened to an int would go through
        // callObject(int, int) to i(int, int).
        return i(index, ch);
    }

    public static Object callObject(int num, int index) {
        return i(index, num);
    }

    public static Object callObject(int num, int num2, int index) {
        // Uses i_9 because the bare i(int, int, int) returns int and is reached through
        // callInt(int, int, int).
        return i_9(index, num, num2);
    }

    public static Object callObject(int num, Object obj, Object obj2, int index) {
        // Keeps num ahead of both objects: callObject(4, p, q, 1) becomes i(1, 4, p, q).
        return i(index, num, obj, obj2);
    }

    public static Object callObject(long longValue, int index) {
        return i_10(index, longValue);
    }

    public static Object callObject(long longValue, long longValue2, int index) {
        return i(index, longValue, longValue2);
    }

    public static Object callObject(long longValue, Object obj, int index) {
        return i(index, longValue, obj);
    }

    public static Object callObject(long longValue, Object obj, Object obj2, Object obj3, int index) {
        // The long precedes three objects, so the index moves from sixth position to first while
        // the long stays second.
        return i(index, longValue, obj, obj2, obj3);
    }

    public static Object callObject(Object obj, char ch, int index) {
        return i(index, obj, ch);
    }

    public static Object callObject(Object obj, int index) {
        // i_11 gives the Object result for (int, Object); the char, int, float, long, boolean,
        // byte[] and Object[] results use other names for the same parameters.
        return i_11(index, obj);
    }

    public static Object callObject(Object obj, int num, char ch, int index) {
        return i(index, obj, num, ch);
    }

    public static Object callObject(Object obj, int num, int index) {
        return i_12(index, obj, num);
    }

    public static Object callObject(Object obj, int num, int num2, int index) {
        return i_13(index, obj, num, num2);
    }

    public static Object callObject(Object obj, int num, int num2, int num3, int num4, int index) {
        // Four ints pass in order after obj; callObject(o, 1, 2, 3, 4, 9) becomes i(9, o, 1, 2, 3,
        // 4).
        return i(index, obj, num, num2, num3, num4);
    }

    public static Object callObject(Object obj, int num, int num2, Object obj2, int index) {
        return i(index, obj, num, num2, obj2);
    }

    public static Object callObject(Object obj, int num, Object obj2, int index) {
        return i(index, obj, num, obj2);
    }

    public static Object callObject(Object obj, int num, Object obj2, Object obj3, int index) {
        return i(index, obj, num, obj2, obj3);
    }

    public static Object callObject(Object obj, int num, Object obj2, boolean flag, int index) {
        // The boolean is passed as a primitive; the bridge does no boxing.
        return i(index, obj, num, obj2, flag);
    }

    public static Object callObject(Object obj, long longValue, int index) {
        return i_14(index, obj, longValue);
    }

    public static Object callObject(Object obj, long longValue, long longValue2, int index) {
        return i(index, obj, longValue, longValue2);
    }

    public static Object callObject(Object obj, long longValue, Object obj2, Object obj3, int num, int index) {
        // The long stays second and num stays last before the index, so callObject(o, 9L, p, q, 4,
        // 2) becomes i(2, o, 9L, p, q, 4).
        return i(index, obj, longValue, obj2, obj3, num);
    }

    public static Object callObject(Object obj, Object obj2, int index) {
        return i_15(index, obj, obj2);
    }

    public static Object callObject(Object obj, Object obj2, int num, char ch, int index) {
        return i(index, obj, obj2, num, ch);
    }

    public static Object callObject(Object obj, Object obj2, int num, int index) {
        // i_16 is needed because the bare i(int, Object, Object, int) returns int and serves
        // callInt.
        return i_16(index, obj, obj2, num);
    }

    public static Object callObject(Object obj, Object obj2, int num, Object obj3, int index) {
        return i(index, obj, obj2, num, obj3);
    }

    public static Object callObject(Object obj, Object obj2, int num, Object obj3, Object obj4, int index) {
        return i(index, obj, obj2, num, obj3, obj4);
    }

    public static Object callObject(Object obj, Object obj2, long longValue, int index) {
        // i_17 avoids the long-returning i(int, Object, Object, long) used by the four-argument
        // callLong.
        return i_17(index, obj, obj2, longValue);
    }

    public static Object callObject(Object obj, Object obj2, long longValue, Object obj3, int index) {
        return i(index, obj, obj2, longValue, obj3);
    }

    public static Object callObject(Object obj, Object obj2, long longValue, Object obj3, Object obj4, int index) {
        return i(index, obj, obj2, longValue, obj3, obj4);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, int index) {
        // i_18 gives the Object result for three objects; the bare form with that parameter list
        // returns int.
        return i_18(index, obj, obj2, obj3);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, int num, int num2, int index) {
        return i(index, obj, obj2, obj3, num, num2);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, long longValue, int index) {
        return i(index, obj, obj2, obj3, longValue);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, long longValue, Object obj4, Object obj5,
            int index) {
        // The long between the third and fourth objects keeps its place; the index is the seventh
        // bridge parameter and the first native one.
        return i(index, obj, obj2, obj3, longValue, obj4, obj5);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, Object obj4, int index) {
        return i(index, obj, obj2, obj3, obj4);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, Object obj4, long longValue, Object obj5,
            int index) {
        return i(index, obj, obj2, obj3, obj4, longValue, obj5);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int index) {
        // Five Object arguments pass straight through, and a null in any slot goes to the native
        // side without a check here.
        return i(index, obj, obj2, obj3, obj4, obj5);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
            int index) {
        return i(index, obj, obj2, obj3, obj4, obj5, obj6);
    }

    public static Object callObject(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
            Object obj7, int index) {
        // The widest Object-returning bridge: seven objects, then the index.
        return i(index, obj, obj2, obj3, obj4, obj5, obj6, obj7);
    }

    public static Object callObject(Object obj, Object obj2, boolean flag, int index) {
        return i(index, obj, obj2, flag);
    }

    public static Object callObject(Object obj, Object obj2, boolean flag, Object obj3, Object obj4, int index) {
        // The boolean sits between the second and third objects and keeps that position in the
        // native call.
        return i(index, obj, obj2, flag, obj3, obj4);
    }

    public static Object callObject(Object obj, boolean flag, int index) {
        return i(index, obj, flag);
    }

    public static void call(Object obj, char ch, int index) {
        // The void bridges return nothing, and any exception thrown by the native side propagates,
        // because no bridge catches anything.
        i_20(index, obj, ch);
    }

    public static void call(Object obj, float floatValue, int index) {
        i(index, obj, floatValue);
    }

    public static void call(Object obj, int index) {
        // i_19 is needed because i(int, Object) already returns char.
        i_19(index, obj);
    }

    public static void call(Object obj, int num, int index) {
        i_21(index, obj, num);
    }

    public static void call(Object obj, int num, int num2, int index) {
        i_22(index, obj, num, num2);
    }

    public static void call(Object obj, int num, int num2, int num3, int num4, int index) {
        // Four ints follow obj in order into i_23, matching the Object-returning overload's
        // parameters except for the name.
        i_23(index, obj, num, num2, num3, num4);
    }

    public static void call(Object obj, int num, int num2, Object obj2, int index) {
        i_24(index, obj, num, num2, obj2);
    }

    public static void call(Object obj, int num, Object obj2, int index) {
        i_25(index, obj, num, obj2);
    }

    public static void call(Object obj, int num, Object obj2, int num2, int num3, int index) {
        // The bare i is valid here because (int, Object, int, Object, int, int) occurs only once
        // among the natives.
        i(index, obj, num, obj2, num2, num3);
    }

    public static void call(Object obj, int num, Object obj2, Object obj3, int index) {
        i_26(index, obj, num, obj2, obj3);
    }

    public static void call(Object obj, int num, Object obj2, boolean flag, int index) {
        i_27(index, obj, num, obj2, flag);
    }

    public static void call(Object obj, int num, boolean flag, Object obj2, Object obj3, long longValue, Object obj4,
            Object obj5, int index) {
        // Nine values precede the index, and every one of them passes through in its original
        // order.
        i(index, obj, num, flag, obj2, obj3, longValue, obj4, obj5);
    }

    public static void call(Object obj, long longValue, int index) {
        i_28(index, obj, longValue);
    }

    public static void call(Object obj, Object obj2, int index) {
        i_29(index, obj, obj2);
    }

    public static void call(Object obj, Object obj2, int num, int index) {
        i_30(index, obj, obj2, num);
    }

    public static void call(Object obj, Object obj2, long longValue, int num, int index) {
        // The trailing num follows the long, so call(o, p, 8L, 3, 1) becomes i(1, o, p, 8L, 3).
        i(index, obj, obj2, longValue, num);
    }

    public static void call(Object obj, Object obj2, long longValue, Object obj3, int index) {
        i_31(index, obj, obj2, longValue, obj3);
    }

    public static void call(Object obj, Object obj2, long longValue, Object obj3, Object obj4, Object obj5,
            int index) {
        i(index, obj, obj2, longValue, obj3, obj4, obj5);
    }

    public static void call(Object obj, Object obj2, Object obj3, int index) {
        i_32(index, obj, obj2, obj3);
    }

    public static void call(Object obj, Object obj2, Object obj3, long longValue, Object obj4, Object obj5,
            int index) {
        // i_33 differs from the Object-returning native only in its name and return type.
        i_33(index, obj, obj2, obj3, longValue, obj4, obj5);
    }

    public static void call(Object obj, Object obj2, Object obj3, long longValue, boolean flag, boolean flag2,
            int index) {
        // Two booleans end the list and keep their order; swapping them at a call site compiles
        // silently.
        i(index, obj, obj2, obj3, longValue, flag, flag2);
    }

    public static void call(Object obj, Object obj2, Object obj3, Object obj4, int index) {
        i_34(index, obj, obj2, obj3, obj4);
    }

    public static void call(Object obj, Object obj2, Object obj3, Object obj4, long longValue, int index) {
        i(index, obj, obj2, obj3, obj4, longValue);
    }

    public static void call(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int index) {
        i_35(index, obj, obj2, obj3, obj4, obj5);
    }

    public static void call(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6,
            long longValue, Object obj7, int index) {
        // The long comes after the sixth object and before the seventh, as in the matching native.
        i(index, obj, obj2, obj3, obj4, obj5, obj6, longValue, obj7);
    }

    public static void call(Object obj, Object obj2, Object obj3, boolean flag, Object obj4, int index) {
        i(index, obj, obj2, obj3, flag, obj4);
    }

    public static void call(Object obj, Object obj2, boolean flag, int index) {
        i_36(index, obj, obj2, flag);
    }

    public static void call(Object obj, boolean flag, int index) {
        i_37(index, obj, flag);
    }

    public static void call(Object obj, boolean flag, Object obj2, int index) {
        i(index, obj, flag, obj2);
    }

    public static void call(boolean flag, int index) {
        // The only void bridge with no Object parameter; the boolean and the index make up its
        // whole argument list.
        i(index, flag);
    }

    public static boolean callBoolean(long longValue, int index) {
        // Reaches i_39 with the long unchanged, so an int argument is widened to long at the call
        // site before it gets here.
        return i_39(index, longValue);
    }

    public static boolean callBoolean(Object obj, int index) {
        // i_40 keeps the boolean result apart from the char-returning bare i(int, Object).
        return i_40(index, obj);
    }

    public static boolean callBoolean(Object obj, int num, int index) {
        return i_41(index, obj, num);
    }

    public static boolean callBoolean(Object obj, int num, int num2, int index) {
        return i_42(index, obj, num, num2);
    }

    public static boolean callBoolean(Object obj, Object obj2, int index) {
        return i_43(index, obj, obj2);
    }

    public static boolean callBoolean(Object obj, Object obj2, int num, int index) {
        return i_44(index, obj, obj2, num);
    }

    public static boolean callBoolean(Object obj, Object obj2, int num, Object obj3, int index) {
        // The int sits between the second and third objects, matching i_45's parameter order.
        return i_45(index, obj, obj2, num, obj3);
    }

    public static boolean callBoolean(Object obj, Object obj2, Object obj3, int index) {
        return i_46(index, obj, obj2, obj3);
    }

    public static boolean callBoolean(Object obj, Object obj2, boolean flag, int index) {
        return i_47(index, obj, obj2, flag);
    }

    public static boolean callBoolean(Object obj, boolean flag, int index) {
        return i_48(index, obj, flag);
    }

    public static byte[] callBytes(Object obj, int index) {
        // Returns the native byte[] result as is; a null result reaches the caller unchanged.
        return i_50(index, obj);
    }

    public static byte[] callBytes(Object obj, int num, int index) {
        return i_51(index, obj, num);
    }

    public static byte[] callBytes(Object obj, Object obj2, int index) {
        return i_52(index, obj, obj2);
    }

    public static Object[] callArray(Object obj, int index) {
        // Returns the native Object[] result unwrapped; callers cast its elements themselves.
        return i_55(index, obj);
    }

    public static Object[] callArray(Object obj, Object obj2, int index) {
        // The two objects keep their order into i_56.
        return i_56(index, obj, obj2);
    }

    public static native void u();
}
