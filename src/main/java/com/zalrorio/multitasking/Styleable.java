/*
 * Holds fifteen public constant arrays of attribute resource ids, attrsSet1 through attrsSet15.
 * Each array lists its ids in ascending order. Android's obtainStyledAttributes expects attribute
 * arrays in that order, so any id added to an array passed there must keep the sequence. A value's
 * index within its array is fixed by its position, so inserting an id shifts every index after it.
 */
package com.zalrorio.multitasking;

/**
 * Attribute resource id arrays.
 */
public final class Styleable {
    public static final int[] attrsSet1= {2130771968, 2130771969, 2130771970};

    /**
     * 16842964 also appears in attrsSet6, attrsSet9 and attrsSet10, at a different index in some
     * of them.
     */
    public static final int[] attrsSet2= {16842948, 16842964, 2130772006, 2130772008, 2130772010, 2130772011, 2130772012,
            2130772013, 2130772014};

    public static final int[] attrsSet3= {2130772054, 2130772055, 2130772056, 2130772057};

    public static final int[] attrsSet4= {2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};

    public static final int[] attrsSet5= {2130772040};

    /**
     * 2130772007 is shared with attrsSet9 and attrsSet10, but at index 2 here and index 1 in those
     * arrays.
     */
    public static final int[] attrsSet6= {16842964, 2130772006, 2130772007, 2130772008, 2130772009, 2130772015, 2130772016};

    public static final int[] attrsSet7= {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
            2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};

    public static final int[] attrsSet8= {2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
            2130772038, 2130772039};

    public static final int[] attrsSet9= {16842901, 16842904, 16842964, 2130772007, 2130772017, 2130772018, 2130772019,
            2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027};

    public static final int[] attrsSet10= {16842964, 2130772007, 2130772028, 2130772029, 2130772030};

    public static final int[] attrsSet11= {2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};

    public static final int[] attrsSet12= {2130771985, 2130771986, 2130771987, 2130771988};

    public static final int[] attrsSet13= {2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
            2130771996, 2130771997, 2130771998, 2130771999};

    public static final int[] attrsSet14= {2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047};

    public static final int[] attrsSet15= {2130772058, 2130772059, 2130772060};
}
