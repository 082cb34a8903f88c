/*
 * Holds fixed integer resource ids grouped by kind into nested classes, with no code or run-time
 * state; other code reads the constants by name. Each value's hexadecimal form matches its name
 * suffix: the top byte is 0x7f, the second byte is the same within one nested class and differs
 * between classes, and the low two bytes number the entry. Being static final ints with constant
 * initializers, they are compile-time constants, so a class that uses them copies the values in
 * when it is compiled and can use them as switch case labels or annotation arguments.
 */
package com.quabetra;

/**
 * Resource ids, each constant named after its resource type and hexadecimal id.
 */
public final class R2 {
    /**
     * Dimen entries share the prefix 0x7f07, base 2131165184. Worked example: 0x7f000000 is
     * 2130706432, 0x070000 adds 458752, and the low part 0x0009 adds 9, giving 2131165193 for the
     * first constant. A changed value reaches other classes only when they are recompiled, because
     * each has its own copy of the constant.
     */
    public static final class Dimen {
        public static final int dimen_7f070009 = 2131165193;
        public static final int dimen_7f070011 = 2131165201;
        /**
         * The ids jump here from 0x11 to 0x16, and below from 0x17 to 0x22. The skipped ids have
         * no constant in this class, and nothing in it requires the entries to be contiguous.
         */
        public static final int dimen_7f070016 = 2131165206;
        public static final int dimen_7f070017 = 2131165207;
        /**
         * 0x22 is 34, so dimen_7f070022 is 2131165184 plus 34, or 2131165218. The next line, 0x23,
         * is one higher.
         */
        public static final int dimen_7f070022 = 2131165218;
        public static final int dimen_7f070023 = 2131165219;
        public static final int dimen_7f070029 = 2131165225;
        public static final int dimen_7f07002b = 2131165227;
        /**
         * From 0x2f to 0x39 the ids run without a gap: eleven constants whose values climb by one,
         * from 2131165231 to 2131165241.
         */
        public static final int dimen_7f07002f = 2131165231;
        public static final int dimen_7f070030 = 2131165232;
        public static final int dimen_7f070031 = 2131165233;
        public static final int dimen_7f070032 = 2131165234;
        public static final int dimen_7f070033 = 2131165235;
        public static final int dimen_7f070034 = 2131165236;
        public static final int dimen_7f070035 = 2131165237;
        public static final int dimen_7f070036 = 2131165238;
        public static final int dimen_7f070037 = 2131165239;
        public static final int dimen_7f070038 = 2131165240;
        public static final int dimen_7f070039 = 2131165241;
    }
    /**
     * Id entries share the prefix 0x7f0d, base 2131558400. Adding the low two bytes gives each
     * value; for example 0x0172 is 370, so id_7f0d0172 is 2131558770. Declaration order is not
     * numeric order here, so nothing can rely on the position of a constant matching its id.
     */
    public static final class Id {
        /**
         * 0x0172 to 0x0174 form a run that starts with 0x0171, which is declared last in this
         * class.
         */
        public static final int id_7f0d0172 = 2131558770;
        public static final int id_7f0d0173 = 2131558771;
        public static final int id_7f0d0174 = 2131558772;
        /**
         * 0x01c8 through 0x01de form one unbroken run of twenty-three ids. The run carries on at
         * 0x01df further down, after a block from 0x01f9 to 0x0201 that is declared in between.
         */
        public static final int id_7f0d01c8 = 2131558856;
        public static final int id_7f0d01c9 = 2131558857;
        public static final int id_7f0d01ca = 2131558858;
        public static final int id_7f0d01cb = 2131558859;
        public static final int id_7f0d01cc = 2131558860;
        public static final int id_7f0d01cd = 2131558861;
        public static final int id_7f0d01ce = 2131558862;
        public static final int id_7f0d01cf = 2131558863;
        public static final int id_7f0d01d0 = 2131558864;
        public static final int id_7f0d01d1 = 2131558865;
        public static final int id_7f0d01d2 = 2131558866;
        public static final int id_7f0d01d3 = 2131558867;
        public static final int id_7f0d01d4 = 2131558868;
        public static final int id_7f0d01d5 = 2131558869;
        public static final int id_7f0d01d6 = 2131558870;
        public static final int id_7f0d01d7 = 2131558871;
        public static final int id_7f0d01d8 = 2131558872;
        public static final int id_7f0d01d9 = 2131558873;
        public static final int id_7f0d01da = 2131558874;
        public static final int id_7f0d01db = 2131558875;
        public static final int id_7f0d01dc = 2131558876;
        public static final int id_7f0d01dd = 2131558877;
        public static final int id_7f0d01de = 2131558878;
        /**
         * id_7f0d0053 sits between runs in the 0x01xx range, and it is the lowest id in this
         * class. 0x53 is 83, so its value is 2131558400 plus 83, or 2131558483.
         */
        public static final int id_7f0d0053 = 2131558483;
        /**
         * This block crosses from 0x01ff to 0x0200. The third hexadecimal digit of the name
         * changes there, while the decimal value simply steps from 2131558911 to 2131558912.
         */
        public static final int id_7f0d01f9 = 2131558905;
        public static final int id_7f0d01fa = 2131558906;
        public static final int id_7f0d01fb = 2131558907;
        public static final int id_7f0d01fc = 2131558908;
        public static final int id_7f0d01fd = 2131558909;
        public static final int id_7f0d01fe = 2131558910;
        public static final int id_7f0d01ff = 2131558911;
        public static final int id_7f0d0200 = 2131558912;
        /**
         * 0x0201 is the highest id in this class, and with type byte 0x0d it gives the largest
         * value in the whole file, 2131558913. Every value stays a positive int because the top
         * byte 0x7f keeps it under 2147483647 (0x7fffffff); a top byte of 0x80 or more would turn
         * negative in a Java int.
         */
        public static final int id_7f0d0201 = 2131558913;
        /**
         * 0x01df to 0x01f8 picks up where the run ending at 0x01de stopped. Together with the two
         * blocks above, every id from 0x01c8 through 0x0201 is present, split across three blocks.
         */
        public static final int id_7f0d01df = 2131558879;
        public static final int id_7f0d01e0 = 2131558880;
        public static final int id_7f0d01e1 = 2131558881;
        public static final int id_7f0d01e2 = 2131558882;
        public static final int id_7f0d01e3 = 2131558883;
        public static final int id_7f0d01e4 = 2131558884;
        public static final int id_7f0d01e5 = 2131558885;
        public static final int id_7f0d01e6 = 2131558886;
        public static final int id_7f0d01e7 = 2131558887;
        public static final int id_7f0d01e8 = 2131558888;
        public static final int id_7f0d01e9 = 2131558889;
        public static final int id_7f0d01ea = 2131558890;
        public static final int id_7f0d01eb = 2131558891;
        public static final int id_7f0d01ec = 2131558892;
        public static final int id_7f0d01ed = 2131558893;
        public static final int id_7f0d01ee = 2131558894;
        public static final int id_7f0d01ef = 2131558895;
        public static final int id_7f0d01f0 = 2131558896;
        public static final int id_7f0d01f1 = 2131558897;
        public static final int id_7f0d01f2 = 2131558898;
        public static final int id_7f0d01f3 = 2131558899;
        public static final int id_7f0d01f4 = 2131558900;
        public static final int id_7f0d01f5 = 2131558901;
        public static final int id_7f0d01f6 = 2131558902;
        public static final int id_7f0d01f7 = 2131558903;
        public static final int id_7f0d01f8 = 2131558904;
        /**
         * 0x0054 to 0x006b continues upward from id_7f0d0053, which gives one run from 0x0053
         * through 0x006b, twenty-five ids in all.
         */
        public static final int id_7f0d0054 = 2131558484;
        public static final int id_7f0d0055 = 2131558485;
        public static final int id_7f0d0056 = 2131558486;
        public static final int id_7f0d0057 = 2131558487;
        public static final int id_7f0d0058 = 2131558488;
        public static final int id_7f0d0059 = 2131558489;
        public static final int id_7f0d005a = 2131558490;
        public static final int id_7f0d005b = 2131558491;
        public static final int id_7f0d005c = 2131558492;
        public static final int id_7f0d005d = 2131558493;
        public static final int id_7f0d005e = 2131558494;
        public static final int id_7f0d005f = 2131558495;
        public static final int id_7f0d0060 = 2131558496;
        public static final int id_7f0d0061 = 2131558497;
        public static final int id_7f0d0062 = 2131558498;
        public static final int id_7f0d0063 = 2131558499;
        public static final int id_7f0d0064 = 2131558500;
        public static final int id_7f0d0065 = 2131558501;
        public static final int id_7f0d0066 = 2131558502;
        public static final int id_7f0d0067 = 2131558503;
        public static final int id_7f0d0068 = 2131558504;
        public static final int id_7f0d0069 = 2131558505;
        public static final int id_7f0d006a = 2131558506;
        public static final int id_7f0d006b = 2131558507;
        /**
         * id_7f0d0171 is declared last, yet it is one below id_7f0d0172, the first constant of
         * this class. 0x0171 is 369, so its value is 2131558400 plus 369, or 2131558769.
         */
        public static final int id_7f0d0171 = 2131558769;
    }
    /**
     * Bool holds a single entry under the prefix 0x7f06, base 2131099648. 0x49 is 73, which gives
     * 2131099721. Because each nested class has its own second byte, no value here can equal one
     * in another class, so comparing ids of different kinds never matches by accident.
     */
    public static final class Bool {
        public static final int bool_7f060049 = 2131099721;
    }
    /**
     * Layout entries share the prefix 0x7f03, base 2130903040. The first block runs from 0x01bc to
     * 0x01c5 and starts right after 0x01bb, where the last block ends, so together they form one
     * unbroken range from 0x01a4 to 0x01c5.
     */
    public static final class Layout {
        /**
         * 0x01bc is 444, so layout_7f0301bc is 2130903040 plus 444, or 2130903484. The next nine
         * lines add one each, up to 2130903493.
         */
        public static final int layout_7f0301bc = 2130903484;
        public static final int layout_7f0301bd = 2130903485;
        public static final int layout_7f0301be = 2130903486;
        public static final int layout_7f0301bf = 2130903487;
        public static final int layout_7f0301c0 = 2130903488;
        public static final int layout_7f0301c1 = 2130903489;
        public static final int layout_7f0301c2 = 2130903490;
        public static final int layout_7f0301c3 = 2130903491;
        public static final int layout_7f0301c4 = 2130903492;
        public static final int layout_7f0301c5 = 2130903493;
        /**
         * 0x019d and 0x019e stand apart from the rest, and ids 0x019f to 0x01a3 have no constant
         * here. 0x019d is 413, so this value is 2130903453.
         */
        public static final int layout_7f03019d = 2130903453;
        public static final int layout_7f03019e = 2130903454;
        /**
         * From here to 0x01bb the values rise by one per line, from 2130903460 to 2130903483, in
         * step with the hexadecimal names.
         */
        public static final int layout_7f0301a4 = 2130903460;
        public static final int layout_7f0301a5 = 2130903461;
        public static final int layout_7f0301a6 = 2130903462;
        public static final int layout_7f0301a7 = 2130903463;
        public static final int layout_7f0301a8 = 2130903464;
        public static final int layout_7f0301a9 = 2130903465;
        public static final int layout_7f0301aa = 2130903466;
        public static final int layout_7f0301ab = 2130903467;
        public static final int layout_7f0301ac = 2130903468;
        public static final int layout_7f0301ad = 2130903469;
        public static final int layout_7f0301ae = 2130903470;
        public static final int layout_7f0301af = 2130903471;
        public static final int layout_7f0301b0 = 2130903472;
        public static final int layout_7f0301b1 = 2130903473;
        public static final int layout_7f0301b2 = 2130903474;
        public static final int layout_7f0301b3 = 2130903475;
        public static final int layout_7f0301b4 = 2130903476;
        public static final int layout_7f0301b5 = 2130903477;
        public static final int layout_7f0301b6 = 2130903478;
        public static final int layout_7f0301b7 = 2130903479;
        public static final int layout_7f0301b8 = 2130903480;
        public static final int layout_7f0301b9 = 2130903481;
        public static final int layout_7f0301ba = 2130903482;
        public static final int layout_7f0301bb = 2130903483;
    }
    /**
     * Str entries share the prefix 0x7f0c, base 2131492864. For example 0x0520 is 1312, which
     * gives 2131494176. The entries are declared in no numeric order: 0x0525 follows 0x0521, and
     * 0x052d and 0x052e come before 0x0528. Most ids fall between 0x04f2 and 0x058f.
     */
    public static final class Str {
        public static final int string_7f0c0520 = 2131494176;
        public static final int string_7f0c0521 = 2131494177;
        public static final int string_7f0c0525 = 2131494181;
        public static final int string_7f0c052d = 2131494189;
        public static final int string_7f0c052e = 2131494190;
        public static final int string_7f0c0528 = 2131494184;
        public static final int string_7f0c0529 = 2131494185;
        public static final int string_7f0c052b = 2131494187;
        public static final int string_7f0c052c = 2131494188;
        public static final int string_7f0c0536 = 2131494198;
        public static final int string_7f0c0538 = 2131494200;
        public static final int string_7f0c0537 = 2131494199;
        /**
         * 0x0515 is declared among entries in the 0x0530s. Its value, 2131494165, comes only from
         * its own id, 0x0515 or 1301 above the base, and not from where it sits in the list.
         */
        public static final int string_7f0c0515 = 2131494165;
        public static final int string_7f0c053f = 2131494207;
        public static final int string_7f0c053d = 2131494205;
        public static final int string_7f0c053e = 2131494206;
        public static final int string_7f0c0539 = 2131494201;
        public static final int string_7f0c053c = 2131494204;
        public static final int string_7f0c053b = 2131494203;
        public static final int string_7f0c053a = 2131494202;
        public static final int string_7f0c0542 = 2131494210;
        public static final int string_7f0c051f = 2131494175;
        public static final int string_7f0c0540 = 2131494208;
        public static final int string_7f0c0544 = 2131494212;
        public static final int string_7f0c0546 = 2131494214;
        public static final int string_7f0c0543 = 2131494211;
        public static final int string_7f0c04f8 = 2131494136;
        public static final int string_7f0c0530 = 2131494192;
        public static final int string_7f0c0512 = 2131494162;
        public static final int string_7f0c0514 = 2131494164;
        public static final int string_7f0c0513 = 2131494163;
        public static final int string_7f0c0511 = 2131494161;
        public static final int string_7f0c0581 = 2131494273;
        public static final int string_7f0c0562 = 2131494242;
        public static final int string_7f0c0563 = 2131494243;
        public static final int string_7f0c0588 = 2131494280;
        public static final int string_7f0c0587 = 2131494279;
        public static final int string_7f0c0585 = 2131494277;
        public static final int string_7f0c0586 = 2131494278;
        public static final int string_7f0c0547 = 2131494215;
        public static final int string_7f0c0548 = 2131494216;
        public static final int string_7f0c058d = 2131494285;
        public static final int string_7f0c054d = 2131494221;
        public static final int string_7f0c051c = 2131494172;
        public static final int string_7f0c051d = 2131494173;
        public static final int string_7f0c055f = 2131494239;
        public static final int string_7f0c0565 = 2131494245;
        public static final int string_7f0c0566 = 2131494246;
        public static final int string_7f0c0560 = 2131494240;
        public static final int string_7f0c0561 = 2131494241;
        public static final int string_7f0c055e = 2131494238;
        public static final int string_7f0c0567 = 2131494247;
        public static final int string_7f0c0568 = 2131494248;
        public static final int string_7f0c0541 = 2131494209;
        public static final int string_7f0c0545 = 2131494213;
        public static final int string_7f0c0550 = 2131494224;
        public static final int string_7f0c0551 = 2131494225;
        public static final int string_7f0c054a = 2131494218;
        public static final int string_7f0c054f = 2131494223;
        public static final int string_7f0c054b = 2131494219;
        /**
         * 0x058f is the highest id in this class. At 1423 above the base it gives 2131494287.
         */
        public static final int string_7f0c058f = 2131494287;
        public static final int string_7f0c0556 = 2131494230;
        public static final int string_7f0c0555 = 2131494229;
        public static final int string_7f0c055b = 2131494235;
        public static final int string_7f0c055c = 2131494236;
        public static final int string_7f0c056c = 2131494252;
        public static final int string_7f0c0559 = 2131494233;
        public static final int string_7f0c0517 = 2131494167;
        public static final int string_7f0c0519 = 2131494169;
        public static final int string_7f0c0518 = 2131494168;
        public static final int string_7f0c051e = 2131494174;
        public static final int string_7f0c0583 = 2131494275;
        public static final int string_7f0c058c = 2131494284;
        public static final int string_7f0c0549 = 2131494217;
        public static final int string_7f0c0522 = 2131494178;
        public static final int string_7f0c0526 = 2131494182;
        public static final int string_7f0c0523 = 2131494179;
        public static final int string_7f0c0524 = 2131494180;
        public static final int string_7f0c054e = 2131494222;
        public static final int string_7f0c0553 = 2131494227;
        public static final int string_7f0c0516 = 2131494166;
        public static final int string_7f0c0535 = 2131494197;
        public static final int string_7f0c051a = 2131494170;
        public static final int string_7f0c057a = 2131494266;
        public static final int string_7f0c057b = 2131494267;
        public static final int string_7f0c057c = 2131494268;
        public static final int string_7f0c057f = 2131494271;
        public static final int string_7f0c0580 = 2131494272;
        public static final int string_7f0c057d = 2131494269;
        public static final int string_7f0c057e = 2131494270;
        public static final int string_7f0c0584 = 2131494276;
        public static final int string_7f0c055a = 2131494234;
        public static final int string_7f0c058e = 2131494286;
        public static final int string_7f0c0582 = 2131494274;
        public static final int string_7f0c052a = 2131494186;
        public static final int string_7f0c0554 = 2131494228;
        /**
         * string_7f0c00b0 lies far below its neighbours. 0x00b0 is 176, so its value is
         * 2131493040, which is 1220 less than the 0x0574 entry on the next line.
         */
        public static final int string_7f0c00b0 = 2131493040;
        public static final int string_7f0c0574 = 2131494260;
        public static final int string_7f0c0564 = 2131494244;
        public static final int string_7f0c0534 = 2131494196;
        public static final int string_7f0c0558 = 2131494232;
        public static final int string_7f0c0557 = 2131494231;
        public static final int string_7f0c0589 = 2131494281;
        public static final int string_7f0c056e = 2131494254;
        public static final int string_7f0c056b = 2131494251;
        public static final int string_7f0c0527 = 2131494183;
        public static final int string_7f0c058b = 2131494283;
        public static final int string_7f0c0572 = 2131494258;
        public static final int string_7f0c051b = 2131494171;
        public static final int string_7f0c056d = 2131494253;
        public static final int string_7f0c056f = 2131494255;
        public static final int string_7f0c0571 = 2131494257;
        public static final int string_7f0c0570 = 2131494256;
        public static final int string_7f0c0569 = 2131494249;
        public static final int string_7f0c056a = 2131494250;
        public static final int string_7f0c058a = 2131494282;
        public static final int string_7f0c0573 = 2131494259;
        public static final int string_7f0c0576 = 2131494262;
        public static final int string_7f0c0577 = 2131494263;
        public static final int string_7f0c0578 = 2131494264;
        public static final int string_7f0c0579 = 2131494265;
        public static final int string_7f0c0510 = 2131494160;
        public static final int string_7f0c054c = 2131494220;
        public static final int string_7f0c04f7 = 2131494135;
        public static final int string_7f0c04ff = 2131494143;
        public static final int string_7f0c04f6 = 2131494134;
        public static final int string_7f0c04f5 = 2131494133;
        public static final int string_7f0c0552 = 2131494226;
        public static final int string_7f0c0532 = 2131494194;
        public static final int string_7f0c04f9 = 2131494137;
        public static final int string_7f0c04fa = 2131494138;
        public static final int string_7f0c04fb = 2131494139;
        public static final int string_7f0c04fc = 2131494140;
        public static final int string_7f0c04fd = 2131494141;
        public static final int string_7f0c055d = 2131494237;
        /**
         * 0x048d to 0x048f are three adjacent ids below the main 0x04f2 to 0x058f span. 0x048d is
         * 1165, which makes the first 2131494029.
         */
        public static final int string_7f0c048d = 2131494029;
        public static final int string_7f0c048e = 2131494030;
        public static final int string_7f0c048f = 2131494031;
        public static final int string_7f0c0575 = 2131494261;
        public static final int string_7f0c04f2 = 2131494130;
        public static final int string_7f0c04f3 = 2131494131;
        public static final int string_7f0c0531 = 2131494193;
        public static final int string_7f0c052f = 2131494191;
        public static final int string_7f0c04fe = 2131494142;
        public static final int string_7f0c0533 = 2131494195;
        /**
         * Together with string_7f0c00b0, this is one of two entries below 0x0400. 0x0176 is 374,
         * so its value is 2131493238.
         */
        public static final int string_7f0c0176 = 2131493238;
        public static final int string_7f0c04f4 = 2131494132;
    }
    /**
     * Drawable2 entries share the prefix 0x7f02, base 2130837504; 0x02fa is 762, giving
     * 2130838266. The constants come in blocks declared out of order: 0x02fa to 0x0313, 0x032e to
     * 0x0347, 0x0314 to 0x032d, 0x0348 to 0x035d, 0x028f to 0x0294 and 0x02e8 to 0x02f9. 0x028d
     * and 0x028e are placed singly between the blocks.
     */
    public static final class Drawable2 {
        public static final int drawable_7f0202fa = 2130838266;
        public static final int drawable_7f0202fb = 2130838267;
        public static final int drawable_7f0202fc = 2130838268;
        public static final int drawable_7f0202fd = 2130838269;
        public static final int drawable_7f0202fe = 2130838270;
        public static final int drawable_7f0202ff = 2130838271;
        public static final int drawable_7f020300 = 2130838272;
        public static final int drawable_7f020301 = 2130838273;
        public static final int drawable_7f020302 = 2130838274;
        public static final int drawable_7f020303 = 2130838275;
        public static final int drawable_7f020304 = 2130838276;
        public static final int drawable_7f020305 = 2130838277;
        public static final int drawable_7f020306 = 2130838278;
        public static final int drawable_7f020307 = 2130838279;
        public static final int drawable_7f020308 = 2130838280;
        public static final int drawable_7f020309 = 2130838281;
        public static final int drawable_7f02030a = 2130838282;
        public static final int drawable_7f02030b = 2130838283;
        public static final int drawable_7f02030c = 2130838284;
        public static final int drawable_7f02030d = 2130838285;
        public static final int drawable_7f02030e = 2130838286;
        public static final int drawable_7f02030f = 2130838287;
        public static final int drawable_7f020310 = 2130838288;
        public static final int drawable_7f020311 = 2130838289;
        public static final int drawable_7f020312 = 2130838290;
        public static final int drawable_7f020313 = 2130838291;
        /**
         * drawable_7f02028d stands alone here. With 0x028e below and the block 0x028f to 0x0294,
         * it completes the run 0x028d to 0x0294, whose first value is 2130837504 plus 653, or
         * 2130838157.
         */
        public static final int drawable_7f02028d = 2130838157;
        public static final int drawable_7f02032e = 2130838318;
        public static final int drawable_7f02032f = 2130838319;
        public static final int drawable_7f020330 = 2130838320;
        public static final int drawable_7f020331 = 2130838321;
        public static final int drawable_7f020332 = 2130838322;
        public static final int drawable_7f020333 = 2130838323;
        public static final int drawable_7f020334 = 2130838324;
        public static final int drawable_7f020335 = 2130838325;
        public static final int drawable_7f020336 = 2130838326;
        public static final int drawable_7f020337 = 2130838327;
        public static final int drawable_7f020338 = 2130838328;
        public static final int drawable_7f020339 = 2130838329;
        public static final int drawable_7f02033a = 2130838330;
        public static final int drawable_7f02033b = 2130838331;
        public static final int drawable_7f02033c = 2130838332;
        public static final int drawable_7f02033d = 2130838333;
        public static final int drawable_7f02033e = 2130838334;
        public static final int drawable_7f02033f = 2130838335;
        public static final int drawable_7f020340 = 2130838336;
        public static final int drawable_7f020341 = 2130838337;
        public static final int drawable_7f020342 = 2130838338;
        public static final int drawable_7f020343 = 2130838339;
        public static final int drawable_7f020344 = 2130838340;
        public static final int drawable_7f020345 = 2130838341;
        public static final int drawable_7f020346 = 2130838342;
        public static final int drawable_7f020347 = 2130838343;
        /**
         * 0x0314 to 0x032d fills the space between the block ending at 0x0313 and the one starting
         * at 0x032e that is declared above it. As a result, no id is missing from 0x02e8 to
         * 0x035d.
         */
        public static final int drawable_7f020314 = 2130838292;
        public static final int drawable_7f020315 = 2130838293;
        public static final int drawable_7f020316 = 2130838294;
        public static final int drawable_7f020317 = 2130838295;
        public static final int drawable_7f020318 = 2130838296;
        public static final int drawable_7f020319 = 2130838297;
        public static final int drawable_7f02031a = 2130838298;
        public static final int drawable_7f02031b = 2130838299;
        public static final int drawable_7f02031c = 2130838300;
        public static final int drawable_7f02031d = 2130838301;
        public static final int drawable_7f02031e = 2130838302;
        public static final int drawable_7f02031f = 2130838303;
        public static final int drawable_7f020320 = 2130838304;
        public static final int drawable_7f020321 = 2130838305;
        public static final int drawable_7f020322 = 2130838306;
        public static final int drawable_7f020323 = 2130838307;
        public static final int drawable_7f020324 = 2130838308;
        public static final int drawable_7f020325 = 2130838309;
        public static final int drawable_7f020326 = 2130838310;
        public static final int drawable_7f020327 = 2130838311;
        public static final int drawable_7f020328 = 2130838312;
        public static final int drawable_7f020329 = 2130838313;
        public static final int drawable_7f02032a = 2130838314;
        public static final int drawable_7f02032b = 2130838315;
        public static final int drawable_7f02032c = 2130838316;
        public static final int drawable_7f02032d = 2130838317;
        /**
         * 0x028e is 654, so this value is 2130838158, one above drawable_7f02028d and one below
         * the block that begins at 0x028f.
         */
        public static final int drawable_7f02028e = 2130838158;
        /**
         * 0x0348 to 0x035d, twenty-two ids, goes on directly from the block ending at 0x0347.
         * 0x035d is the highest id in this class, at 2130838365.
         */
        public static final int drawable_7f020348 = 2130838344;
        public static final int drawable_7f020349 = 2130838345;
        public static final int drawable_7f02034a = 2130838346;
        public static final int drawable_7f02034b = 2130838347;
        public static final int drawable_7f02034c = 2130838348;
        public static final int drawable_7f02034d = 2130838349;
        public static final int drawable_7f02034e = 2130838350;
        public static final int drawable_7f02034f = 2130838351;
        public static final int drawable_7f020350 = 2130838352;
        public static final int drawable_7f020351 = 2130838353;
        public static final int drawable_7f020352 = 2130838354;
        public static final int drawable_7f020353 = 2130838355;
        public static final int drawable_7f020354 = 2130838356;
        public static final int drawable_7f020355 = 2130838357;
        public static final int drawable_7f020356 = 2130838358;
        public static final int drawable_7f020357 = 2130838359;
        public static final int drawable_7f020358 = 2130838360;
        public static final int drawable_7f020359 = 2130838361;
        public static final int drawable_7f02035a = 2130838362;
        public static final int drawable_7f02035b = 2130838363;
        public static final int drawable_7f02035c = 2130838364;
        public static final int drawable_7f02035d = 2130838365;
        public static final int drawable_7f02028f = 2130838159;
        public static final int drawable_7f020290 = 2130838160;
        public static final int drawable_7f020291 = 2130838161;
        public static final int drawable_7f020292 = 2130838162;
        public static final int drawable_7f020293 = 2130838163;
        public static final int drawable_7f020294 = 2130838164;
        /**
         * 0x02e8 to 0x02f9 ends one below 0x02fa, the first constant of this class. It is the
         * lowest part of the long range, starting at 2130838248.
         */
        public static final int drawable_7f0202e8 = 2130838248;
        public static final int drawable_7f0202e9 = 2130838249;
        public static final int drawable_7f0202ea = 2130838250;
        public static final int drawable_7f0202eb = 2130838251;
        public static final int drawable_7f0202ec = 2130838252;
        public static final int drawable_7f0202ed = 2130838253;
        public static final int drawable_7f0202ee = 2130838254;
        public static final int drawable_7f0202ef = 2130838255;
        public static final int drawable_7f0202f0 = 2130838256;
        public static final int drawable_7f0202f1 = 2130838257;
        public static final int drawable_7f0202f2 = 2130838258;
        public static final int drawable_7f0202f3 = 2130838259;
        public static final int drawable_7f0202f4 = 2130838260;
        public static final int drawable_7f0202f5 = 2130838261;
        public static final int drawable_7f0202f6 = 2130838262;
        public static final int drawable_7f0202f7 = 2130838263;
        public static final int drawable_7f0202f8 = 2130838264;
        public static final int drawable_7f0202f9 = 2130838265;
    }
    /**
     * Style entries share the prefix 0x7f0b, base 2131427328. 0x0002 gives 2131427330, and 0x006f,
     * which is 111, gives 2131427439. The last two entries are adjacent ids, while the first
     * stands apart.
     */
    public static final class Style {
        public static final int style_7f0b0002 = 2131427330;
        public static final int style_7f0b006f = 2131427439;
        public static final int style_7f0b0070 = 2131427440;
    }
    /**
     * Menu entries share the prefix 0x7f0a, base 2131361792. The thirteen ids from 0x0023 to
     * 0x002f are contiguous, so the values step by one from 2131361827 to 2131361839.
     */
    public static final class Menu {
        public static final int menu_7f0a0023 = 2131361827;
        public static final int menu_7f0a0024 = 2131361828;
        public static final int menu_7f0a0025 = 2131361829;
        public static final int menu_7f0a0026 = 2131361830;
        public static final int menu_7f0a0027 = 2131361831;
        public static final int menu_7f0a0028 = 2131361832;
        public static final int menu_7f0a0029 = 2131361833;
        public static final int menu_7f0a002a = 2131361834;
        public static final int menu_7f0a002b = 2131361835;
        public static final int menu_7f0a002c = 2131361836;
        public static final int menu_7f0a002d = 2131361837;
        public static final int menu_7f0a002e = 2131361838;
        /**
         * 0x002f is 47, and 2131361792 plus 47 gives 2131361839, the last and highest menu value.
         */
        public static final int menu_7f0a002f = 2131361839;
    }
    /**
     * Anim entries share the prefix 0x7f04, base 2130968576. They come in two runs of six, 0x0026
     * to 0x002b and 0x0036 to 0x003b, and nothing is declared for 0x002c to 0x0035.
     */
    public static final class Anim {
        public static final int anim_7f040026 = 2130968614;
        public static final int anim_7f040027 = 2130968615;
        public static final int anim_7f040028 = 2130968616;
        public static final int anim_7f040029 = 2130968617;
        public static final int anim_7f04002a = 2130968618;
        public static final int anim_7f04002b = 2130968619;
        /**
         * 0x0036 is 54, so anim_7f040036 is 2130968576 plus 54, or 2130968630, sixteen above the
         * first entry in this class.
         */
        public static final int anim_7f040036 = 2130968630;
        public static final int anim_7f040037 = 2130968631;
        public static final int anim_7f040038 = 2130968632;
        public static final int anim_7f040039 = 2130968633;
        public static final int anim_7f04003a = 2130968634;
        /**
         * 0x003b is 59, which gives 2130968635, the highest value in this class.
         */
        public static final int anim_7f04003b = 2130968635;
    }
}
