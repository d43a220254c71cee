/*
 * Int constants are grouped into nested holder classes, one per kind, and StyleableIndices adds
 * int arrays plus positions into them. No class here can be instantiated, so callers read the
 * static fields directly. Most fields are compile-time constants that javac copies into any class
 * that reads them. themeIdH, attrIdB and indexH0 to indexQ0 are set in static blocks instead, so
 * reading them loads their holder class at run time. Several arrays are built from AttrIds
 * constants, so changing an AttrIds value also changes those arrays.
 */
package resources;

/**
 * Resource IDs and styleable attribute tables.
 */
public final class AppResources {
    /**
     * Private constructor to prevent instantiation.
     */
    private AppResources() {
    }

    /**
     * View IDs.
     */
    public static final class ViewIds {
        /**
         * Every value is larger than the one before it, so no two view IDs are equal; viewIdA to
         * viewIdCapitalG are 33 consecutive values, 2131361818 to 2131361850.
         */
        public static final int viewIdA = 2131361818;
        public static final int viewIdB = 2131361819;
        public static final int viewIdC = 2131361820;
        public static final int viewIdD = 2131361821;
        public static final int viewIdE = 2131361822;
        public static final int viewIdF = 2131361823;
        public static final int viewIdG = 2131361824;
        public static final int viewIdH = 2131361825;
        public static final int viewIdI = 2131361826;
        public static final int viewIdJ = 2131361827;
        public static final int viewIdK = 2131361828;
        public static final int viewIdL = 2131361829;
        public static final int viewIdM = 2131361830;
        public static final int viewIdN = 2131361831;
        public static final int viewIdO = 2131361832;
        public static final int viewIdP = 2131361833;
        public static final int viewIdQ = 2131361834;
        public static final int viewIdR = 2131361835;
        public static final int viewIdS = 2131361836;
        public static final int viewIdT = 2131361837;
        public static final int viewIdU = 2131361838;
        public static final int viewIdV = 2131361839;
        public static final int viewIdW = 2131361840;
        public static final int viewIdX = 2131361841;
        public static final int viewIdY = 2131361842;
        public static final int viewIdZ = 2131361843;
        public static final int viewIdCapitalA = 2131361844;
        public static final int viewIdCapitalB = 2131361845;
        public static final int viewIdCapitalC = 2131361846;
        public static final int viewIdCapitalD = 2131361847;
        public static final int viewIdCapitalE = 2131361848;
        public static final int viewIdCapitalF = 2131361849;
        public static final int viewIdCapitalG = 2131361850;
        /**
         * From here the values keep rising but with gaps; for example, viewIdCapitalG 2131361850
         * to viewIdCapitalH 2131361863 skips twelve.
         */
        public static final int viewIdCapitalH = 2131361863;
        public static final int viewIdCapitalI = 2131361866;
        public static final int viewIdCapitalJ = 2131361871;
        public static final int viewIdCapitalK = 2131361883;
        public static final int viewIdCapitalL = 2131361885;
        public static final int viewIdCapitalM = 2131361958;
        public static final int viewIdCapitalN = 2131361992;
        public static final int viewIdCapitalO = 2131361996;
        public static final int viewIdCapitalP = 2131362178;
        public static final int viewIdCapitalQ = 2131362251;
        public static final int viewIdCapitalR = 2131362287;
        public static final int viewIdCapitalS = 2131362349;
        public static final int viewIdCapitalT = 2131362419;
        public static final int viewIdCapitalU = 2131362431;
        public static final int viewIdCapitalV = 2131362504;
        public static final int viewIdCapitalW = 2131362516;
        public static final int viewIdCapitalX = 2131362591;
        public static final int viewIdCapitalY = 2131362598;
        public static final int viewIdCapitalZ = 2131362599;
        /**
         * This entry jumps 413 above viewIdCapitalZ (2131362599 to 2131363012).
         */
        public static final int viewIdA0 = 2131363012;
        public static final int viewIdB0 = 2131363013;
        public static final int viewIdC0 = 2131363016;
        public static final int viewIdD0 = 2131363017;
        public static final int viewIdE0 = 2131363018;
        public static final int viewIdF0 = 2131363134;
        public static final int viewIdG0 = 2131363136;
        public static final int viewIdH0 = 2131363137;
        public static final int viewIdI0 = 2131363251;
        public static final int viewIdJ0 = 2131363291;
        public static final int viewIdK0 = 2131363292;
        public static final int viewIdL0 = 2131363293;
        public static final int viewIdM0 = 2131363294;
        public static final int viewIdN0 = 2131363299;
        public static final int viewIdO0 = 2131363302;
        public static final int viewIdP0 = 2131363303;
        public static final int viewIdQ0 = 2131363304;
        public static final int viewIdR0 = 2131363306;
        public static final int viewIdS0 = 2131363307;
        public static final int viewIdT0 = 2131363345;
        public static final int viewIdU0 = 2131363347;
        public static final int viewIdV0 = 2131363369;

        /**
         * Private constructor to prevent instantiation.
         */
        private ViewIds() {
        }
    }

    /**
     * String IDs. stringIdA sits 313 below stringIdB, and the rest come in consecutive pairs:
     * 804/805, 812/813, 817/818.
     */
    public static final class StringIds {
        public static final int stringIdA = 2131558491;
        public static final int stringIdB = 2131558804;
        public static final int stringIdC = 2131558805;
        public static final int stringIdD = 2131558812;
        public static final int stringIdE = 2131558813;
        public static final int stringIdF = 2131558817;
        public static final int stringIdG = 2131558818;

        /**
         * Private constructor to prevent instantiation.
         */
        private StringIds() {
        }
    }

    /**
     * Color IDs.
     */
    public static final class ColorIds {
        /**
         * colorIdA and colorIdB are consecutive; colorIdC and colorIdD follow after gaps of 35 and
         * 4.
         */
        public static final int colorIdA = 2131100668;
        public static final int colorIdB = 2131100669;
        public static final int colorIdC = 2131100704;
        public static final int colorIdD = 2131100708;

        /**
         * Private constructor to prevent instantiation.
         */
        private ColorIds() {
        }
    }

    /**
     * Holds one layout ID; as a compile-time constant, 2131427415 is copied into each class that
     * reads it, so those classes need recompiling if it changes.
     */
    public static final class LayoutIds {
        public static final int layoutIdA = 2131427415;

        /**
         * Private constructor to prevent instantiation.
         */
        private LayoutIds() {
        }
    }

    /**
     * Dimension IDs.
     */
    public static final class DimenIds {
        /**
         * dimenIdA to dimenIdG are seven consecutive values; dimenIdH to dimenIdV are fifteen
         * more, starting 724 above dimenIdG.
         */
        public static final int dimenIdA = 2131165989;
        public static final int dimenIdB = 2131165990;
        public static final int dimenIdC = 2131165991;
        public static final int dimenIdD = 2131165992;
        public static final int dimenIdE = 2131165993;
        public static final int dimenIdF = 2131165994;
        public static final int dimenIdG = 2131165995;
        public static final int dimenIdH = 2131166719;
        public static final int dimenIdI = 2131166720;
        public static final int dimenIdJ = 2131166721;
        public static final int dimenIdK = 2131166722;
        public static final int dimenIdL = 2131166723;
        public static final int dimenIdM = 2131166724;
        public static final int dimenIdN = 2131166725;
        public static final int dimenIdO = 2131166726;
        public static final int dimenIdP = 2131166727;
        public static final int dimenIdQ = 2131166728;
        public static final int dimenIdR = 2131166729;
        public static final int dimenIdS = 2131166730;
        public static final int dimenIdT = 2131166731;
        public static final int dimenIdU = 2131166732;
        public static final int dimenIdV = 2131166733;

        /**
         * Private constructor to prevent instantiation.
         */
        private DimenIds() {
        }
    }

    /**
     * Holds one ID, initialized inline, so unlike ThemeIds.themeIdH it is a constant expression.
     */
    public static final class StyleIds {
        public static final int styleIdA = 2131952976;

        /**
         * Private constructor to prevent instantiation.
         */
        private StyleIds() {
        }
    }

    /**
     * Style IDs.
     */
    public static final class ThemeIds {
        /**
         * themeIdA to themeIdE rise with small gaps (690, 691, 693, 696, 698 in the last digits);
         * themeIdF and themeIdG are consecutive.
         */
        public static final int themeIdA = 2132017690;
        public static final int themeIdB = 2132017691;
        public static final int themeIdC = 2132017693;
        public static final int themeIdD = 2132017696;
        public static final int themeIdE = 2132017698;
        public static final int themeIdF = 2132018083;
        public static final int themeIdG = 2132018084;
        /**
         * This blank final is filled only by the static block, so it is not a constant variable:
         * other classes read it at run time, which forces ThemeIds to initialize, and it cannot
         * serve as a switch case label.
         */
        public static final int themeIdH;

        static {
            // Runs once, when ThemeIds initializes; leaving the final field unassigned here would
            // not compile.
            themeIdH = 2132018395;
        }

        /**
         * Private constructor to prevent instantiation.
         */
        private ThemeIds() {
        }
    }

    /**
     * Drawable IDs.
     */
    public static final class DrawableIds {
        /**
         * drawableIdA to drawableIdH are consecutive up to 2131233411; 2131233412 is skipped, and
         * drawableIdI to drawableIdL continue at 413 to 416.
         */
        public static final int drawableIdA = 2131233404;
        public static final int drawableIdB = 2131233405;
        public static final int drawableIdC = 2131233406;
        public static final int drawableIdD = 2131233407;
        public static final int drawableIdE = 2131233408;
        public static final int drawableIdF = 2131233409;
        public static final int drawableIdG = 2131233410;
        public static final int drawableIdH = 2131233411;
        public static final int drawableIdI = 2131233413;
        public static final int drawableIdJ = 2131233414;
        public static final int drawableIdK = 2131233415;
        public static final int drawableIdL = 2131233416;

        /**
         * Private constructor to prevent instantiation.
         */
        private DrawableIds() {
        }
    }

    /**
     * Attribute IDs.
     */
    public static final class AttrIds {
        /**
         * Values rise through the class; attrIdB, set below to 2130968985, also fits that order
         * between attrIdA and attrIdC.
         */
        public static final int attrIdA = 2130968631;
        /**
         * Because it is assigned in the static initializer, it is not a constant expression and
         * cannot be used where one is required, such as a case label or an annotation value.
         */
        public static final int attrIdB;
        public static final int attrIdC = 2130969221;
        public static final int attrIdD = 2130969223;
        public static final int attrIdE = 2130969224;
        public static final int attrIdF = 2130969226;
        public static final int attrIdG = 2130969227;
        public static final int attrIdH = 2130969228;
        public static final int attrIdI = 2130969229;
        public static final int attrIdJ = 2130969231;
        public static final int attrIdK = 2130969232;
        public static final int attrIdL = 2130969233;
        /**
         * attrIdM and attrIdT feed styleableArrayG, attrIdN to attrIdS feed styleableArrayJ, and
         * attrIdD to attrIdI feed styleableArrayR.
         */
        public static final int attrIdM = 2130969346;
        public static final int attrIdN = 2130969358;
        public static final int attrIdO = 2130969359;
        public static final int attrIdP = 2130969360;
        public static final int attrIdQ = 2130969409;
        public static final int attrIdR = 2130969419;
        public static final int attrIdS = 2130969420;
        public static final int attrIdT = 2130969858;
        public static final int attrIdU = 2130970068;

        static {
            attrIdB = 2130968985;
        }

        /**
         * Private constructor to prevent instantiation.
         */
        private AttrIds() {
        }
    }

    /**
     * Styleable attribute arrays and the indices into them.
     */
    public static final class StyleableIndices {
        /**
         * Every array is in ascending numeric order. Its AttrIds entries are constants, so javac
         * folds them in, and reading an array does not initialize AttrIds. Inserting an entry
         * moves every later element to a new position, and the hard-coded index constants below do
         * not follow.
         */
        public static final int[] styleableArrayA = {16843173, 16843551, 16844359, AttrIds.attrIdA, 2130969347};
        public static final int[] styleableArrayG = {AttrIds.attrIdM, AttrIds.attrIdT};
        public static final int[] styleableArrayJ = {16842931, AttrIds.attrIdN, AttrIds.attrIdO, AttrIds.attrIdP, AttrIds.attrIdQ, AttrIds.attrIdR, AttrIds.attrIdS};
        /**
         * Twelve literal entries; it is the only array long enough for indexW (10) and indexX
         * (11).
         */
        public static final int[] styleableArrayL = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * The eight values are 2130969223 to 2130969230 without a gap: AttrIds supplies six, and
         * the literals 2130969225 and 2130969230 fill the two that AttrIds has no field for.
         */
        public static final int[] styleableArrayR = {AttrIds.attrIdD, AttrIds.attrIdE, 2130969225, AttrIds.attrIdF, AttrIds.attrIdG, AttrIds.attrIdH, AttrIds.attrIdI, 2130969230};
        public static final int[] styleableArrayY = {16843173, 16844052};
        public static final int[] styleableArrayAA = {16844082, 16844083, 16844095, 16844143, 16844144, AttrIds.attrIdC, AttrIds.attrIdJ, AttrIds.attrIdK, AttrIds.attrIdL, AttrIds.attrIdU};

        /**
         * Each run of index constants restarts at 0: B to K (0 to 9), M to X (0 to 11), Z to A0 (0
         * to 1), B0 to F0 (0 to 4), H0 to I0, K0 to Q0 (0 to 6), and S0 to Z0 (0 to 7). A position
         * n is in range only for arrays with more than n entries; indexQ0 = 6, for example, fits
         * styleableArrayJ, L, R and AA.
         */
        public static final int indexB = 0;
        public static final int indexC = 1;
        public static final int indexD = 2;
        public static final int indexE = 3;
        public static final int indexF = 4;
        public static final int indexG = 5;
        public static final int indexH = 6;
        public static final int indexI = 7;
        public static final int indexJ = 8;
        public static final int indexK = 9;
        /**
         * Twelve positions, 0 to 11; only styleableArrayL has room for all of them.
         */
        public static final int indexM = 0;
        public static final int indexN = 1;
        public static final int indexO = 2;
        public static final int indexP = 3;
        public static final int indexQ = 4;
        public static final int indexR = 5;
        public static final int indexS = 6;
        public static final int indexT = 7;
        public static final int indexU = 8;
        public static final int indexV = 9;
        public static final int indexW = 10;
        public static final int indexX = 11;
        /**
         * The values 0 and 1 fit every array here, since the shortest arrays, styleableArrayG and
         * styleableArrayY, have two entries.
         */
        public static final int indexZ = 0;
        public static final int indexA0 = 1;
        /**
         * These reach 4, so they need arrays of five or more entries; styleableArrayA has exactly
         * five.
         */
        public static final int indexB0 = 0;
        public static final int indexC0 = 1;
        public static final int indexD0 = 2;
        public static final int indexE0 = 3;
        public static final int indexF0 = 4;
        /**
         * These blank finals are set in the static block, so unlike the indices around them they
         * are not constant expressions and are read from this class at run time.
         */
        public static final int indexH0;
        public static final int indexI0;
        public static final int indexK0;
        public static final int indexL0;
        public static final int indexM0;
        public static final int indexN0;
        public static final int indexO0;
        public static final int indexP0;
        public static final int indexQ0;
        /**
         * Eight positions, 0 to 7, equal to the length of styleableArrayR; styleableArrayL and
         * styleableArrayAA are also long enough.
         */
        public static final int indexS0 = 0;
        public static final int indexT0 = 1;
        public static final int indexU0 = 2;
        public static final int indexV0 = 3;
        public static final int indexW0 = 4;
        public static final int indexX0 = 5;
        public static final int indexY0 = 6;
        public static final int indexZ0 = 7;

        static {
            // Runs once, when StyleableIndices initializes, and completes before any of its fields
            // can be read; it yields the runs 0 to 1 and 0 to 6.
            indexH0 = 0;
            indexI0 = 1;
            indexK0 = 0;
            indexL0 = 1;
            indexM0 = 2;
            indexN0 = 3;
            indexO0 = 4;
            indexP0 = 5;
            indexQ0 = 6;
        }

        /**
         * Private constructor to prevent instantiation.
         */
        private StyleableIndices() {
        }
    }
}
