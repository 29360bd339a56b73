/*
 * Holds two families of compile-time constants: int fields whose values, from 0 to 64, name
 * positions, and int[] fields listing hexadecimal id values in strictly ascending numeric order,
 * so that a position picks one entry out of an array. Nothing in the class ties a given index
 * field to a given array, so whoever reads them must do the pairing and keep every index below the
 * length of the array it is used with. The class has no methods, constructors or instance fields,
 * and all fields are static and final, so each array is one instance shared by every reader.
 */
package app.resources;

/**
 * Style attribute indices and attribute resource id arrays.
 */
public final class ResourceIds {

    /**
     * Fields whose names end in 0 make up three runs: b0 to z0 take 0 to 24, A0 to P0 carry on
     * from 25, and R0 to X0 start again at 0 and stop at 6. In the long run M0 is 37 and N0 is 39,
     * so no field of that run has the value 38. Equal values in different runs, such as R0 and b0
     * both being 0, don't make the two fields interchangeable, because an index only means
     * something next to the array it is paired with.
     */
    public static final int A0 = 25;
    /**
     * A1 is 19 and closes a run that starts at h1=0 and climbs by one through z1=18; the shorter
     * runs a1 to b1, d1 to f1, Q1 to R1 and T1 to Z1 each restart at 0, so the same number recurs
     * under several names.
     */
    public static final int A1 = 19;
    /**
     * A3, B3 and C3 hold 7, 8 and 9, the same values as p3, q3 and r3; after c3=16 the next field
     * in that run is d3=19, so 17 and 18 have no name there.
     */
    public static final int A3 = 7;
    /**
     * A4 to G4 hold 14 to 20 and pick up directly from m4=0 through z4=13, giving one unbroken run
     * of 21 values; N4, S4 and U4 are each 0 on their own, and X4 to Z4 restart at 0 and reach 2.
     */
    public static final int A4 = 14;
    /**
     * The run a6 to z6 covers 7 to 32 and A6 to V6 goes on from 33 to 54; W6 then jumps to 57, so
     * 55 and 56 are not named, and X6 to Z6 followed by a7 to d7 continue one by one up to 64, the
     * largest value of any index field in the class.
     */
    public static final int A6 = 33;
    public static final int B0 = 26;
    public static final int B3 = 8;
    public static final int B4 = 15;
    public static final int B6 = 34;
    public static final int C0 = 27;
    /**
     * C1 and D1, 0 and 1, form a pair of their own, separate from the run that ends with A1=19.
     */
    public static final int C1 = 0;
    public static final int C3 = 9;
    public static final int C4 = 16;
    public static final int C6 = 35;
    public static final int D0 = 28;
    public static final int D1 = 1;
    public static final int D4 = 17;
    /**
     * D5 to N5 count from 0 to 10, then O5 is 12 and P5 is 14, so 11 and 13 are skipped in this
     * run; code that walks these fields in order must not assume consecutive values.
     */
    public static final int D5 = 0;
    public static final int D6 = 36;
    public static final int E0 = 29;
    public static final int E4 = 18;
    public static final int E5 = 1;
    public static final int E6 = 37;
    public static final int F0 = 30;
    /**
     * F3 and G3 open one of many short runs among names ending in 3: I3 to J3, L3 to M3, O3 to Q3,
     * S3 to U3, X3 to Z3, g3 to i3 and t3 to z3 each restart at 0, while k3 to r3 climb from 1 to
     * 9 but leave out 5, since n3 is 4 and o3 is 6.
     */
    public static final int F3 = 0;
    public static final int F4 = 19;
    public static final int F5 = 2;
    public static final int F6 = 38;
    public static final int G0 = 31;
    public static final int G3 = 1;
    public static final int G4 = 20;
    public static final int G5 = 3;
    public static final int G6 = 39;
    /**
     * The single-letter fields H to X count 0 to 16 without a gap, one step per letter; the
     * lowercase l to s (0 to 7) and v, w (0, 1) are separate runs that reuse the same low numbers.
     */
    public static final int H = 0;
    public static final int H0 = 32;
    public static final int H5 = 4;
    public static final int H6 = 40;
    public static final int I = 1;
    public static final int I0 = 33;
    public static final int I3 = 0;
    public static final int I5 = 5;
    public static final int I6 = 41;
    public static final int J = 2;
    public static final int J0 = 34;
    public static final int J3 = 1;
    public static final int J5 = 6;
    public static final int J6 = 42;
    public static final int K = 3;
    public static final int K0 = 35;
    /**
     * K2 is a lone 0. M2 to Z2 then count 0 to 13, and a2 to f2 start over at 7 and reach 12
     * instead of going on from 14; g2 and h2 are 15 and 16, j2 is 0, l2 to m2 are 0 to 1 and q2 to
     * s2 are 0 to 2.
     */
    public static final int K2 = 0;
    public static final int K5 = 7;
    public static final int K6 = 43;
    public static final int L = 4;
    public static final int L0 = 36;
    public static final int L3 = 0;
    public static final int L5 = 8;
    public static final int L6 = 44;
    public static final int M = 5;
    public static final int M0 = 37;
    public static final int M2 = 0;
    public static final int M3 = 1;
    public static final int M5 = 9;
    public static final int M6 = 45;
    public static final int N = 6;
    public static final int N0 = 39;
    public static final int N2 = 1;
    public static final int N4 = 0;
    public static final int N5 = 10;
    public static final int N6 = 46;
    public static final int O = 7;
    public static final int O0 = 40;
    public static final int O2 = 2;
    public static final int O3 = 0;
    public static final int O5 = 12;
    public static final int O6 = 47;
    public static final int P = 8;
    public static final int P0 = 41;
    public static final int P2 = 3;
    public static final int P3 = 1;
    public static final int P5 = 14;
    public static final int P6 = 48;
    public static final int Q = 9;
    public static final int Q1 = 0;
    public static final int Q2 = 4;
    public static final int Q3 = 2;
    public static final int Q6 = 49;
    public static final int R = 10;
    public static final int R0 = 0;
    public static final int R1 = 1;
    public static final int R2 = 5;
    public static final int R5 = 0;
    public static final int R6 = 50;
    public static final int S = 11;
    public static final int S0 = 1;
    public static final int S2 = 6;
    public static final int S3 = 0;
    public static final int S4 = 0;
    public static final int S6 = 51;
    public static final int T = 12;
    public static final int T0 = 2;
    public static final int T1 = 0;
    public static final int T2 = 7;
    public static final int T3 = 1;
    public static final int T5 = 0;
    public static final int T6 = 52;
    public static final int U = 13;
    public static final int U0 = 3;
    public static final int U1 = 1;
    public static final int U2 = 8;
    public static final int U3 = 2;
    public static final int U4 = 0;
    public static final int U5 = 1;
    public static final int U6 = 53;
    public static final int V = 14;
    public static final int V0 = 4;
    public static final int V1 = 2;
    public static final int V2 = 9;
    public static final int V5 = 2;
    public static final int V6 = 54;
    public static final int W = 15;
    public static final int W0 = 5;
    public static final int W1 = 3;
    public static final int W2 = 10;
    public static final int W5 = 3;
    public static final int W6 = 57;
    public static final int X = 16;
    public static final int X0 = 6;
    public static final int X1 = 4;
    public static final int X2 = 11;
    public static final int X3 = 0;
    public static final int X4 = 0;
    public static final int X5 = 4;
    public static final int X6 = 58;
    public static final int Y1 = 5;
    public static final int Y2 = 12;
    public static final int Y3 = 1;
    public static final int Y4 = 1;
    public static final int Y5 = 5;
    public static final int Y6 = 59;
    public static final int Z1 = 6;
    public static final int Z2 = 13;
    public static final int Z3 = 2;
    public static final int Z4 = 2;
    public static final int Z5 = 6;
    public static final int Z6 = 60;
    public static final int a1 = 0;
    public static final int a2 = 7;
    public static final int a3 = 14;
    public static final int a5 = 3;
    public static final int a6 = 7;
    public static final int a7 = 61;
    public static final int b0 = 0;
    public static final int b1 = 1;
    public static final int b2 = 8;
    public static final int b3 = 15;
    public static final int b5 = 4;
    public static final int b6 = 8;
    public static final int b7 = 62;
    public static final int c0 = 1;
    public static final int c2 = 9;
    public static final int c3 = 16;
    public static final int c5 = 5;
    public static final int c6 = 9;
    public static final int c7 = 63;
    public static final int d0 = 2;
    public static final int d1 = 0;
    public static final int d2 = 10;
    public static final int d3 = 19;
    public static final int d5 = 6;
    public static final int d6 = 10;
    public static final int d7 = 64;
    public static final int e0 = 3;
    public static final int e1 = 1;
    public static final int e2 = 11;
    public static final int e3 = 20;
    public static final int e5 = 7;
    public static final int e6 = 11;
    public static final int f0 = 4;
    public static final int f1 = 2;
    public static final int f2 = 12;
    public static final int f5 = 8;
    public static final int f6 = 12;
    /**
     * f7, g7 and h7 restart at 0 and step to 2, unrelated to the a7 to d7 values just before them
     * that continue the run ending in 6.
     */
    public static final int f7 = 0;
    public static final int g0 = 5;
    public static final int g2 = 15;
    public static final int g3 = 0;
    public static final int g5 = 9;
    public static final int g6 = 13;
    public static final int g7 = 1;
    public static final int h0 = 6;
    public static final int h1 = 0;
    public static final int h2 = 16;
    public static final int h3 = 1;
    public static final int h6 = 14;
    public static final int h7 = 2;
    public static final int i0 = 7;
    public static final int i1 = 1;
    public static final int i3 = 2;
    public static final int i6 = 15;
    public static final int j0 = 8;
    public static final int j1 = 2;
    public static final int j2 = 0;
    public static final int j6 = 16;
    public static final int k0 = 9;
    public static final int k1 = 3;
    public static final int k3 = 1;
    public static final int k6 = 17;
    public static final int l = 0;
    public static final int l0 = 10;
    public static final int l1 = 4;
    public static final int l2 = 0;
    public static final int l3 = 2;
    /**
     * l5 to s5 run 0 to 7, a5 to g5 run 3 to 9, and R5 and T5 to Z5 each start at 0; these values
     * overlap those of the D5 run, which matters only alongside the array each field indexes.
     */
    public static final int l5 = 0;
    public static final int l6 = 18;
    public static final int m = 1;
    public static final int m0 = 11;
    public static final int m1 = 5;
    public static final int m2 = 1;
    public static final int m3 = 3;
    public static final int m4 = 0;
    public static final int m5 = 1;
    public static final int m6 = 19;
    public static final int n = 2;
    public static final int n0 = 12;
    public static final int n1 = 6;
    public static final int n3 = 4;
    public static final int n4 = 1;
    public static final int n5 = 2;
    public static final int n6 = 20;
    public static final int o = 3;
    public static final int o0 = 13;
    public static final int o1 = 7;
    public static final int o3 = 6;
    public static final int o4 = 2;
    public static final int o5 = 3;
    public static final int o6 = 21;
    public static final int p = 4;
    public static final int p0 = 14;
    public static final int p1 = 8;
    public static final int p3 = 7;
    public static final int p4 = 3;
    public static final int p5 = 4;
    public static final int p6 = 22;
    public static final int q = 5;
    public static final int q0 = 15;
    public static final int q1 = 9;
    public static final int q2 = 0;
    public static final int q3 = 8;
    public static final int q4 = 4;
    public static final int q5 = 5;
    public static final int q6 = 23;
    public static final int r = 6;
    public static final int r0 = 16;
    public static final int r1 = 10;
    public static final int r2 = 1;
    public static final int r3 = 9;
    public static final int r4 = 5;
    public static final int r5 = 6;
    public static final int r6 = 24;
    public static final int s = 7;
    public static final int s0 = 17;
    public static final int s1 = 11;
    public static final int s2 = 2;
    public static final int s4 = 6;
    public static final int s5 = 7;
    public static final int s6 = 25;
    public static final int t0 = 18;
    public static final int t1 = 12;
    public static final int t3 = 0;
    public static final int t4 = 7;
    public static final int t6 = 26;
    public static final int u0 = 19;
    public static final int u1 = 13;
    public static final int u3 = 1;
    public static final int u4 = 8;
    public static final int u6 = 27;
    public static final int v = 0;
    public static final int v0 = 20;
    public static final int v1 = 14;
    public static final int v3 = 2;
    public static final int v4 = 9;
    public static final int v6 = 28;
    public static final int w = 1;
    public static final int w0 = 21;
    public static final int w1 = 15;
    public static final int w3 = 3;
    public static final int w4 = 10;
    public static final int w6 = 29;
    public static final int x0 = 22;
    public static final int x1 = 16;
    public static final int x3 = 4;
    public static final int x4 = 11;
    public static final int x6 = 30;
    public static final int y0 = 23;
    public static final int y1 = 17;
    public static final int y3 = 5;
    public static final int y4 = 12;
    public static final int y6 = 31;
    public static final int z0 = 24;
    public static final int z1 = 18;
    public static final int z3 = 6;
    public static final int z4 = 13;
    public static final int z6 = 32;

    /**
     * a holds 29 ids, so valid positions are 0 to 28 and an index of 29 or more throws
     * ArrayIndexOutOfBoundsException. Its first two values, 0x7f040042 and 0x7f040049, also open
     * array e, but at position 2 the two part ways (0x7f04004a here, 0x7f0400c8 in e), so only
     * indices 0 and 1 give the same id in both. As with every array here, final fixes the
     * reference but not the elements, so readers share one instance and must treat its contents as
     * read-only.
     */
    public static final int[] a = new int[] {
        0x7f040042,
        0x7f040049,
        0x7f04004a,
        0x7f0400f0,
        0x7f0400f1,
        0x7f0400f2,
        0x7f0400f3,
        0x7f0400f4,
        0x7f0400f5,
        0x7f04011b,
        0x7f040130,
        0x7f040131,
        0x7f04014a,
        0x7f0401a4,
        0x7f0401ab,
        0x7f0401b1,
        0x7f0401b2,
        0x7f0401b5,
        0x7f0401c8,
        0x7f0401da,
        0x7f04024f,
        0x7f0402b9,
        0x7f0402ee,
        0x7f0402f5,
        0x7f0402f6,
        0x7f040356,
        0x7f04035a,
        0x7f0403c4,
        0x7f0403d0
    };

    /**
     * b has one entry, so 0 is its only valid index. The same value, 0x010100b3, is at position 0
     * of E2 and L1 as well, which means an index of 0 reads the same id from all three arrays.
     */
    public static final int[] b = new int[] {
        0x010100b3
    };

    /**
     * c also has a single entry; its value 0x0101013f reappears at position 0 of Z, at 11 in G1
     * and J1, at 16 in H1 and at 3 in S5 and j7, showing that one id has no fixed position across
     * arrays.
     */
    public static final int[] c = new int[] {
        0x0101013f
    };

    /**
     * d has no entries: its length is 0, a loop over it runs zero times, and any index at all,
     * even 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] d = new int[] {
    };

    /**
     * e has six entries, positions 0 to 5; because every array in the class is strictly ascending,
     * java.util.Arrays.binarySearch works on it, and binarySearch(e, 0x7f0401a4) returns 3.
     */
    public static final int[] e = new int[] {
        0x7f040042,
        0x7f040049,
        0x7f0400c8,
        0x7f0401a4,
        0x7f04035a,
        0x7f0403d0
    };

    public static final int[] f = new int[] {
        0x7f040160,
        0x7f0401ce
    };

    /**
     * g starts with its one 0x0101 value at position 0 and puts its seven 0x7f04 values at 1 to 7,
     * since ascending order places the numerically smaller 0x0101 values first in any array that
     * mixes the two bands.
     */
    public static final int[] g = new int[] {
        0x010100f2,
        0x7f04007b,
        0x7f04007c,
        0x7f040244,
        0x7f040245,
        0x7f0402b4,
        0x7f04032c,
        0x7f04032e
    };

    /**
     * h has the same six values in the same order as v5, but the two are separate array objects: h
     * == v5 is false while java.util.Arrays.equals(h, v5) is true, and writing an element of one
     * leaves the other unchanged.
     */
    public static final int[] h = new int[] {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };

    /**
     * i and j share 0x01010199, at position 1 in i and position 0 in j, and w5 holds only that
     * value, so the same id needs index 1, 0 or 0 depending on which of the three arrays is read.
     */
    public static final int[] i = new int[] {
        0x010100d0,
        0x01010199
    };

    public static final int[] j = new int[] {
        0x01010199,
        0x01010449,
        0x0101044a,
        0x0101044b
    };

    /**
     * k has eight entries: three 0x0101 values at 0 to 2 and five 0x7f04 values at 3 to 7. Its
     * 0x7f04014a at position 3 is at 12 in a, 1 in E, O1 and j4, 4 in S1, 6 in k5, 9 in L2 and 3
     * in l4.
     */
    public static final int[] k = new int[] {
        0x010100d4,
        0x0101048f,
        0x01010540,
        0x7f04014a,
        0x7f040161,
        0x7f04023a,
        0x7f04023b,
        0x7f040350
    };

    /**
     * t holds four ids but skips 0x7f04034c, so an id's distance from 0x7f04034a equals its
     * position only for the first two entries; 0x7f04034d is at 2, not 3.
     */
    public static final int[] t = new int[] {
        0x7f04034a,
        0x7f04034b,
        0x7f04034d,
        0x7f04034e
    };

    public static final int[] u = new int[] {
        0x7f040237,
        0x7f040238
    };

    /**
     * x and y share a shape, one 0x0101 value at position 0 followed by three 0x7f04 values, yet
     * have no value in common, so an index chosen for one reads an unrelated id from the other.
     */
    public static final int[] x = new int[] {
        0x01010119,
        0x7f040340,
        0x7f0403c2,
        0x7f0403c3
    };

    public static final int[] y = new int[] {
        0x01010142,
        0x7f0403be,
        0x7f0403bf,
        0x7f0403c0
    };

    /**
     * z holds only 0x0101 values, seven of them at positions 0 to 6; its first value 0x01010034 is
     * also position 0 of A, a0, R3, e7 and j7.
     */
    public static final int[] z = new int[] {
        0x01010034,
        0x0101016d,
        0x0101016e,
        0x0101016f,
        0x01010170,
        0x01010392,
        0x01010393
    };

    /**
     * A has 21 entries; after 0x01010034 at position 0 come 20 ids from the 0x7f04 band, ending in
     * 0x7f040384 and 0x7f0403a6, the same two ids that end C5.
     */
    public static final int[] A = new int[] {
        0x01010034,
        0x7f04003c,
        0x7f04003d,
        0x7f04003e,
        0x7f04003f,
        0x7f040040,
        0x7f040139,
        0x7f04013a,
        0x7f04013b,
        0x7f04013c,
        0x7f04013e,
        0x7f04013f,
        0x7f040140,
        0x7f040141,
        0x7f040179,
        0x7f04018f,
        0x7f040198,
        0x7f0401f0,
        0x7f04023d,
        0x7f040384,
        0x7f0403a6
    };

    /**
     * B has 127 entries, positions 0 to 126, which is more than the largest index field value of
     * 64, so positions 65 to 126 have no named index anywhere in this class.
     */
    public static final int[] B = new int[] {
        0x01010057,
        0x010100ae,
        0x7f040003,
        0x7f040004,
        0x7f040005,
        0x7f040006,
        0x7f040007,
        0x7f040008,
        0x7f040009,
        0x7f04000a,
        0x7f04000b,
        0x7f04000c,
        0x7f04000d,
        0x7f04000e,
        0x7f04000f,
        0x7f040011,
        0x7f040012,
        0x7f040013,
        0x7f040014,
        0x7f040015,
        0x7f040016,
        0x7f040017,
        0x7f040018,
        0x7f040019,
        0x7f04001a,
        0x7f04001b,
        0x7f04001c,
        0x7f04001d,
        0x7f04001e,
        0x7f04001f,
        0x7f040020,
        0x7f040021,
        0x7f040022,
        0x7f040023,
        0x7f040027,
        0x7f040028,
        0x7f040029,
        0x7f04002a,
        0x7f04002b,
        0x7f04003b,
        0x7f040063,
        0x7f040074,
        0x7f040075,
        0x7f040076,
        0x7f040077,
        0x7f040078,
        0x7f04007e,
        0x7f04007f,
        0x7f040095,
        0x7f04009e,
        0x7f0400d0,
        0x7f0400d1,
        0x7f0400d2,
        0x7f0400d3,
        0x7f0400d4,
        0x7f0400d5,
        0x7f0400d6,
        0x7f0400dd,
        0x7f0400de,
        0x7f0400e5,
        0x7f0400ff,
        0x7f04012d,
        0x7f04012e,
        0x7f04012f,
        0x7f040132,
        0x7f040134,
        0x7f040144,
        0x7f040145,
        0x7f040147,
        0x7f040148,
        0x7f040149,
        0x7f0401b1,
        0x7f0401c2,
        0x7f040240,
        0x7f040241,
        0x7f040242,
        0x7f040243,
        0x7f040246,
        0x7f040247,
        0x7f040248,
        0x7f040249,
        0x7f04024a,
        0x7f04024b,
        0x7f04024c,
        0x7f04024d,
        0x7f04024e,
        0x7f0402d3,
        0x7f0402d4,
        0x7f0402d5,
        0x7f0402ed,
        0x7f0402ef,
        0x7f0402fd,
        0x7f0402ff,
        0x7f040300,
        0x7f040301,
        0x7f040318,
        0x7f040319,
        0x7f04031a,
        0x7f04031b,
        0x7f040338,
        0x7f040339,
        0x7f040362,
        0x7f04038f,
        0x7f040391,
        0x7f040392,
        0x7f040393,
        0x7f040395,
        0x7f040396,
        0x7f040397,
        0x7f040398,
        0x7f0403a0,
        0x7f0403a1,
        0x7f0403d2,
        0x7f0403d3,
        0x7f0403d4,
        0x7f0403d5,
        0x7f040404,
        0x7f040412,
        0x7f040413,
        0x7f040414,
        0x7f040415,
        0x7f040416,
        0x7f040417,
        0x7f040418,
        0x7f040419,
        0x7f04041a,
        0x7f04041b
    };

    public static final int[] C = new int[] {
        0x7f040043,
        0x7f04004d,
        0x7f04004f,
        0x7f0401b3,
        0x7f040270,
        0x7f0402c0,
        0x7f040403
    };

    public static final int[] D = new int[] {
        0x01010139,
        0x7f0401a9,
        0x7f0401c9,
        0x7f04028d,
        0x7f040325,
        0x7f040327,
        0x7f0403dc,
        0x7f0403df,
        0x7f0403e1
    };

    public static final int[] E = new int[] {
        0x7f04004b,
        0x7f04014a,
        0x7f04016d,
        0x7f04016e,
        0x7f04016f,
        0x7f040170,
        0x7f040171,
        0x7f0401ac,
        0x7f0402cc,
        0x7f0402ce,
        0x7f0402cf
    };

    public static final int[] F = new int[] {
        0x7f0401d5
    };

    /**
     * G has 18 entries and ends with 0x7f04031f and 0x7f040322 at positions 16 and 17; K3 holds
     * just that pair.
     */
    public static final int[] G = new int[] {
        0x0101011f,
        0x01010440,
        0x7f04004b,
        0x7f040056,
        0x7f040057,
        0x7f040058,
        0x7f040059,
        0x7f04005a,
        0x7f04005c,
        0x7f04005d,
        0x7f04005e,
        0x7f04019e,
        0x7f0402cc,
        0x7f0402ce,
        0x7f0402cf,
        0x7f0402d2,
        0x7f04031f,
        0x7f040322
    };

    public static final int[] Y = new int[] {
        0x7f04002c
    };

    public static final int[] Z = new int[] {
        0x0101013f,
        0x01010140,
        0x7f040082,
        0x7f040083,
        0x7f040084,
        0x7f040086,
        0x7f040087,
        0x7f040088,
        0x7f0400f6,
        0x7f0400f7,
        0x7f0400f9,
        0x7f0400fa,
        0x7f0400fc
    };

    /**
     * a0 has 42 entries, positions 0 to 41: seven 0x0101 values at 0 to 6, then 35 from the 0x7f04
     * band, with 0x7f04031f and 0x7f040322 at 37 and 38.
     */
    public static final int[] a0 = new int[] {
        0x01010034,
        0x01010095,
        0x01010098,
        0x010100ab,
        0x0101011f,
        0x0101014f,
        0x010101e5,
        0x7f040098,
        0x7f040099,
        0x7f04009c,
        0x7f04009d,
        0x7f04009f,
        0x7f0400a0,
        0x7f0400a1,
        0x7f0400a3,
        0x7f0400a4,
        0x7f0400a5,
        0x7f0400a6,
        0x7f0400a7,
        0x7f0400a8,
        0x7f0400a9,
        0x7f0400ae,
        0x7f0400af,
        0x7f0400b0,
        0x7f0400b2,
        0x7f0400c1,
        0x7f0400c2,
        0x7f0400c3,
        0x7f0400c4,
        0x7f0400c5,
        0x7f0400c6,
        0x7f0400c7,
        0x7f040156,
        0x7f0401aa,
        0x7f0401b6,
        0x7f0401ba,
        0x7f04030c,
        0x7f04031f,
        0x7f040322,
        0x7f040329,
        0x7f0403a2,
        0x7f0403ab
    };

    public static final int[] Q0 = new int[] {
        0x7f040097,
        0x7f0400aa,
        0x7f0400ab,
        0x7f0400ac,
        0x7f04031c,
        0x7f04032f,
        0x7f040330
    };

    public static final int[] Y0 = new int[] {
        0x7f0401ca,
        0x7f0401cc,
        0x7f0401cd
    };

    public static final int[] Z0 = new int[] {
        0x7f0400bd,
        0x7f0400c0
    };

    public static final int[] c1 = new int[] {
        0x7f0400be,
        0x7f040268,
        0x7f04031d
    };

    /**
     * g1's 0x7f0403c4 is at position 16; a holds the same id at 27 and i7 at 21.
     */
    public static final int[] g1 = new int[] {
        0x7f0400cc,
        0x7f0400cd,
        0x7f0400fd,
        0x7f040163,
        0x7f040164,
        0x7f040165,
        0x7f040166,
        0x7f040167,
        0x7f040168,
        0x7f040169,
        0x7f04016c,
        0x7f04019a,
        0x7f040273,
        0x7f040313,
        0x7f040315,
        0x7f040351,
        0x7f0403c4,
        0x7f0403c6,
        0x7f0403c7,
        0x7f0403d1
    };

    public static final int[] B1 = new int[] {
        0x7f0401f9,
        0x7f0401fa
    };

    public static final int[] E1 = new int[] {
        0x010101a5,
        0x0101031f,
        0x7f04002d
    };

    public static final int[] F1 = new int[] {
        0x01010107,
        0x7f040079,
        0x7f040080,
        0x7f040081
    };

    /**
     * G1 and J1 agree on their first 13 entries, positions 0 to 12, and split at position 13,
     * which holds 0x0101031f here and 0x010101b5 in J1; from there on the same index names
     * different ids, so an index meant for one must not be used on the other. G1 has 123 entries
     * and holds all 46 ids from 0x7f0401fb to 0x7f040228 with no gap, starting at position 54.
     */
    public static final int[] G1 = new int[] {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040030,
        0x7f040031,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f040094,
        0x7f0400eb,
        0x7f0400ec,
        0x7f040138,
        0x7f04017b,
        0x7f04017c,
        0x7f04017d,
        0x7f04017e,
        0x7f04017f,
        0x7f040180,
        0x7f040181,
        0x7f040182,
        0x7f040183,
        0x7f040184,
        0x7f040185,
        0x7f040186,
        0x7f040187,
        0x7f040189,
        0x7f04018a,
        0x7f04018b,
        0x7f04018c,
        0x7f04018d,
        0x7f0401fb,
        0x7f0401fc,
        0x7f0401fd,
        0x7f0401fe,
        0x7f0401ff,
        0x7f040200,
        0x7f040201,
        0x7f040202,
        0x7f040203,
        0x7f040204,
        0x7f040205,
        0x7f040206,
        0x7f040207,
        0x7f040208,
        0x7f040209,
        0x7f04020a,
        0x7f04020b,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040235,
        0x7f040239,
        0x7f0402ae,
        0x7f0402af,
        0x7f0402db,
        0x7f0402e2,
        0x7f0402e7,
        0x7f0402f7,
        0x7f0402f8,
        0x7f0402f9,
        0x7f0403e4,
        0x7f0403e6,
        0x7f0403e8,
        0x7f040409
    };

    /**
     * H1 has 114 entries and, like G1, holds 0x7f0401fb through 0x7f040228 without a gap, but
     * starting at position 56 instead of 54 (and at 58 in J1), so none of the three arrays can
     * borrow another's indices for that stretch.
     */
    public static final int[] H1 = new int[] {
        0x010100c4,
        0x010100d5,
        0x010100d6,
        0x010100d7,
        0x010100d8,
        0x010100d9,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f6,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010103b3,
        0x010103b4,
        0x010103b5,
        0x010103b6,
        0x01010440,
        0x0101053b,
        0x0101053c,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f040094,
        0x7f0400b6,
        0x7f0400b7,
        0x7f0400b8,
        0x7f0400b9,
        0x7f0400ba,
        0x7f0400e8,
        0x7f0400eb,
        0x7f0400ec,
        0x7f04017b,
        0x7f04017c,
        0x7f04017d,
        0x7f04017e,
        0x7f04017f,
        0x7f040180,
        0x7f040181,
        0x7f040182,
        0x7f040183,
        0x7f040184,
        0x7f040185,
        0x7f040186,
        0x7f040187,
        0x7f040189,
        0x7f04018a,
        0x7f04018b,
        0x7f04018c,
        0x7f04018d,
        0x7f0401f3,
        0x7f0401fb,
        0x7f0401fc,
        0x7f0401fd,
        0x7f0401fe,
        0x7f0401ff,
        0x7f040200,
        0x7f040201,
        0x7f040202,
        0x7f040203,
        0x7f040204,
        0x7f040205,
        0x7f040206,
        0x7f040207,
        0x7f040208,
        0x7f040209,
        0x7f04020a,
        0x7f04020b,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040235,
        0x7f040236,
        0x7f040239
    };

    public static final int[] I1 = new int[] {
        0x7f0400ee,
        0x7f0402e6
    };

    /**
     * J1 lists 0x7f04020c followed directly by 0x7f04020e, and 0x7f040223 by 0x7f040225, so
     * counting from 0x7f0401fb at 58 goes wrong: 0x7f04020e is at 76, not 77, and 0x7f040225 at
     * 98, not 100.
     */
    public static final int[] J1 = new int[] {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010101b5,
        0x010101b6,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f040030,
        0x7f040031,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f040094,
        0x7f0400e7,
        0x7f0400eb,
        0x7f0400ec,
        0x7f04012b,
        0x7f040138,
        0x7f04017b,
        0x7f04017c,
        0x7f04017d,
        0x7f04017e,
        0x7f04017f,
        0x7f040180,
        0x7f040181,
        0x7f040182,
        0x7f040183,
        0x7f040184,
        0x7f040185,
        0x7f040186,
        0x7f040187,
        0x7f040189,
        0x7f04018a,
        0x7f04018b,
        0x7f04018c,
        0x7f04018d,
        0x7f0401fb,
        0x7f0401fc,
        0x7f0401fd,
        0x7f0401fe,
        0x7f0401ff,
        0x7f040200,
        0x7f040201,
        0x7f040202,
        0x7f040203,
        0x7f040204,
        0x7f040205,
        0x7f040206,
        0x7f040207,
        0x7f040208,
        0x7f040209,
        0x7f04020a,
        0x7f04020b,
        0x7f04020c,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021d,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040235,
        0x7f040239,
        0x7f0402ae,
        0x7f0402af,
        0x7f0402db,
        0x7f0402e2,
        0x7f0402e7,
        0x7f0402f9,
        0x7f0403e6,
        0x7f0403e8
    };

    public static final int[] K1 = new int[] {
        0x7f0401ec,
        0x7f04034f
    };

    public static final int[] L1 = new int[] {
        0x010100b3,
        0x7f0401f6,
        0x7f0401f7,
        0x7f0401f8,
        0x7f040229,
        0x7f040233,
        0x7f040234
    };

    /**
     * M1 lists 0x7f040115 to 0x7f04011a and then 0x7f04011c to 0x7f04011e, leaving out 0x7f04011b,
     * which array a holds at position 9.
     */
    public static final int[] M1 = new int[] {
        0x7f040039,
        0x7f040115,
        0x7f040116,
        0x7f040117,
        0x7f040118,
        0x7f040119,
        0x7f04011a,
        0x7f04011c,
        0x7f04011d,
        0x7f04011e,
        0x7f04028a
    };

    public static final int[] N1 = new int[] {
        0x7f040037,
        0x7f040038,
        0x7f040050,
        0x7f0400cf,
        0x7f04013d,
        0x7f04019d,
        0x7f040337,
        0x7f0403b2
    };

    public static final int[] O1 = new int[] {
        0x7f0400cb,
        0x7f04014a,
        0x7f04016a,
        0x7f0401aa,
        0x7f040329,
        0x7f04032d
    };

    public static final int[] P1 = new int[] {
        0x7f040054,
        0x7f040055
    };

    public static final int[] S1 = new int[] {
        0x0101000e,
        0x7f04004b,
        0x7f04004c,
        0x7f040062,
        0x7f04014a,
        0x7f040156,
        0x7f040172,
        0x7f040173,
        0x7f0401aa,
        0x7f0401b4,
        0x7f040272,
        0x7f0402f4,
        0x7f04030c,
        0x7f04031f,
        0x7f040322,
        0x7f040329,
        0x7f040400
    };

    /**
     * i2 is P1 without its last entry: both hold 0x7f040054 at position 0, so index 0 reads the
     * same id from either, while index 1 is valid only for P1.
     */
    public static final int[] i2 = new int[] {
        0x7f040054
    };

    public static final int[] k2 = new int[] {
        0x7f0401e3,
        0x7f04023e
    };

    /**
     * n2 is seven consecutive ids, 0x7f040190 to 0x7f040196, so an id's position equals its
     * distance from the first: 0x7f040193 is at 3.
     */
    public static final int[] n2 = new int[] {
        0x7f040190,
        0x7f040191,
        0x7f040192,
        0x7f040193,
        0x7f040194,
        0x7f040195,
        0x7f040196
    };

    public static final int[] o2 = new int[] {
        0x01010532,
        0x01010533,
        0x0101053f,
        0x0101056f,
        0x01010570,
        0x7f04018e,
        0x7f040197,
        0x7f040198,
        0x7f040199,
        0x7f0403ed
    };

    public static final int[] p2 = new int[] {
        0x01010109,
        0x01010200,
        0x7f04019b
    };

    public static final int[] t2 = new int[] {
        0x0101019d,
        0x0101019e,
        0x010101a1,
        0x010101a2,
        0x010101a3,
        0x010101a4,
        0x01010201,
        0x0101020b,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513
    };

    /**
     * u2 and E1 both start with 0x010101a5, so index 0 agrees between them, but position 1 holds
     * 0x01010514 here and 0x0101031f in E1.
     */
    public static final int[] u2 = new int[] {
        0x010101a5,
        0x01010514
    };

    public static final int[] v2 = new int[] {
        0x7f04002f,
        0x7f04005f,
        0x7f040073,
        0x7f0400fe,
        0x7f040112,
        0x7f0401c3,
        0x7f0401c4,
        0x7f0401c5,
        0x7f0401c6,
        0x7f0402ca,
        0x7f04030e,
        0x7f04030f,
        0x7f040310,
        0x7f04040b
    };

    /**
     * w2's four ids appear in the same order at positions 12 to 15 of G, so a w2 index plus 12
     * reads the same id from G; E holds the first three of them at positions 8 to 10 but not
     * 0x7f0402d2.
     */
    public static final int[] w2 = new int[] {
        0x7f0402cc,
        0x7f0402ce,
        0x7f0402cf,
        0x7f0402d2
    };

    public static final int[] x2 = new int[] {
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040114,
        0x7f04019c,
        0x7f0402ae,
        0x7f0402b0,
        0x7f0403e4,
        0x7f0403e6,
        0x7f0403e8
    };

    public static final int[] y2 = new int[] {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040114,
        0x7f04019c,
        0x7f0402ae,
        0x7f0402b0,
        0x7f0403e6,
        0x7f0403e8,
        0x7f04040d,
        0x7f04040e,
        0x7f04040f,
        0x7f040410,
        0x7f040411
    };

    public static final int[] z2 = new int[] {
        0x7f040114,
        0x7f040138,
        0x7f04019c,
        0x7f0401ea,
        0x7f0402b0,
        0x7f0402db,
        0x7f0402dd,
        0x7f0402de,
        0x7f0402df,
        0x7f0402e0,
        0x7f040331,
        0x7f0403e6
    };

    /**
     * A2 has the same length, 21, as y2 and the same first 16 entries, but its tail runs
     * 0x7f04040c to 0x7f040410 where y2's runs 0x7f04040d to 0x7f040411, so position 16 holds
     * 0x7f04040c here and 0x7f04040d in y2, and each later position is one id apart between them.
     */
    public static final int[] A2 = new int[] {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f040114,
        0x7f04019c,
        0x7f0402ae,
        0x7f0402b0,
        0x7f0403e6,
        0x7f0403e8,
        0x7f04040c,
        0x7f04040d,
        0x7f04040e,
        0x7f04040f,
        0x7f040410
    };

    public static final int[] B2 = new int[] {
        0x7f04019c,
        0x7f0402b0,
        0x7f0402b1,
        0x7f0402b2,
        0x7f0402c2,
        0x7f0402c4,
        0x7f0402c5,
        0x7f0403ea,
        0x7f0403eb,
        0x7f0403ec,
        0x7f040406,
        0x7f040407,
        0x7f040408
    };

    public static final int[] C2 = new int[] {
        0x010100c4,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x010103b5,
        0x010103b6,
        0x7f040051,
        0x7f040052,
        0x7f040053,
        0x7f040094,
        0x7f0400eb,
        0x7f0400ec,
        0x7f0401fb,
        0x7f0401fc,
        0x7f0401fd,
        0x7f0401fe,
        0x7f0401ff,
        0x7f040200,
        0x7f040201,
        0x7f040202,
        0x7f040203,
        0x7f040204,
        0x7f040205,
        0x7f040206,
        0x7f040207,
        0x7f040208,
        0x7f040209,
        0x7f04020a,
        0x7f04020b,
        0x7f04020c,
        0x7f04020d,
        0x7f04020e,
        0x7f04020f,
        0x7f040210,
        0x7f040211,
        0x7f040212,
        0x7f040213,
        0x7f040214,
        0x7f040215,
        0x7f040216,
        0x7f040217,
        0x7f040218,
        0x7f040219,
        0x7f04021a,
        0x7f04021b,
        0x7f04021c,
        0x7f04021e,
        0x7f04021f,
        0x7f040220,
        0x7f040221,
        0x7f040222,
        0x7f040223,
        0x7f040224,
        0x7f040225,
        0x7f040226,
        0x7f040227,
        0x7f040228,
        0x7f04022a,
        0x7f04022b,
        0x7f04022c,
        0x7f04022d,
        0x7f04022e,
        0x7f04022f,
        0x7f040230,
        0x7f040231,
        0x7f040232,
        0x7f040235,
        0x7f040239,
        0x7f040271,
        0x7f040275,
        0x7f04028c,
        0x7f040290
    };

    public static final int[] D2 = new int[] {
        0x010100af,
        0x010100c4,
        0x01010126,
        0x01010127,
        0x01010128,
        0x7f040131,
        0x7f040133,
        0x7f040287,
        0x7f040328
    };

    public static final int[] E2 = new int[] {
        0x010100b3,
        0x010100f4,
        0x010100f5,
        0x01010181
    };

    public static final int[] F2 = new int[] {
        0x7f0401c7,
        0x7f0401cb
    };

    public static final int[] G2 = new int[] {
        0x010102ac,
        0x010102ad
    };

    public static final int[] H2 = new int[] {
        0x7f040044,
        0x7f040045,
        0x7f040046,
        0x7f040047
    };

    /**
     * I2 is 0x7f040251 to 0x7f040255 with no gaps, five entries, so 0x7f040254 is at 4 minus 1,
     * position 3.
     */
    public static final int[] I2 = new int[] {
        0x7f040251,
        0x7f040252,
        0x7f040253,
        0x7f040254,
        0x7f040255
    };

    /**
     * J2 has a single entry, 0x01010220, which V4 holds at position 2.
     */
    public static final int[] J2 = new int[] {
        0x01010220
    };

    public static final int[] L2 = new int[] {
        0x010100d4,
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x010101e5,
        0x7f04004b,
        0x7f04004c,
        0x7f040106,
        0x7f04014a,
        0x7f0401b5,
        0x7f0401b7,
        0x7f0401b8,
        0x7f0401b9,
        0x7f0401bb,
        0x7f0401bc,
        0x7f04030c,
        0x7f04031f,
        0x7f040322,
        0x7f040352,
        0x7f040353
    };

    /**
     * f3 shares 0x7f04031c and 0x7f040330 with Q0, at positions 1 and 2 here but 4 and 6 there.
     */
    public static final int[] f3 = new int[] {
        0x7f040096,
        0x7f04031c,
        0x7f040330
    };

    public static final int[] j3 = new int[] {
        0x0101020d,
        0x7f040121,
        0x7f040122,
        0x7f040123,
        0x7f040124,
        0x7f0402be,
        0x7f0402fe,
        0x7f04041c,
        0x7f04041d,
        0x7f04041e
    };

    /**
     * s3 opens with 0x010101b7 to 0x010101ba at positions 0 to 3; L2 has the same four at 1 to 4,
     * one place later because its leading 0x010100d4 comes first.
     */
    public static final int[] s3 = new int[] {
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x7f0401d3,
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401e4,
        0x7f0401e5,
        0x7f0401e9
    };

    public static final int[] D3 = new int[] {
        0x010101e5,
        0x7f040085,
        0x7f040098,
        0x7f04009a,
        0x7f04009b,
        0x7f04009c,
        0x7f04030c,
        0x7f04031f,
        0x7f040322,
        0x7f04034c,
        0x7f040352,
        0x7f040353
    };

    public static final int[] E3 = new int[] {
        0x7f040080,
        0x7f040401
    };

    /**
     * H3 equals E3 element for element, {0x7f040080, 0x7f040401}, yet is its own array object; z5
     * holds only the second of these, at position 0 rather than 1.
     */
    public static final int[] H3 = new int[] {
        0x7f040080,
        0x7f040401
    };

    /**
     * K3 is the pair 0x7f04031f, 0x7f040322; the arrays G, a0, S1, L2, D3, l4, h5 and S5 each hold
     * the same two ids next to each other, in that order, at differing positions.
     */
    public static final int[] K3 = new int[] {
        0x7f04031f,
        0x7f040322
    };

    public static final int[] N3 = new int[] {
        0x010104b6,
        0x0101057f,
        0x7f04023d
    };

    /**
     * R3 differs from N3 only at position 0, 0x01010034 here and 0x010104b6 there; positions 1 and
     * 2 hold the same ids in both.
     */
    public static final int[] R3 = new int[] {
        0x01010034,
        0x0101057f,
        0x7f04023d
    };

    public static final int[] V3 = new int[] {
        0x7f0400bf,
        0x7f0401eb
    };

    public static final int[] W3 = new int[] {
        0x7f0402b8,
        0x7f040357,
        0x7f0403c5
    };

    public static final int[] a4 = new int[] {
        0x0101000e,
        0x010100d0,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e0
    };

    /**
     * b4 begins with 0x01010002 ahead of a4's values, so 0x0101000e and 0x010100d0 sit at 1 and 2
     * instead of 0 and 1, and 0x01010106 then pushes 0x01010194 to position 4 against a4's 2.
     */
    public static final int[] b4 = new int[] {
        0x01010002,
        0x0101000e,
        0x010100d0,
        0x01010106,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e1,
        0x010101e2,
        0x010101e3,
        0x010101e4,
        0x010101e5,
        0x0101026f,
        0x7f040010,
        0x7f040024,
        0x7f040026,
        0x7f04002e,
        0x7f0400ef,
        0x7f0401bb,
        0x7f0401bc,
        0x7f0402c1,
        0x7f040326,
        0x7f0403d7
    };

    public static final int[] c4 = new int[] {
        0x010100ae,
        0x0101012c,
        0x0101012d,
        0x0101012e,
        0x0101012f,
        0x01010130,
        0x01010131,
        0x7f0402f3,
        0x7f040354
    };

    /**
     * d4 is the six consecutive ids 0x7f040291 to 0x7f040296, so its last entry, at position 5, is
     * the first plus 5.
     */
    public static final int[] d4 = new int[] {
        0x7f040291,
        0x7f040292,
        0x7f040293,
        0x7f040294,
        0x7f040295,
        0x7f040296
    };

    public static final int[] e4 = new int[] {
        0x7f040030,
        0x7f040031,
        0x7f040138,
        0x7f0402ad,
        0x7f0402af,
        0x7f0402db,
        0x7f0402f7,
        0x7f0402f8,
        0x7f0402f9,
        0x7f0403e6
    };

    public static final int[] f4 = new int[] {
        0x7f0402c3,
        0x7f0402c6
    };

    public static final int[] g4 = new int[] {
        0x7f040034,
        0x7f040113,
        0x7f0401f3,
        0x7f040297,
        0x7f0402ae,
        0x7f04032a
    };

    public static final int[] h4 = new int[] {
        0x7f040125,
        0x7f0401f4
    };

    public static final int[] i4 = new int[] {
        0x7f040381,
        0x7f040382,
        0x7f040383
    };

    public static final int[] j4 = new int[] {
        0x7f04004b,
        0x7f04014a,
        0x7f0401d2,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401db,
        0x7f0401e7,
        0x7f0401e8,
        0x7f0401e9,
        0x7f0401ef,
        0x7f040288
    };

    public static final int[] k4 = new int[] {
        0x7f0401a3,
        0x7f040289
    };

    public static final int[] l4 = new int[] {
        0x010100d4,
        0x010100dd,
        0x0101011f,
        0x7f04014a,
        0x7f0401a3,
        0x7f0401d2,
        0x7f0401d4,
        0x7f0401d6,
        0x7f0401d7,
        0x7f0401d8,
        0x7f0401d9,
        0x7f0401dc,
        0x7f0401dd,
        0x7f0401de,
        0x7f0401df,
        0x7f0401e0,
        0x7f0401e1,
        0x7f0401e2,
        0x7f0401e6,
        0x7f0401e9,
        0x7f040288,
        0x7f04031f,
        0x7f040322
    };

    public static final int[] H4 = new int[] {
        0x7f0400bc,
        0x7f04037f
    };

    public static final int[] I4 = new int[] {
        0x7f04003a,
        0x7f040135,
        0x7f040136,
        0x7f040137,
        0x7f04023c,
        0x7f04026d,
        0x7f040274,
        0x7f0402b3,
        0x7f0402bc,
        0x7f0402c8,
        0x7f04030d,
        0x7f04033b,
        0x7f04033c,
        0x7f04033d,
        0x7f04033e,
        0x7f04033f,
        0x7f0403d8,
        0x7f0403d9,
        0x7f0403da
    };

    public static final int[] J4 = new int[] {
        0x01010176,
        0x010102c9,
        0x7f0402c9
    };

    public static final int[] K4 = new int[] {
        0x7f040349
    };

    public static final int[] L4 = new int[] {
        0x010100dc,
        0x0101031f,
        0x7f04021d,
        0x7f0402ae,
        0x7f040409
    };

    /**
     * M4 holds only 0x7f040268, which c1 has at position 1.
     */
    public static final int[] M4 = new int[] {
        0x7f040268
    };

    public static final int[] O4 = new int[] {
        0x7f04028e,
        0x7f040402
    };

    public static final int[] P4 = new int[] {
        0x7f0402cb,
        0x7f0402d1
    };

    public static final int[] Q4 = new int[] {
        0x010100c4,
        0x010100eb,
        0x010100f1,
        0x7f040174,
        0x7f040175,
        0x7f040176,
        0x7f040177,
        0x7f040178,
        0x7f0401f5,
        0x7f04030b,
        0x7f040336,
        0x7f040341
    };

    public static final int[] R4 = new int[] {
        0x7f0401cf
    };

    public static final int[] T4 = new int[] {
        0x7f04005b
    };

    public static final int[] V4 = new int[] {
        0x010100da,
        0x0101011f,
        0x01010220,
        0x01010264,
        0x7f0400c1,
        0x7f0400e6,
        0x7f040127,
        0x7f04019f,
        0x7f0401bd,
        0x7f0401f2,
        0x7f0402fa,
        0x7f0402fb,
        0x7f040316,
        0x7f040317,
        0x7f040355,
        0x7f04035e,
        0x7f04040a
    };

    /**
     * W4 runs from 0x7f040101 to 0x7f04010b without 0x7f040106, giving 10 entries; from 0x7f040107
     * on, the position is the distance from 0x7f040101 minus one, so 0x7f040107 is at 5.
     */
    public static final int[] W4 = new int[] {
        0x7f040101,
        0x7f040102,
        0x7f040103,
        0x7f040104,
        0x7f040105,
        0x7f040107,
        0x7f040108,
        0x7f040109,
        0x7f04010a,
        0x7f04010b
    };

    /**
     * h5 starts with all seven ids 0x7f0400f6 to 0x7f0400fc; Z holds five of them, without
     * 0x7f0400f8 and 0x7f0400fb, so 0x7f0400f9 is at 3 in h5 but 10 in Z.
     */
    public static final int[] h5 = new int[] {
        0x7f0400f6,
        0x7f0400f7,
        0x7f0400f8,
        0x7f0400f9,
        0x7f0400fa,
        0x7f0400fb,
        0x7f0400fc,
        0x7f04031f,
        0x7f040322,
        0x7f040352,
        0x7f040353
    };

    public static final int[] i5 = new int[] {
        0x0101000e,
        0x01010024,
        0x01010146,
        0x010102de,
        0x010102df,
        0x7f0401a1,
        0x7f0401a2,
        0x7f0401ed,
        0x7f0401ee,
        0x7f0403b3,
        0x7f0403b4,
        0x7f0403b5,
        0x7f0403b6,
        0x7f0403b7,
        0x7f0403bb,
        0x7f0403bc,
        0x7f0403bd,
        0x7f0403c1,
        0x7f0403dc,
        0x7f0403dd,
        0x7f0403de,
        0x7f0403e0
    };

    public static final int[] j5 = new int[] {
        0x7f040333,
        0x7f040334,
        0x7f040335
    };

    public static final int[] k5 = new int[] {
        0x0101011f,
        0x7f040025,
        0x7f040032,
        0x7f040048,
        0x7f04004b,
        0x7f04004c,
        0x7f04014a,
        0x7f04026e
    };

    public static final int[] t5 = new int[] {
        0x010100b2,
        0x01010176,
        0x0101017b,
        0x01010262,
        0x7f0402ee
    };

    public static final int[] u5 = new int[] {
        0x010100d0,
        0x7f0400ed
    };

    public static final int[] v5 = new int[] {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d
    };

    public static final int[] w5 = new int[] {
        0x01010199
    };

    public static final int[] x5 = new int[] {
        0x7f040128
    };

    public static final int[] y5 = new int[] {
        0x01010124,
        0x01010125,
        0x01010142,
        0x7f04032b,
        0x7f04033a,
        0x7f040360,
        0x7f040361,
        0x7f040363,
        0x7f0403b8,
        0x7f0403b9,
        0x7f0403ba,
        0x7f0403db,
        0x7f0403e2,
        0x7f0403e3
    };

    public static final int[] z5 = new int[] {
        0x7f040401
    };

    public static final int[] A5 = new int[] {
        0x01010002,
        0x010100f2,
        0x0101014f
    };

    /**
     * B5 runs from 0x7f040364 to 0x7f04037e in steps of one except that 0x7f04037b is absent,
     * giving 26 entries; up to 0x7f04037a (position 22) the position is the distance from
     * 0x7f040364, and from 0x7f04037c it is that distance minus one, so 0x7f04037c is at 23.
     */
    public static final int[] B5 = new int[] {
        0x7f040364,
        0x7f040365,
        0x7f040366,
        0x7f040367,
        0x7f040368,
        0x7f040369,
        0x7f04036a,
        0x7f04036b,
        0x7f04036c,
        0x7f04036d,
        0x7f04036e,
        0x7f04036f,
        0x7f040370,
        0x7f040371,
        0x7f040372,
        0x7f040373,
        0x7f040374,
        0x7f040375,
        0x7f040376,
        0x7f040377,
        0x7f040378,
        0x7f040379,
        0x7f04037a,
        0x7f04037c,
        0x7f04037d,
        0x7f04037e
    };

    public static final int[] C5 = new int[] {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009a,
        0x0101009b,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103ac,
        0x01010585,
        0x7f04018f,
        0x7f040198,
        0x7f040384,
        0x7f0403a6
    };

    public static final int[] Q5 = new int[] {
        0x7f0403a4
    };

    /**
     * S5 has 65 entries, positions 0 to 64; its five 0x0101 values come first, and the next
     * eleven, 0x7f040068 to 0x7f040072, fill positions 5 to 15.
     */
    public static final int[] S5 = new int[] {
        0x0101000e,
        0x0101009a,
        0x0101011f,
        0x0101013f,
        0x01010150,
        0x7f040068,
        0x7f040069,
        0x7f04006a,
        0x7f04006b,
        0x7f04006c,
        0x7f04006d,
        0x7f04006e,
        0x7f04006f,
        0x7f040070,
        0x7f040071,
        0x7f040072,
        0x7f04010c,
        0x7f04010d,
        0x7f04010e,
        0x7f04010f,
        0x7f040110,
        0x7f040111,
        0x7f04014e,
        0x7f04014f,
        0x7f040150,
        0x7f040151,
        0x7f040152,
        0x7f040153,
        0x7f040158,
        0x7f040159,
        0x7f04015a,
        0x7f04015b,
        0x7f04015c,
        0x7f04015d,
        0x7f04015e,
        0x7f040162,
        0x7f0401a5,
        0x7f0401a6,
        0x7f0401a7,
        0x7f0401a8,
        0x7f0401ad,
        0x7f0401ae,
        0x7f0401af,
        0x7f0401b0,
        0x7f0402d6,
        0x7f0402d7,
        0x7f0402d8,
        0x7f0402d9,
        0x7f0402da,
        0x7f0402e3,
        0x7f0402e4,
        0x7f0402e5,
        0x7f0402f0,
        0x7f0402f1,
        0x7f0402f2,
        0x7f04031f,
        0x7f040322,
        0x7f040344,
        0x7f040345,
        0x7f040346,
        0x7f040347,
        0x7f040348,
        0x7f04035b,
        0x7f04035c,
        0x7f04035d
    };

    public static final int[] e7 = new int[] {
        0x01010034,
        0x7f040154,
        0x7f040155
    };

    /**
     * i7 holds 0x7f0400f0 to 0x7f0400f5 at positions 5 to 10, while a holds the same six at 3 to
     * 8, an offset of two between the arrays for that run.
     */
    public static final int[] i7 = new int[] {
        0x010100af,
        0x01010140,
        0x7f04007a,
        0x7f0400c9,
        0x7f0400ca,
        0x7f0400f0,
        0x7f0400f1,
        0x7f0400f2,
        0x7f0400f3,
        0x7f0400f4,
        0x7f0400f5,
        0x7f04024f,
        0x7f040250,
        0x7f04026f,
        0x7f040288,
        0x7f0402b6,
        0x7f0402b7,
        0x7f0402ee,
        0x7f040356,
        0x7f040358,
        0x7f040359,
        0x7f0403c4,
        0x7f0403c8,
        0x7f0403c9,
        0x7f0403ca,
        0x7f0403cb,
        0x7f0403cc,
        0x7f0403cd,
        0x7f0403ce,
        0x7f0403cf
    };

    public static final int[] j7 = new int[] {
        0x01010034,
        0x010100d5,
        0x010100f6,
        0x0101013f,
        0x01010140,
        0x0101014f,
        0x7f04004b
    };

    /**
     * k7 is x2's positions 1 to 11 moved down by one, followed by 0x7f0403e4; for example
     * 0x01010440 is at 10 in k7 and at 11 in x2.
     */
    public static final int[] k7 = new int[] {
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f0403e4
    };

    public static final int[] l7 = new int[] {
        0x010100d0,
        0x7f040041,
        0x7f0400e9,
        0x7f0400ea,
        0x7f040146,
        0x7f0401f4,
        0x7f0402ab,
        0x7f0402db,
        0x7f040342,
        0x7f0403e5,
        0x7f0403e7
    };

    public static final int[] m7 = new int[] {
        0x7f0400ed,
        0x7f040307,
        0x7f040308,
        0x7f040309,
        0x7f04030a
    };

    public static final int[] n7 = new int[] {
        0x01010000,
        0x010100da,
        0x7f0402cd,
        0x7f0402d0,
        0x7f0403b0
    };

    /**
     * o7's 0x7f04004b and 0x7f04004c sit at 1 and 2; S1 has them at 1 and 2 as well, k5 at 4 and
     * 5, and L2 at 6 and 7.
     */
    public static final int[] o7 = new int[] {
        0x010100d4,
        0x7f04004b,
        0x7f04004c
    };

    /**
     * p7 holds only 0x010100c4, which is also position 0 of G1, H1, J1, C2 and Q4 and position 1
     * of D2.
     */
    public static final int[] p7 = new int[] {
        0x010100c4
    };

    public static final int[] q7 = new int[] {
        0x010100d0,
        0x010100f2,
        0x010100f3
    };

}
